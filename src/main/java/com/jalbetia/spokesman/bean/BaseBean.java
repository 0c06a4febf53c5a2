package com.jalbetia.spokesman.bean;

/**
 * The envelope of every reply: codeState 1 (done) or 0 (refused, with the reason in message).
 */
public class BaseBean {
    private int codeState;
    private String message;

    public int getCodeState() {
        return codeState;
    }

    public String getMessage() {
        return message;
    }
}

package com.jalbetia.spokesman.bean;

/**
 * UpMsgRead and DelSysMsg: flag above 0 when done.
 */
public class UpMsgReadBean {
    private int codeState;
    private String message;
    private Data data;

    public int getCodeState() {
        return codeState;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int flag;

        public int getFlag() {
            return flag;
        }
    }
}

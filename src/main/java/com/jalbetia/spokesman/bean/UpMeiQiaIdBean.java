package com.jalbetia.spokesman.bean;

/**
 * UpMeiQiaId: flag 1 when the server stored the client id.
 */
public class UpMeiQiaIdBean {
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

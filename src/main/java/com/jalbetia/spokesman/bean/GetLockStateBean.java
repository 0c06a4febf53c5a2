package com.jalbetia.spokesman.bean;

/**
 * GetLockState: flag 1 when collecting and storing are locked.
 */
public class GetLockStateBean {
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

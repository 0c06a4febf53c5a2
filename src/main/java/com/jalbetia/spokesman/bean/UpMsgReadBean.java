package com.jalbetia.spokesman.bean;

/**
 * UpMsgRead and DelSysMsg: flag above 0 when done.
 */
public class UpMsgReadBean extends BaseBean {
    private Data data;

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

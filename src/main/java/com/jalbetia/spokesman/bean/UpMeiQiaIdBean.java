package com.jalbetia.spokesman.bean;

/**
 * UpMeiQiaId: flag 1 when the server stored the client id.
 */
public class UpMeiQiaIdBean extends BaseBean {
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

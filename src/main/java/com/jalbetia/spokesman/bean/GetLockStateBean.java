package com.jalbetia.spokesman.bean;

/**
 * GetLockState: flag 1 when collecting and storing are locked.
 */
public class GetLockStateBean extends BaseBean {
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

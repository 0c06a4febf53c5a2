package com.jalbetia.spokesman.bean;

/**
 * Common reply: flag (ValidatePwd: 0 too many tries, 1 wrong, 2 right), WeChat openid, new head picture, WeChat QR code.
 */
public class CommonBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int flag;
        private String opId;
        private String headImg;
        private String wxQrImg;

        public int getFlag() {
            return flag;
        }

        public String getOpId() {
            return opId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getWxQrImg() {
            return wxQrImg;
        }
    }
}

package com.jalbetia.spokesman.bean;

/**
 * SetPage: the customer-service phone, whether a withdrawal password is set, the online-service address.
 */
public class SettingBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String tell;
        private int isSetPwd;
        private String onLineUrl;

        public String getTell() {
            return tell;
        }

        public int getIsSetPwd() {
            return isSetPwd;
        }

        public String getOnLineUrl() {
            return onLineUrl;
        }
    }
}

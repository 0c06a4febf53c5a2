package com.jalbetia.spokesman.bean;

/**
 * GetUserInfo: head picture, stage name, customer-service client id and the count of unread system messages.
 */
public class UserInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String headImage;
        private String stageName;
        private String meiQiaId;
        private int isRead;

        public String getHeadImage() {
            return headImage;
        }

        public String getStageName() {
            return stageName;
        }

        public String getMeiQiaId() {
            return meiQiaId;
        }

        public int getIsRead() {
            return isRead;
        }
    }
}

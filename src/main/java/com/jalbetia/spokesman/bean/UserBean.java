/*
 * Gson reads Data both from the login reply and, in MyApplication, from the saved JSON at
 * start-up. Only meiQiaId, stageName and headImage have setters, so these are the only fields that
 * can change on a held user. userId, token and tell keep the values Gson read.
 */
package com.jalbetia.spokesman.bean;

/**
 * The logged-in user, as UserLogin gives it and as it is stored under "user".
 */
public class UserBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;
        private String token;
        private String tell;
        private String meiQiaId;
        private String stageName;
        private String headImage;
        /**
         * isSetHeadImg and isSetStageName are ints with no setters. They keep their parsed value
         * even after setHeadImage or setStageName changes the picture or the name.
         */
        private int isSetHeadImg;
        private int isSetStageName;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getTell() {
            return tell;
        }

        public String getMeiQiaId() {
            return meiQiaId;
        }

        public void setMeiQiaId(String meiQiaId) {
            this.meiQiaId = meiQiaId;
        }

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public int getIsSetHeadImg() {
            return isSetHeadImg;
        }

        public int getIsSetStageName() {
            return isSetStageName;
        }
    }
}

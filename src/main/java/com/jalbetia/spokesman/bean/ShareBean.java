/*
 * Gson fills the ShareFriend reply into four strings under data, with no setters. A missing key
 * reads as null, so sharing code must allow for a null title, remark, srfUrl or imgUrl.
 */
package com.jalbetia.spokesman.bean;

/**
 * ShareFriend: what "recommend to a friend" shares.
 */
public class ShareBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String remark;
        private String srfUrl;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getSrfUrl() {
            return srfUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}

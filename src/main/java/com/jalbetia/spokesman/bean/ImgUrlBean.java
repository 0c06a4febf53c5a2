package com.jalbetia.spokesman.bean;

/**
 * GetLoginImg: the login picture (type 1) or a help page address (types 2 and 8).
 */
public class ImgUrlBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}

package com.jalbetia.spokesman.bean;

/**
 * GetLoginImg: the login picture (type 1) or a help page address (types 2 and 8).
 */
public class ImgUrlBean {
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
        private String content;

        public String getContent() {
            return content;
        }
    }
}

/*
 * Gson reads the Market reply into one flat object of strings under data, with no list and no
 * setters, so screens only read what the server sent. Each field name is its JSON key.
 */
package com.jalbetia.spokesman.bean;

/**
 * Market: the promotion link, QR code, slogan, the three ways and the stage name.
 */
public class ExtensionBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String marketUrl;
        private String qrCodeImg;
        private String topText;
        /**
         * typeOne, typeTwo and typeThree are three separate strings, not a list, so a fourth would
         * need its own field and getter.
         */
        private String typeOne;
        private String typeTwo;
        private String typeThree;
        private String stageName;

        public String getMarketUrl() {
            return marketUrl;
        }

        public String getQrCodeImg() {
            return qrCodeImg;
        }

        public String getTopText() {
            return topText;
        }

        public String getTypeOne() {
            return typeOne;
        }

        public String getTypeTwo() {
            return typeTwo;
        }

        public String getTypeThree() {
            return typeThree;
        }

        public String getStageName() {
            return stageName;
        }
    }
}

package com.jalbetia.spokesman.bean;

/**
 * GetVersion: the version code on offer, its download address and its notes.
 */
public class VersionBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String url;
        private String content;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}

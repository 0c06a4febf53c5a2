/*
 * Maps the banner reply: under data, a list of banners, each with an image and a link URL, read
 * through getters only.
 */
package com.jalbetia.spokesman.bean;

import java.util.List;

/**
 * GetBanner: the banners.
 */
public class BannerBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<BannerData> bannerData;

        public List<BannerData> getBannerData() {
            return bannerData;
        }

        public static class BannerData {
            private String bannerImage;
            private String bannerUrl;

            public String getBannerImage() {
                return bannerImage;
            }

            public String getBannerUrl() {
                return bannerUrl;
            }
        }
    }
}

/*
 * Gson fills fansData from the GetFans reply. getFansData returns null rather than an empty list
 * when the key is absent, so callers must check it before looping.
 */
package com.jalbetia.spokesman.bean;

import java.util.List;

/**
 * GetFans: the fans and what each earned you.
 */
public class FansBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FansData> fansData;

        public List<FansData> getFansData() {
            return fansData;
        }

        public static class FansData {
            private String tell;
            private String dyMoney;

            public String getTell() {
                return tell;
            }

            public String getDyMoney() {
                return dyMoney;
            }
        }
    }
}

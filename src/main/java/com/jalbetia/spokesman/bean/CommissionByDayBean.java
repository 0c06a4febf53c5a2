/*
 * Maps one day's commission reply: under data, a single record with the ratio, the store and take
 * rewards and the platform store and deduct amounts. Every amount stays a String as received, so
 * callers parse or show it themselves.
 */
package com.jalbetia.spokesman.bean;

/**
 * GetCommissionByDay: the breakdown of one day's income.
 */
public class CommissionByDayBean extends BaseBean {
    /**
     * Left null when not set, and the getter returns it unchanged.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private CommissionData commissionData;

        public CommissionData getCommissionData() {
            return commissionData;
        }

        public static class CommissionData {
            private String ratio;
            private String storeReward;
            private String takeReward;
            private String platformStore;
            private String platformDeduct;

            public String getRatio() {
                return ratio;
            }

            public String getStoreReward() {
                return storeReward;
            }

            public String getTakeReward() {
                return takeReward;
            }

            public String getPlatformStore() {
                return platformStore;
            }

            public String getPlatformDeduct() {
                return platformDeduct;
            }
        }
    }
}

/*
 * Gson reads the month reply into a list of GainsData rows. createDate, dyMoney and orderCount
 * have getters only. ratio through platformDeduct, openState and request also have setters, so
 * code holding a parsed row can overwrite them. Each field name is its JSON key, and any key
 * missing from a row leaves its field at null, 0 or false.
 */
package com.jalbetia.spokesman.bean;

import java.util.List;

/**
 * GetGainsMoneyByMouth and GetGainsOrderByMouth: one row per day; openState and request are the list's own.
 */
public class MonthIncomeBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null when the reply has no gainsData key. The getter returns this field itself, not a
         * copy, so changes to the returned list change the bean.
         */
        private List<GainsData> gainsData;

        public List<GainsData> getGainsData() {
            return gainsData;
        }

        public static class GainsData {
            private String createDate;
            private String dyMoney;
            private String orderCount;
            /**
             * This field and the four after it can be replaced through their setters after Gson
             * has read them, so a row's value may no longer be the server's.
             */
            private String ratio;
            private String storeReward;
            private String takeReward;
            private String platformStore;
            private String platformDeduct;
            /**
             * An int that is 0 on a fresh row unless the reply carries openState; it changes
             * afterwards only through setOpenState.
             */
            private int openState;
            /**
             * false on a fresh row unless the reply carries a request key; it stays so until
             * setRequest is called.
             */
            private boolean request;

            public String getCreateDate() {
                return createDate;
            }

            public String getDyMoney() {
                return dyMoney;
            }

            public String getOrderCount() {
                return orderCount;
            }

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public String getStoreReward() {
                return storeReward;
            }

            public void setStoreReward(String storeReward) {
                this.storeReward = storeReward;
            }

            public String getTakeReward() {
                return takeReward;
            }

            public void setTakeReward(String takeReward) {
                this.takeReward = takeReward;
            }

            public String getPlatformStore() {
                return platformStore;
            }

            public void setPlatformStore(String platformStore) {
                this.platformStore = platformStore;
            }

            public String getPlatformDeduct() {
                return platformDeduct;
            }

            public void setPlatformDeduct(String platformDeduct) {
                this.platformDeduct = platformDeduct;
            }

            public int getOpenState() {
                return openState;
            }

            public void setOpenState(int openState) {
                this.openState = openState;
            }

            public boolean isRequest() {
                return request;
            }

            public void setRequest(boolean request) {
                this.request = request;
            }
        }
    }
}

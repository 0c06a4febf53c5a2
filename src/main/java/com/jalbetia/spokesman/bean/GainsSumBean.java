package com.jalbetia.spokesman.bean;

/**
 * GetGainsSumByWeek and ByMouth: the income and the order count.
 */
public class GainsSumBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String moneySum;
        private String orderSum;

        public String getMoneySum() {
            return moneySum;
        }

        public String getOrderSum() {
            return orderSum;
        }
    }
}

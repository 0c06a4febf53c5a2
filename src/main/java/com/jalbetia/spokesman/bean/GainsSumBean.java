package com.jalbetia.spokesman.bean;

/**
 * GetGainsSumByWeek and ByMouth: the income and the order count.
 */
public class GainsSumBean {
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

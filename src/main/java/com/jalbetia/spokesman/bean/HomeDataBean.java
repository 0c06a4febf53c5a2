/*
 * Gson reads the GetIndex figures into Data. The money values are doubles and ranking and
 * isDepositary are ints, so a missing key reads as 0, while a missing stageName or headImage reads
 * as null.
 */
package com.jalbetia.spokesman.bean;

/**
 * GetIndex: the figures of the home page.
 */
public class HomeDataBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String stageName;
        private double balance;
        private double amount;
        private double monthAmount;
        private double dayAmount;
        private int ranking;
        private String headImage;
        /**
         * An int flag kept as the server sends it; nothing in this class turns it into a boolean.
         */
        private int isDepositary;

        public String getStageName() {
            return stageName;
        }

        public double getBalance() {
            return balance;
        }

        public double getAmount() {
            return amount;
        }

        public double getMonthAmount() {
            return monthAmount;
        }

        public double getDayAmount() {
            return dayAmount;
        }

        public int getRanking() {
            return ranking;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getIsDepositary() {
            return isDepositary;
        }
    }
}

/*
 * The GetWithDrawSet reply as Gson reads it. The four money values are doubles, so a missing one
 * reads as 0.0, and isSetPwd is an int that reads as 0 when absent.
 */
package com.jalbetia.spokesman.bean;

/**
 * GetWithDrawSet: balance, limits, whether a password is set, the tip and the last Alipay payee.
 */
public class WithdrawalSetBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * usableFund, oneMinMoney, oneMaxMoney and totalMaxMoney are only carried here. This class
         * makes no check between them, such as the minimum being below the maximum.
         */
        private double usableFund;
        private double oneMinMoney;
        private double oneMaxMoney;
        private double totalMaxMoney;
        private int isSetPwd;
        private String withDrawMsg;
        private String oldUserName;
        private String oldPayCard;

        public double getUsableFund() {
            return usableFund;
        }

        public double getOneMinMoney() {
            return oneMinMoney;
        }

        public double getOneMaxMoney() {
            return oneMaxMoney;
        }

        public double getTotalMaxMoney() {
            return totalMaxMoney;
        }

        public int getIsSetPwd() {
            return isSetPwd;
        }

        public String getWithDrawMsg() {
            return withDrawMsg;
        }

        public String getOldUserName() {
            return oldUserName;
        }

        public String getOldPayCard() {
            return oldPayCard;
        }
    }
}

package com.jalbetia.spokesman.bean;

/**
 * Depositary: the deposit state (0 not open, 1 done and the customer is not your fan, 2 done with your fan, 3 nothing to collect, 4 out of range or over the limit, 5 already done today, 6 several open orders, 7 locked) and the reward.
 */
public class DepositaryBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int depositState;
        private String rewardMoney;

        public int getDepositState() {
            return depositState;
        }

        public String getRewardMoney() {
            return rewardMoney;
        }
    }
}

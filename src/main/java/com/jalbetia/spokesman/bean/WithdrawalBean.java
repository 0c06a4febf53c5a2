/*
 * Gson reads GetWithDraw into a list of records whose amount and createTime stay strings, shown as
 * sent. withDrawData is null when the reply lacks it.
 */
package com.jalbetia.spokesman.bean;

import java.util.List;

/**
 * GetWithDraw: the withdrawal records.
 */
public class WithdrawalBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<WithDrawData> withDrawData;

        public List<WithDrawData> getWithDrawData() {
            return withDrawData;
        }

        public static class WithDrawData {
            private String createTime;
            private String amount;
            /**
             * A text and an int arrive side by side for the same record. Neither is derived from
             * the other in this class.
             */
            private String statesCh;
            private int states;

            public String getCreateTime() {
                return createTime;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatesCh() {
                return statesCh;
            }

            public int getStates() {
                return states;
            }
        }
    }
}

/*
 * Gson fills these classes from the GetGainsRank reply by matching each field to the JSON key of
 * the same name, so a field must keep that spelling. They have getters only, and every value, the
 * rank included, is a String.
 */
package com.jalbetia.spokesman.bean;

import java.util.List;

/**
 * GetGainsRank: the ranking.
 */
public class EarningRankBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<RankData> rankData;

        public List<RankData> getRankData() {
            return rankData;
        }

        public static class RankData {
            /**
             * Kept as text rather than a number, so the rank is shown exactly as sent and is never
             * parsed here.
             */
            private String ranking;
            private String headImage;
            private String stageName;
            private String tell;
            private String dyMoney;

            public String getRanking() {
                return ranking;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getStageName() {
                return stageName;
            }

            public String getTell() {
                return tell;
            }

            public String getDyMoney() {
                return dyMoney;
            }
        }
    }
}

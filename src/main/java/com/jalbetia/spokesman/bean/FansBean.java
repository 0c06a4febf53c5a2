package com.jalbetia.spokesman.bean;

import java.util.List;

/**
 * GetFans: the fans and what each earned you.
 */
public class FansBean {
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

package com.jalbetia.spokesman.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * StoreList: one page of stored orders.
 */
public class StoreListBean implements IPullToRefreshResponse<StoreListBean.Data.PageData> {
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

    @Override
    public boolean isSuccess() {
        return codeState == 1;
    }

    @Override
    public List<Data.PageData> getList() {
        return data == null || data.pageData == null ? new ArrayList<Data.PageData>() : data.pageData;
    }

    public static class Data {
        private List<PageData> pageData;

        public static class PageData {
            private String recipient;
            private String recTell;
            private String adress;
            private String createDate;
            private int shopState;
            private String name;
            private String tell;

            public String getRecipient() {
                return recipient;
            }

            public String getRecTell() {
                return recTell;
            }

            public String getAdress() {
                return adress;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getShopState() {
                return shopState;
            }

            public String getName() {
                return name;
            }

            public String getTell() {
                return tell;
            }
        }
    }
}

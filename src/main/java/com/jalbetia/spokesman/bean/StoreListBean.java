/*
 * One page of the StoreList reply, handed to AutoUltraPullToRefreshSign through
 * IPullToRefreshResponse. isSuccess decides whether the page is used and getList gives its rows.
 * Data has no getter for pageData, so getList is the only way to read it.
 */
package com.jalbetia.spokesman.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * StoreList: one page of stored orders.
 */
public class StoreListBean extends BaseBean implements IPullToRefreshResponse<StoreListBean.Data.PageData> {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Only code state 1 counts as success. On any other value the paging loader returns early
        // and keeps its current list and page.
        return getCodeState() == 1;
    }

    @Override
    public List<Data.PageData> getList() {
        // Never null: a reply without data or pageData gives a new empty list. The loader then
        // shows the empty state on a first page, and since 0 is below the page size, paging stops.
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

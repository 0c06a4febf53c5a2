/*
 * One page of GetSysMessage rows, passed to the paged loader through isSuccess and getList in the
 * same way as StoreListBean. Data has no getter for pageData.
 */
package com.jalbetia.spokesman.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * GetSysMessage: one page of system messages.
 */
public class SystemMessageBean extends BaseBean implements IPullToRefreshResponse<SystemMessageBean.Data.PageData> {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Success means a code state of exactly 1. On anything else the loader discards the page.
        return getCodeState() == 1;
    }

    @Override
    public List<Data.PageData> getList() {
        // A missing data or pageData yields a fresh empty list, so size() and isEmpty() can be
        // called without a null check.
        return data == null || data.pageData == null ? new ArrayList<Data.PageData>() : data.pageData;
    }

    public static class Data {
        private List<PageData> pageData;

        public static class PageData {
            private int msgId;
            private String msgTitle;
            private String msgContent;
            private String createDate;
            private int isRead;

            public int getMsgId() {
                return msgId;
            }

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getIsRead() {
                return isRead;
            }
        }
    }
}

/*
 * Abstract GET request whose subclasses report and set a page index and choose a PageType that
 * says how that index is interpreted.
 */
package com.drasalin.request;

import com.lzy.okhttputils.request.GetRequest;

public abstract class BaseGetRequestPage extends GetRequest {

    public abstract int getPageIndex();

    public abstract PageType getPageType();

    public abstract void setPageIndex(int pageIndex);

    public enum PageType {
        START_PAGE0, // 页码从0开始的标准分页参数
        START_PAGE1, // 页码从1开始的标准分页参数
        LAST_ID  // 基于最后一条ID的分页参数
    }

    public BaseGetRequestPage(String url) {
        super(url);
    }
}

package com.jalbetia.spokesman.global;

import com.drasalin.request.BaseGetRequestPage;

/**
 * A paged GET request: sends its page, counted from 1, as "pageIndex" and the page size as
 * "pageSize".
 */
public class GetRequestPage extends BaseGetRequestPage {

    public static final int PAGE_SIZE = 10;

    private int pageIndex;

    public GetRequestPage(String url) {
        super(url);
        params("pageSize", String.valueOf(PAGE_SIZE));
        setPageIndex(1);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public PageType getPageType() {
        return PageType.START_PAGE1;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        params("pageIndex", String.valueOf(pageIndex));
    }
}

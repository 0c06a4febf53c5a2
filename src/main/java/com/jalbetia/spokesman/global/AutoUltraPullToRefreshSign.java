/*
 * The pull handler and refresh() load the first page, and the scroll listener loads loadedPage +
 * 1. Each successful reply either replaces or extends the adapter's list. loading, loadedPage and
 * hasMore are shared by the scroll listener and the reply callback, and since both listeners are
 * attached in initData, no load happens before it runs.
 */
package com.jalbetia.spokesman.global;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills the adapter of a pull-to-refresh list from a paged request: pulling down reloads the first
 * page, scrolling to the end loads the next one, until a page comes back short.
 */
public class AutoUltraPullToRefreshSign<T extends IPullToRefreshResponse> {

    private final Context context;
    private final GetRequestPage request;
    private final Class<T> clazz;
    private final PtrClassicFrameLayout ptrFrameLayout;
    private final RecyclerView recyclerView;
    private final ZBaseRecyclerAdapter adapter;
    private final int firstPage;
    /**
     * The last page that came back successfully. A failed page leaves it unchanged, so the next
     * scroll asks for the same page number again.
     */
    private int loadedPage;
    private boolean loading;
    private boolean hasMore;

    public AutoUltraPullToRefreshSign(Context context, GetRequestPage request, Class<T> clazz,
                                      PtrClassicFrameLayout ptrFrameLayout, RecyclerView recyclerView, ZBaseRecyclerAdapter adapter) {
        this.context = context;
        this.request = request;
        this.clazz = clazz;
        this.ptrFrameLayout = ptrFrameLayout;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // GetRequestPage always reports START_PAGE1, so with it firstPage is 1 and the first
        // scroll load sends pageIndex 2.
        this.firstPage = request.getPageType() == GetRequestPage.PageType.START_PAGE0 ? 0 : 1;
    }

    /**
     * Sets up the list and loads the first page with the pull-down header showing.
     */
    public void initData() {
        recyclerView.setAdapter(adapter);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(firstPage);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads only at the bottom, where canScrollVertically(1) is false. hasMore starts
                // false, so nothing happens before a first page succeeds. The loading flag stops a
                // burst of scroll events from requesting the same page twice.
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) {
                    load(loadedPage + 1);
                }
            }
        });
        ptrFrameLayout.autoRefresh(true);
    }

    /**
     * Loads the first page again, replacing the list.
     */
    public void refresh() {
        load(firstPage);
    }

    @SuppressWarnings("unchecked")
    private void load(final int page) {
        loading = true;
        request.setPageIndex(page);
        request.execute(new SignJsonCallback<T>(context, clazz, false) {
            @Override
            public void onResponse(boolean isFromCache, T bean, Request request, Response response) {
                // A page with isSuccess false changes nothing: the list, loadedPage and hasMore
                // keep their old values.
                if (!bean.isSuccess()) {
                    return;
                }
                List list = bean.getList();
                if (page == firstPage) {
                    adapter.setList(list);
                    adapter.setEmpty(list.isEmpty());
                } else {
                    adapter.addList(list);
                }
                loadedPage = page;
                // With PAGE_SIZE 10, a page of 10 rows keeps hasMore true, while 7 rows, or 0,
                // stops paging until the next first-page load.
                hasMore = list.size() >= GetRequestPage.PAGE_SIZE;
            }

            @Override
            public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, t, call, response, e);
                // Runs after success and failure alike, so the flag and the pull header are
                // released either way.
                loading = false;
                ptrFrameLayout.refreshComplete();
            }
        });
    }
}

/*
 * Shows the logged-in user's earnings ranking, fetched once from the gains-rank endpoint with type
 * "1". initView builds a vertical RecyclerView backed by an EarningRankAdapter with an empty view.
 * initValue then sends the signed GET request and fills that same adapter from the reply, so the
 * adapter must exist before initValue runs. A zero code state or an empty rank list clears the
 * adapter and switches it to the empty view.
 */
package com.jalbetia.spokesman.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.EarningRankAdapter;
import com.jalbetia.spokesman.bean.EarningRankBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class AccumulatedEarningFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private EarningRankAdapter adapter;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_month_income;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new EarningRankAdapter(context);
        // The fragment is the adapter's click listener, but onClick below has an empty body, as
        // does the item-click handler, so taps on rows currently do nothing.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        View emptyView = inflate(R.layout.empty_view);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        // Tagging the request with this fragment lets OkHttpUtils cancel it by tag. The userId and
        // token come from getLoginUser(), which must not be null here, otherwise the call fails
        // with a NullPointerException.
        GetRequest request = OkHttpUtils.get("https://api.service.example/v1/Account/GetGainsRank").tag(this).params("userId", getMyApplication().getLoginUser().getUserId())
                .params("type", "1").params("token", getMyApplication().getLoginUser().getToken());

        request.execute(new SignJsonCallback<EarningRankBean>(context, EarningRankBean.class) {
            @Override
            public void onResponse(boolean isFromCache, EarningRankBean responseBean, Request request, @Nullable Response response) {
                // A code state of 0 counts as failure: the rows are cleared, the empty view is
                // shown and the server's message is toasted.
                if (0 == responseBean.getCodeState()) {
                    adapter.clear();
                    adapter.setEmpty(true);
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    // getData() and getRankData() are dereferenced without null checks, so any
                    // non-zero reply must carry a rank list.
                    List<EarningRankBean.Data.RankData> list = responseBean.getData().getRankData();
                    if (list.size() > 0) {
                        adapter.setList(list);
                        adapter.setEmpty(false);
                    } else {
                        adapter.clear();
                        adapter.setEmpty(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}

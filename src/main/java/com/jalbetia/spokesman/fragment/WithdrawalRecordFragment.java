/*
 * Lists the logged-in user's withdrawal records from GetWithDraw and reloads them when the
 * fragment comes back into view. initView sets up the list and the empty view, and initValue
 * performs the first load. requestRecord is then called again from onResume, from
 * setUserVisibleHint and on the "refresh_wd_record" broadcast. The isInitFragment flag makes the
 * first onResume skip its reload.
 */
package com.jalbetia.spokesman.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.WithdrawalRecordAdapter;
import com.jalbetia.spokesman.bean.WithdrawalBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class WithdrawalRecordFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private WithdrawalRecordAdapter adapter;
    /**
     * Starts true and is cleared by the first onResume; after that, every resume reloads.
     */
    private boolean isInitFragment = true;

    @Override
    protected int inflateMainLayoutId() {
        // Shares the list layout used by the income fragments; initView needs R.id.recyclerView in
        // it.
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
        adapter = new WithdrawalRecordAdapter(context);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });

        View empty = inflate(R.layout.empty_view);
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {

        // The first load passes true to SignJsonCallback, while every later refresh passes false.
        requestRecord(true);
    }

    /**
     * Every caller goes through here, so each refresh handles replies the same way. Code state 0
     * clears the rows, sets the empty state and toasts. Other codes replace the rows, or set the
     * empty state when the list is empty.
     */
    private void requestRecord(boolean isShow){
        OkHttpUtils.get("https://api.example/v1/User/GetWithDraw")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<WithdrawalBean>(context, WithdrawalBean.class, isShow) {
                    @Override
                    public void onResponse(boolean isFromCache, WithdrawalBean responseBean, Request request, @Nullable Response response) {

                        if (responseBean.getCodeState() == 0){
                            adapter.clear();
                            adapter.setEmpty(true);
                            PopUtil.toast(context, responseBean.getMessage());
                        }else{
                            List<WithdrawalBean.Data.WithDrawData> list = responseBean.getData().getWithDrawData();
                            if (list.size() > 0){
                                adapter.setList(list);
                                adapter.setEmpty(false);
                            }else{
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

    @Override
    public void onResume() {
        super.onResume();
        // 首次显示时 initValue 已请求过，跳过
        if (isInitFragment){
            // For example, the first resume turns the flag from true to false without a request. A
            // later resume, such as after another screen closes, calls requestRecord(false).
            isInitFragment = !isInitFragment;
        }else{
            requestRecord(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added with its view attached and shown, so a
        // hint that arrives before the view exists sends no request. A visible hint and a resume
        // can each start a refresh for the same appearance.
        if (isVisibleToUser && isVisible())  requestRecord(false);
    }

    @Override
    public void onCommonBroadcastReceive(Intent intent, String identifyCode) {
        super.onCommonBroadcastReceive(intent, identifyCode);
        // Any other broadcast code is only passed to the superclass; this one triggers a refresh
        // with false.
        if (identifyCode.equals("refresh_wd_record")){
            requestRecord(false);
        }
    }
}

/*
 * Loads the logged-in user's weekly gains from GetGainsMoneyByWeek and lists them through
 * WeekDyAmountAdapter. initView wires the list, the adapter and the empty view, and initValue
 * sends the signed GET request. Its callback either fills the adapter or clears it and turns on
 * the empty view. requestCommissionByDay fetches one day's commission breakdown for a row, copies
 * it into that row's WeekData object and flips the row's open state so the adapter redraws it.
 */
package com.jalbetia.spokesman.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.WeekDyAmountAdapter;
import com.jalbetia.spokesman.bean.CommissionByDayBean;
import com.jalbetia.spokesman.bean.WeekIncomeBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DaysIncomeFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    private WeekDyAmountAdapter adapter;

    @Override
    protected int inflateMainLayoutId()
    {
        return R.layout.fragment_month_income;
    }

    @Override
    protected void initView(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new WeekDyAmountAdapter(context);
        // The fragment is registered as the click listener for views inside rows.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

            }
        });
        View emptyView = inflate(R.layout.empty_view);
        // The empty view is registered before setAdapter. The callbacks in initValue switch it on
        // and off through setEmpty.
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void initValue()
    {
        // userId and token are read from the application's login user at call time, so a logged-in
        // user must exist when initValue runs.
        OkHttpUtils.get("https://api.example/v1/Account/GetGainsMoneyByWeek")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<WeekIncomeBean>(context, WeekIncomeBean.class)
                {
                    @Override
                    public void onResponse(boolean isFromCache, WeekIncomeBean responseBean, Request request, @Nullable Response response)
                    {
                        // A codeState of 0 means failure here and any other value counts as
                        // success. requestCommissionByDay is stricter and accepts only 1.
                        if (responseBean.getCodeState() == 0)
                        {
                            // Clearing before setEmpty(true) drops rows left from an earlier load,
                            // so no stale weeks appear beside the failure toast.
                            adapter.clear();
                            adapter.setEmpty(true);
                            PopUtil.toast(context, responseBean.getMessage());
                        } else
                        {
                            List<WeekIncomeBean.Data.WeekData> list = responseBean.getData().getWeekData();
                            // An empty week list is treated like a failure, only without a toast.
                            // For example, 7 entries replace the adapter's list, while 0 entries
                            // clear it and show the empty view.
                            if (list.size() > 0)
                            {
                                adapter.setList(list);
                                adapter.setEmpty(false);
                            } else
                            {
                                adapter.clear();
                                adapter.setEmpty(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * date is sent unchanged as a query parameter. position is the row's data index in the
     * adapter, and both callbacks call adapter.getItem(position), so that index must still be
     * valid when the reply arrives.
     */
    private void requestCommissionByDay(final String date, final int position)
    {
        OkHttpUtils.get("https://api.example/v1/Deposit/GetCommissionByDay")
                .tag(this)
                .params("userId", getUserId())
                .params("date", date)
                .params("token", getToken())
                .execute(new SignJsonCallback<CommissionByDayBean>(context, CommissionByDayBean.class)
                {
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable CommissionByDayBean commissionByDayBean, Call call, @Nullable Response response, @Nullable Exception e)
                    {
                        // After the request finishes, the row's open state is flipped: 0 becomes
                        // 1, and any other value, such as 1, becomes 0.
                        super.onAfter(isFromCache, commissionByDayBean, call, response, e);
                        if (adapter.getItem(position).getOpenState() == 0)
                        {
                            adapter.getItem(position).setOpenState(1);
                        } else
                        {
                            adapter.getItem(position).setOpenState(0);
                        }
                        // The notified row is the data index plus one, so the item at index 0
                        // refreshes adapter row 1. The adapter's visible rows are thus taken to
                        // sit one position after its list indexes.
                        adapter.notifyItemChanged(position + 1);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, CommissionByDayBean commissionByDayBean, Request request, @Nullable Response response)
                    {
                        // Only codeState 1 is success. Any other code leaves the item untouched
                        // and toasts the server message.
                        if (commissionByDayBean.getCodeState() == 1)
                        {
                            CommissionByDayBean.Data.CommissionData commissionData = commissionByDayBean.getData().getCommissionData();
                            // The five commission fields are written onto the WeekData object that
                            // adapter.getItem(position) returns, so the adapter can draw the
                            // breakdown from that same object.
                            WeekIncomeBean.Data.WeekData item = adapter.getItem(position);
                            item.setRatio(commissionData.getRatio());
                            item.setStoreReward(commissionData.getStoreReward());
                            item.setTakeReward(commissionData.getTakeReward());
                            item.setPlatformStore(commissionData.getPlatformStore());
                            item.setPlatformDeduct(commissionData.getPlatformDeduct());
                            // The item's request flag is set only after every field has been
                            // copied, and only on success.
                            item.setRequest(true);

                        } else
                        {
                            PopUtil.toast(context, commissionByDayBean.getMessage());
                        }
                    }
                });
    }
}

/*
 * Shows day-by-day income for the year and month passed in the fragment arguments, fetched from
 * GetGainsMoneyByMouth and bound to a MonthDyAmountAdapter. initView sets up the list and the
 * empty view. initValue reads the arguments and calls requestMoneyIncome, whose callback replaces
 * or clears the adapter's rows. requestCommissionByDay fetches commission details for a single day
 * and writes them into that day's existing GainsData. It therefore needs the list to be loaded
 * first, and the position must still point at the same item when the reply comes back.
 */
package com.jalbetia.spokesman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.MonthDyAmountAdapter;
import com.jalbetia.spokesman.bean.CommissionByDayBean;
import com.jalbetia.spokesman.bean.MonthIncomeBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MonthIncomeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Holds the GainsData rows; requestCommissionByDay changes these objects in place rather than
     * replacing the list.
     */
    private MonthDyAmountAdapter adapter;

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
        adapter = new MonthDyAmountAdapter(context);
        // Both click hooks registered here are empty.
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

        // The fragment must be created with an arguments Bundle holding "year" and "month"
        // strings. With no Bundle, getArguments returns null and this line throws.
        Bundle bundle = getArguments();
        String year = bundle.getString("year");
        String month = bundle.getString("month");

        requestMoneyIncome(year, month);
    }

    /**
     * 月度收入
     * */
    public void requestMoneyIncome(String year, String month){
        // The month is sent under the key "mouth". userId comes from getUserId, while the token is
        // read from the login user directly.
        OkHttpUtils.get("https://api.example/v1/Account/GetGainsMoneyByMouth")
                .tag(this)
                .params("userId", getUserId())
                .params("year", year)
                .params("mouth", month)
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<MonthIncomeBean>(context, MonthIncomeBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, MonthIncomeBean responseBean, Request request, @Nullable Response response) {
                        // Code state 0 means failure: old rows are cleared, the empty state is set
                        // and the server message is toasted. Any other code takes the list path,
                        // where an empty list also falls back to the empty state, but without a
                        // toast.
                        if (responseBean.getCodeState() == 0){
                            adapter.clear();
                            adapter.setEmpty(true);
                            PopUtil.toast(context, responseBean.getMessage());
                        }else{
                            List<MonthIncomeBean.Data.GainsData> list = responseBean.getData().getGainsData();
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

    /**
     * 分成比例 按天
     * @param date  日期
     * @param position 当前 position
     * */
    private void requestCommissionByDay(String date, final int position){
        OkHttpUtils.get("https://api.example/v1/Deposit/GetCommissionByDay")
                .tag(this)
                .params("userId", getUserId())
                .params("date", date)
                .params("token", getToken())
                .execute(new SignJsonCallback<CommissionByDayBean>(context, CommissionByDayBean.class) {
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable CommissionByDayBean commissionByDayBean, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Toggles the item's openState between 0 and 1 and redraws the row. It
                        // does not check codeState, so the toggle happens whichever branch
                        // onResponse took. The redraw is also what displays the values onResponse
                        // copied in.
                        super.onAfter(isFromCache, commissionByDayBean, call, response, e);
                        // 更新当前Item
                        if (adapter.getItem(position).getOpenState() == 0){
                            adapter.getItem(position).setOpenState(1);
                        }else{
                            adapter.getItem(position).setOpenState(0);
                        }
                        // getItem takes a data index, while notifyItemChanged takes an adapter row
                        // one higher; for example, data item 0 is redrawn at row 1.
                        adapter.notifyItemChanged(position + 1);         // 列表中的位置为 position + 1
                    }

                    @Override
                    public void onResponse(boolean isFromCache, CommissionByDayBean commissionByDayBean, Request request, @Nullable Response response) {
                        // Unlike the list request, only code state 1 counts as success here. Every
                        // other code toasts the message and leaves the item's fields unchanged.
                        if (commissionByDayBean.getCodeState() == 1){

                            CommissionByDayBean.Data.CommissionData commissionData = commissionByDayBean.getData().getCommissionData();

                            MonthIncomeBean.Data.GainsData gainsData = adapter.getItem(position);
                            gainsData.setRatio(commissionData.getRatio());
                            gainsData.setStoreReward(commissionData.getStoreReward());
                            gainsData.setTakeReward(commissionData.getTakeReward());
                            gainsData.setPlatformStore(commissionData.getPlatformStore());
                            gainsData.setPlatformDeduct(commissionData.getPlatformDeduct());
                            // Records on the item that commission figures have been copied into
                            // it.
                            gainsData.setRequest(true);
                        }else{
                            PopUtil.toast(context, commissionByDayBean.getMessage());
                        }
                    }

                });
    }
}

/*
 * Shows one month's earnings and order count in two swipeable tabs, and offers a withdrawal menu.
 * The current year and month seed the Bundle given to both fragments and also the totals request.
 * Picking another month in the date popup repeats that request and asks each fragment to reload
 * for the chosen year and month. The totals response fills the bottom line of each tab's custom
 * header through setIncomeText. WeChat binding state is fetched from the server and stored in
 * shared preferences under "have_bind_wx", where the WeChat withdrawal item reads it to choose
 * between withdrawing and binding first.
 */
package com.jalbetia.spokesman.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.bean.GainsSumBean;
import com.jalbetia.spokesman.fragment.MonthIncomeFragment;
import com.jalbetia.spokesman.fragment.MonthOrderFragment;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.jalbetia.spokesman.view.WheelView;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.AlphaPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 月度收益Activity
 */
public class MonthIncomeActivity extends BaseActivity {

    private LinearLayout ll_select_date;//选择月份
    private TextView tv_month;//月份
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Placeholder values: initView overwrites both with the device's current year and month from
     * Calendar.
     */
    private int year = 2016;
    private int month = 1;
    private AlphaPopupWindow selectDatePopWindow;//选择日期popup
    private AlphaPopupWindow withdrawalPopupWindow;//提现popup

    private MonthIncomeFragment monthIncomeFragment;
    private MonthOrderFragment monthOrderFragment;

    /**
     * Set by getBindState on each successful fetch; the withdrawal click handler reads the stored
     * preference rather than this field.
     */
    private boolean haveBind = false;
    /**
     * Request code for the bind screen, matched in onActivityResult to decide when to re-fetch the
     * bind state.
     */
    private int REQUEST_BIND_WX_MONTH = 1011;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_month_income;
    }

    @Override
    protected void initView(View view) {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added: a raw value of 0 is stored as month 1.
        month = c.get(Calendar.MONTH) + 1;

        ll_select_date = (LinearLayout) view.findViewById(R.id.ll_select_date);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Pager titles come from the mine_page string array; the custom tab views set below change
        // how the tabs look.
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.mine_page));
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // One Bundle instance is shared by both fragments. It carries year and month as unpadded
        // strings, so month 3 is sent as "3".
        Bundle bundle = new Bundle();
        bundle.putString("year", String.valueOf(year));
        bundle.putString("month", String.valueOf(month));
        monthIncomeFragment = new MonthIncomeFragment();
        monthIncomeFragment.setArguments(bundle);
        monthOrderFragment = new MonthOrderFragment();
        monthOrderFragment.setArguments(bundle);
        fragmentList.add(monthIncomeFragment);
        fragmentList.add(monthOrderFragment);

        ZFragmentPagerAdapter zFragmentPagerAdapter = new ZFragmentPagerAdapter(getFragmentManager(), fragmentList);
        zFragmentPagerAdapter.setPageTitleList(titleList);
        viewPager.setAdapter(zFragmentPagerAdapter);
        // A limit equal to the page count (2) keeps both fragments alive off-screen. The date
        // picker can then call reload methods on either one whether or not it is the visible page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(viewPager);

        // Each custom tab view holds a label over a value. The values start at "0.00" and "0"
        // until requestAmount replaces them, and only the first tab is marked selected, matching
        // the pager's first page.
        View tabView = getTabView(R.string.month_accumulated_extension_earnings, "0.00");
        tabView.setSelected(true);
        tabLayout.getTabAt(0).setCustomView(tabView);
        tabLayout.getTabAt(1).setCustomView(getTabView(R.string.month_accumulated_orders, "0"));

        // Both popups are built once here and later only shown or dismissed; the date popup's
        // handler uses the fragment fields assigned above.
        initSelectDate();
        initPwView();
    }

    @Override
    protected void setListener() {
        ll_select_date.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // The bind state is also fetched from onResume and after a successful bind result.
        getBindState();
        setTopTitle(R.string.month_income_details);
        // The top-right Withdrawal text opens the menu built in initPwView.
        setTopRightText(R.string.withdrawal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawalPopupWindow.showAtBottom(MonthIncomeActivity.this);
            }
        });
        // The header shows the year, a dot, then the month formatted with the pattern "00". The
        // totals request sends the month unformatted.
        String months = CalculateUtil.formatInteger(month, "00");
        String years = String.valueOf(year);
        tv_month.setText(years + "." + months);
        requestAmount(years, String.valueOf(month));
    }

    /**
     * Asks the server for the user's opId, and an empty or null opId counts as unbound. Code state
     * 0 is treated as failure: only the server message is shown and the stored flag keeps its old
     * value.
     */
    private void getBindState() {
        GetRequest getRequest = OkHttpUtils.get("https://api.example/v1/Account/GetUserOpId")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken());

        getRequest.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {

            @Override
            public void onResponse(boolean isFromCache, CommonBean responseBean, Request request, @Nullable Response response) {
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    if (StringUtil.isEmptyOrNull(responseBean.getData().getOpId())) {
                        haveBind = false;
                    } else {
                        haveBind = true;
                    }
                    getZSharedPreferences().putBoolean("have_bind_wx", haveBind);
                }
            }
        });
    }

    /**
     * 按年月请求汇总的收益、订单数量
     *
     * @param year  年份
     * @param month 月份
     */
    private void requestAmount(String year, String month) {
        // The month is sent under the parameter name "mouth".
        GetRequest getRequest = OkHttpUtils.get("https://api.example/v1/Account/GetGainsSumByMouth")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("year", year)
                .params("mouth", month)
                .params("token", getMyApplication().getLoginUser().getToken());

        getRequest.execute(new SignJsonCallback<GainsSumBean>(context, GainsSumBean.class) {

            @Override
            public void onResponse(boolean isFromCache, GainsSumBean responseBean, Request request, @Nullable Response response) {
                // On success each total is written only when it is non-empty, so a missing sum
                // leaves that tab showing its previous value (at first "0.00" or "0").
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    if (!StringUtil.isEmptyOrNull(responseBean.getData().getMoneySum())) {
                        setIncomeText(1, responseBean.getData().getMoneySum());
                    }
                    if (!StringUtil.isEmptyOrNull(responseBean.getData().getOrderSum())) {
                        setIncomeText(2, responseBean.getData().getOrderSum());
                    }
                }
            }
        });
    }

    // 带两个TextView的布局
    private View getTabView(@StringRes int textTop, String textBottom) {
        // Inflated with no parent; the TabLayout attaches it once it is set as a tab's custom
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_tabview, null);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_top.setText(textTop);
        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
        tv_bottom.setText(textBottom);
        return view;
    }

    /**
     * 给TabLayout的子View设置数据
     *
     * @param type 第几个子View
     * @param s    要设置的值
     */
    public void setIncomeText(int type, String s) {
        // type is one-based: type 1 maps to tab 0 (earnings) and type 2 to tab 1 (orders). The
        // custom views set in initView must already exist, or getCustomView returns null.
        TextView textView = (TextView) tabLayout.getTabAt(type - 1).getCustomView().findViewById(R.id.tv_bottom);
        // Only the money total goes through CalculateUtil.formatMoney2; the order count is shown
        // exactly as received.
        if (type == 1) {
            textView.setText(CalculateUtil.formatMoney2(s));
        } else {
            textView.setText(s);
        }
    }

    private void initSelectDate() {
        View dateSelectView = inflate(R.layout.inflate_select_date);

        final TextView tv_complete = (TextView) dateSelectView.findViewById(R.id.tv_complete);
        final WheelView yearWheelView = (WheelView) dateSelectView.findViewById(R.id.yearWheelView);
        // Both wheels start at their first entry, the year 2016 and month "01".
        yearWheelView.setData(getYearData());
        yearWheelView.setDefault(0);
        final WheelView monthWheelView = (WheelView) dateSelectView.findViewById(R.id.dateWheelView);
        monthWheelView.setData(getMonthData());
        monthWheelView.setDefault(0);

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected labels feed the header, both fragments and the totals request, so
                // the month passed on here is the two-digit form from getMonthData.
                String years = yearWheelView.getSelectedText();
                String months = monthWheelView.getSelectedText();
                tv_month.setText(years + "." + months);
                monthIncomeFragment.requestMoneyIncome(years, months);
                monthOrderFragment.requestOrderCount(years, months);
                requestAmount(years, months);
                selectDatePopWindow.dismiss();
            }
        });

        selectDatePopWindow = new AlphaPopupWindow(context, dateSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initPwView() {
        View popupWindowView = inflate(R.layout.inflate_pw_select_picture);
        // The layout is shared with picture selection; its take-picture and select-picture items
        // are relabelled as WeChat and Alipay withdrawal.
        TextView tv_withdrawal_wx = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
        tv_withdrawal_wx.setText(R.string.withdrawal_to_wx_account);
        TextView tv_withdrawal_alipay = (TextView) popupWindowView.findViewById(R.id.tv_select_picture);
        tv_withdrawal_alipay.setText(R.string.withdrawal_to_alipay_account);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);

        tv_withdrawal_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag stored by getBindState and defaults to false when no fetch has
                // succeeded yet, so an unknown state leads to the bind screen.
                boolean haveBind = ZSharedPreferences.getInstance(context).getBoolean("have_bind_wx", false);
                if (haveBind) {
                    startActivity(new Intent(context, WithdrawalToWxActivity.class));
                } else {
                    // Started for a result so that onActivityResult can re-fetch the bind state
                    // after the user binds.
                    startActivityForResult(new Intent(context, UnboundedWxActivity.class), REQUEST_BIND_WX_MONTH);
                }
                withdrawalPopupWindow.dismiss();
            }
        });
        tv_withdrawal_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WithdrawalToAlipayActivity.class));
                withdrawalPopupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawalPopupWindow.dismiss();
            }
        });

        withdrawalPopupWindow = new AlphaPopupWindow(context, popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        withdrawalPopupWindow.setDark(true);
    }

    /**
     * 从2016-2030
     *
     * @return
     */
    private ArrayList<String> getYearData() {
        ArrayList<String> list = new ArrayList<>();
        // The upper bound is exclusive, which gives 15 entries, 2016 through 2030.
        for (int i = 2016; i < 2031; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private ArrayList<String> getMonthData() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // The two-digit pattern produces the labels "01" through "12".
            String month = CalculateUtil.formatInteger(i, "00");
            list.add(month);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_date:
                selectDatePopWindow.showAtBottom(MonthIncomeActivity.this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-fetched every time the activity resumes, so the stored flag follows server-side
        // changes made while the screen was in the background.
        getBindState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bind screen triggers this fetch. Android calls
        // onResume after this method, and onResume fetches the state again.
        if (requestCode == REQUEST_BIND_WX_MONTH && resultCode == RESULT_OK) {
            getBindState();
        }
    }
}

/*
 * Shows seven-day earnings and orders in two tabs backed by DaysIncomeFragment and
 * DaysOrderFragment, with each tab header showing a total fetched from the server. initValue
 * requests the bind state and the weekly totals. getBindState runs again on each resume and after
 * the bind screen returns RESULT_OK, saving the result under "have_bind_wx". The top-right
 * withdrawal button opens a bottom popup whose first option reads that saved flag to choose
 * between the withdrawal screen and the bind screen.
 */
package com.jalbetia.spokesman.activity;

import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.bean.GainsSumBean;
import com.jalbetia.spokesman.fragment.DaysIncomeFragment;
import com.jalbetia.spokesman.fragment.DaysOrderFragment;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.AlphaPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class DaysIncomeActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AlphaPopupWindow withdrawalPopupWindow;
    /**
     * Last bind state reported by the server; false until getBindState gets a successful response.
     */
    private boolean haveBind = false;
    /**
     * Request code that marks the result from UnboundedWxActivity in onActivityResult.
     */
    private int REQUEST_BIND_WX = 1010;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_days_income;
    }

    @Override
    protected void initView(View mainView) {
        tabLayout = (TabLayout) mainView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) mainView.findViewById(R.id.viewPager);

        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.mine_page));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        DaysIncomeFragment daysIncomeFragment = new DaysIncomeFragment();
        DaysOrderFragment daysOrderFragment = new DaysOrderFragment();
        fragmentList.add(daysIncomeFragment);
        fragmentList.add(daysOrderFragment);

        ZFragmentPagerAdapter adapter = new ZFragmentPagerAdapter(getFragmentManager(), fragmentList);
        adapter.setPageTitleList(titleList);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Creates one tab per adapter page, so the two getTabAt calls below depend on both
        // fragments having been added, and the custom views can only be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        // The headers start at "0.00" and "0" until getTotalAmount replaces them; the first header
        // is marked selected to match the page shown first.
        View tabView1 = getTabView(R.string.seven_days_extension_earning, "0.00");
        tabView1.setSelected(true);
        tabLayout.getTabAt(0).setCustomView(tabView1);
        tabLayout.getTabAt(1).setCustomView(getTabView(R.string.seven_days_orders, "0"));

        initPwView();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initValue() {
        getBindState();

        setTopTitle(R.string.seven_days_income_details);
        // The listener only shows the popup that initPwView built during initView.
        setTopRightText(R.string.withdrawal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawalPopupWindow.showAtBottom(DaysIncomeActivity.this);
            }
        });
        getTotalAmount();
    }

    private void getBindState() {
        GetRequest commonBeanGetRequest = OkHttpUtils.get("https://api.washservice.example/v1/Account/GetUserOpId").tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken());
        commonBeanGetRequest.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onResponse(boolean isFromCache, CommonBean responseBean, Request request, @Nullable Response response) {
                // A codeState of 0 is treated as failure and only shows the server message; the
                // stored flag keeps its previous value in that case.
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    // An empty or null opId means no binding: an opId of "" saves false, and any
                    // non-empty opId saves true.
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

    private void getTotalAmount() {
        GetRequest gainsSumBeanGetRequest = OkHttpUtils.get("https://api.washservice.example/v1/Account/GetGainsSumByWeek").tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken());
        gainsSumBeanGetRequest.execute(new SignJsonCallback<GainsSumBean>(context, GainsSumBean.class) {
            @Override
            public void onResponse(boolean isFromCache, GainsSumBean responseBean, Request request, @Nullable Response response) {
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    // Each total is written only when present, so an empty field leaves the header
                    // at its previous value, such as the initial "0.00".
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

    /**
     * Builds a tab header from inflate_tabview with the label in tv_top and the figure in
     * tv_bottom, which setIncomeText later updates.
     */
    private View getTabView(@StringRes int textTop, String textBottom) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_tabview, null);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_top.setText(textTop);
        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
        tv_bottom.setText(textBottom);
        return view;
    }

    /**
     * type is 1-based: 1 updates the first tab's figure through CalculateUtil.formatMoney2, and 2
     * updates the second tab with the text as given. A type other than 1 or 2 has no matching tab.
     */
    public void setIncomeText(int type, String s) {
        TextView textView = (TextView) tabLayout.getTabAt(type - 1).getCustomView().findViewById(R.id.tv_bottom);
        if (type == 1) {
            textView.setText(CalculateUtil.formatMoney2(s));
        } else {
            textView.setText(s);
        }
    }

    private void initPwView() {
        // Reuses the picture-selection popup layout. Its take-picture and select-picture rows are
        // relabelled as the two withdrawal targets, so the ids in the switch below refer to those
        // withdrawal rows.
        View popupWindowView = inflate(R.layout.inflate_pw_select_picture);
        TextView tv_withdrawal_wx = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
        tv_withdrawal_wx.setText(R.string.withdrawal_to_wx_account);
        TextView tv_withdrawal_alipay = (TextView) popupWindowView.findViewById(R.id.tv_select_picture);
        tv_withdrawal_alipay.setText(R.string.withdrawal_to_alipay_account);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);

        View.OnClickListener popupWindowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_take_picture:
                        // Reads the flag that getBindState saves under "have_bind_wx", defaulting
                        // to false when nothing has been saved yet; this local shadows the
                        // haveBind field.
                        boolean haveBind = ZSharedPreferences.getInstance(context).getBoolean("have_bind_wx", false);
                        if (haveBind) {
                            startActivity(new Intent(context, WithdrawalToWxActivity.class));
                        } else {
                            // Waits for a result so that onActivityResult can refresh the bind
                            // state once binding succeeds.
                            startActivityForResult(new Intent(context, UnboundedWxActivity.class),REQUEST_BIND_WX);
                        }
                        withdrawalPopupWindow.dismiss();
                        break;
                    case R.id.tv_select_picture:
                        startActivity(new Intent(context, WithdrawalToAlipayActivity.class));
                        withdrawalPopupWindow.dismiss();
                        break;
                    case R.id.tv_cancel:
                        withdrawalPopupWindow.dismiss();
                        break;
                }
            }
        };
        tv_withdrawal_wx.setOnClickListener(popupWindowClickListener);
        tv_withdrawal_alipay.setOnClickListener(popupWindowClickListener);
        tv_cancel.setOnClickListener(popupWindowClickListener);

        // Sized to full width and to the height of its content.
        withdrawalPopupWindow = new AlphaPopupWindow(context, popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        withdrawalPopupWindow.setDark(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bind state each time the screen returns to the foreground, in addition to
        // the call in initValue.
        getBindState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bind screen triggers another bind-state request.
        if(requestCode == REQUEST_BIND_WX && resultCode == RESULT_OK){
            getBindState();
        }
    }
}

package com.jalbetia.spokesman.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.activity.CollectLockActivity;
import com.jalbetia.spokesman.activity.CollectedAndStorageActivity;
import com.jalbetia.spokesman.activity.DaysIncomeActivity;
import com.jalbetia.spokesman.activity.ExtensionInfoActivity;
import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.IncomeRankActivity;
import com.jalbetia.spokesman.activity.MonthIncomeActivity;
import com.jalbetia.spokesman.activity.PersonalInfoActivity;
import com.jalbetia.spokesman.activity.SettingActivity;
import com.jalbetia.spokesman.activity.WebViewActivity;
import com.jalbetia.spokesman.adapter.ViewFlowAdapter;
import com.jalbetia.spokesman.bean.BannerBean;
import com.jalbetia.spokesman.bean.GetLockStateBean;
import com.jalbetia.spokesman.bean.HomeDataBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.drasalin.common.ZLog;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CircleFlowIndicator;
import com.drasalin.view.ViewFlow;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述： 首页
 */
public class HomePageFragment extends BaseFragment {


    private ImageView iv_person_info, iv_setting, iv_help;
    private TextView tv_hello;
    private TextView tv_earning;
    private TextView tv_collect_storage;
    private TextView tv_all_earning;
    private TextView tv_month_income;
    private TextView tv_today_income;
    private TextView tv_extension;
    private TextView tv_your_rank;
    private TextView tv_all_rank;
    private LinearLayout ll_month_earning;
    private LinearLayout ll_day_earning;
    private ViewFlow viewFlow;
    private ViewFlowAdapter viewFlowAdapter;
    private boolean isInitFragment = true;
    private static final int SET_HEAD_PICTURE_REQUEST_CODE = 0x65;
    private int flag = -1;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView(View view) {
        iv_person_info = (ImageView) view.findViewById(R.id.iv_person_info);
        tv_hello = (TextView) view.findViewById(R.id.tv_hello);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        iv_help = (ImageView) view.findViewById(R.id.iv_help);
        tv_earning = (TextView) view.findViewById(R.id.tv_earning);
        tv_collect_storage = (TextView) view.findViewById(R.id.tv_collect_storage);
        tv_all_earning = (TextView) view.findViewById(R.id.tv_all_earning);
        tv_month_income = (TextView) view.findViewById(R.id.tv_month_income);
        tv_today_income = (TextView) view.findViewById(R.id.tv_today_income);
        tv_extension = (TextView) view.findViewById(R.id.tv_extension);
        tv_your_rank = (TextView) view.findViewById(R.id.tv_your_rank);
        tv_all_rank = (TextView) view.findViewById(R.id.tv_all_rank);
        ll_month_earning = (LinearLayout) view.findViewById(R.id.ll_month_earning);
        ll_day_earning = (LinearLayout) view.findViewById(R.id.ll_day_earning);
        CircleFlowIndicator circleFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.circleFlowIndicator);
        viewFlow = (ViewFlow) view.findViewById(R.id.viewFlow);
        viewFlow.setFlowIndicator(circleFlowIndicator);
        viewFlow.setIsAutoFlow(true);
        viewFlow.setTimeSpan(5000);
        viewFlowAdapter = new ViewFlowAdapter(context);
        viewFlowAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_view_title", getString(R.string.app_name));
                intent.putExtra("web_view_url",((BannerBean.Data.BannerData) viewFlowAdapter.getItem(position)).getBannerUrl());
                startActivity(intent);
            }
        });
        viewFlow.setAdapter(viewFlowAdapter);
    }

    @Override
    protected void setListener() {
        iv_person_info.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        tv_extension.setOnClickListener(this);
        tv_all_rank.setOnClickListener(this);
        ll_month_earning.setOnClickListener(this);
        ll_day_earning.setOnClickListener(this);
        tv_hello.setOnClickListener(this);
        tv_collect_storage.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        ZLog.dChen("initValue.get");
        getHomeData(true);
        getBanner(true);
    }

    private void getHomeData(boolean isShow) {
        OkHttpUtils.get("https://api.example/v1/Account/GetIndex")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<HomeDataBean>(context, HomeDataBean.class, isShow) {


                    @Override
                    public void onResponse(boolean b, HomeDataBean homeDataBean, Request request, @Nullable Response response) {
                        if(homeDataBean.getCodeState() == 0) {
                            PopUtil.toast(context, homeDataBean.getMessage());
                        }
                        else {
                            HomeDataBean.Data data = homeDataBean.getData();
                            tv_hello.setText(getString(R.string.hello, data.getStageName()));
                            tv_earning.setText(getString(R.string.yuan, CalculateUtil.formatDouble(data.getBalance(), "0.00")));
                            tv_all_earning.setText(getString(R.string.accumulated_income, CalculateUtil.formatDouble(data.getAmount(), "0.00")));
                            tv_month_income.setText(getString(R.string.yuan, CalculateUtil.formatDouble(data.getMonthAmount(), "0.00")));
                            tv_today_income.setText(getString(R.string.yuan, CalculateUtil.formatDouble(data.getDayAmount(), "0.00")));
                            if(data.getRanking() == 0) {
                                tv_your_rank.setText(getString(R.string.no_data));
                            }
                            else {
                                tv_your_rank.setText(getString(R.string.your_total_income_rank, data.getRanking()));
                            }
                            ImageLoader.getInstance().displayImage(data.getHeadImage(), iv_person_info, ImageUtil.getDisplayImageOptions(0,35,context));
                            if(data.getIsDepositary() == 0) { //无托管、无锁定
                                tv_collect_storage.setVisibility(View.GONE);
                            }
                            else if(data.getIsDepositary() == 1) { //托管
                                tv_collect_storage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void getBanner(boolean isShow) {
        OkHttpUtils.get("https://api.example/v1/Account/GetBanner")
                .tag(this)
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<BannerBean>(context, BannerBean.class, isShow) {
                    @Override
                    public void onResponse(boolean b, BannerBean bannerBean, Request request, @Nullable Response response) {
                        if(bannerBean.getCodeState() == 0) {
                            PopUtil.toast(context, bannerBean.getMessage());
                        }
                        else {
                            loadViewFlow(bannerBean.getData().getBannerData());
                        }
                    }
                });
    }

    //轮播
    private void loadViewFlow(List<BannerBean.Data.BannerData> list) {
        viewFlow.stopAutoFlowTimer();
        viewFlowAdapter.setList(list);
        viewFlow.setSideBuffer(list.size());
        viewFlow.startAutoFlowTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            ZLog.dChen("onHiddenChanged.get");
            getHomeData(false);
            getBanner(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isInitFragment) { // 特殊处理，fragment首次跳转时第一次走onResume,该部分逻辑无须执行
            isInitFragment = !isInitFragment;
            return;
        }
        ZLog.dChen("onResume.get");
        getHomeData(false);
        getBanner(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent  ;
        switch (view.getId()) {
            case R.id.iv_person_info:
                intent = new Intent(context, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_hello:
                intent = new Intent(context, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.iv_help:
                HomeActivity homeActivity = (HomeActivity) getActivity();
                String url = homeActivity.getJumpUrl();
                if (!StringUtil.isEmptyOrNull(url)) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_view_title", getString(R.string.app_name));
                    intent.putExtra("web_view_url", url);
                    startActivity(intent);
                }
                break;
            case R.id.ll_month_earning:
                startActivity(new Intent(context, MonthIncomeActivity.class));
                break;
            case R.id.ll_day_earning:
                startActivity(new Intent(context, DaysIncomeActivity.class));
                break;
            case R.id.tv_extension:
                startActivity(new Intent(context, ExtensionInfoActivity.class));
                break;
            case R.id.tv_collect_storage:
                requestGetLockState();
                break;
            case R.id.tv_all_rank:
                startActivity(new Intent(context, IncomeRankActivity.class));
                break;
        }
    }

    private void requestGetLockState() {
        //锁定状态(0:否 1:是)
        OkHttpUtils.get("https://api.example/v1/User/GetLockState").tag(this)
                .params("userId", getUserId())
                .params("token",getToken())
                .execute(new SignJsonCallback<GetLockStateBean>(context, GetLockStateBean.class) {
                    @Override
                    public void onResponse(boolean b, GetLockStateBean getLockStateBean, Request request, @Nullable Response response) {
                        if (getLockStateBean.getCodeState() == 1) {
                           flag = getLockStateBean.getData().getFlag();
                            Intent intent = null;
                            if (flag == 0) {
                                intent = new Intent(context, CollectedAndStorageActivity.class);
                                startActivity(intent);
                            } else if (flag == 1) {
                                intent = new Intent(context, CollectLockActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            PopUtil.toast( context, getLockStateBean.getMessage());
                        }
                    }
                });
    }


    /**
     * 接收消息
     *
     * @param intent 意图，里面包含传递的数据
     * @param code   接收的消息代码
     */
    @Override
    public void onCommonBroadcastReceive(Intent intent, String code) {
        super.onCommonBroadcastReceive(intent, code);
        if (code.equals("set_info_success")) {
            tv_hello.setText(getString(R.string.hello, getMyApplication().getLoginUser().getStageName()));
            ImageLoader.getInstance().displayImage(getMyApplication().getLoginUser().getHeadImage(), iv_person_info, ImageUtil.getDisplayImageOptions(R.mipmap.setting_head, 35, context));
        }
        if (code.equals("refresh_wd_record")) {
            getHomeData(false);
        }
    }

    @Override
    public void onDestroy() {
        viewFlow.destoryView();
        super.onDestroy();
    }
}

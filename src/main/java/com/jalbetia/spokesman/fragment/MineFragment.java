package com.jalbetia.spokesman.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnEndConversationCallback;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.activity.BaseActivity;
import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.PersonalInfoActivity;
import com.jalbetia.spokesman.activity.SettingActivity;
import com.jalbetia.spokesman.activity.SystemMessageActivity;
import com.jalbetia.spokesman.bean.UserInfoBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.MeiqiaUtil;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述： 个人中心
 */
public class MineFragment extends BaseFragment {

    private ImageView iv_setting_mine, iv_user_head, iv_message_ball;
    private TextView tv_hello_mine, tv_service_ball, tv_service;
    private TabLayout tabLayout;
    private FrameLayout rl_message;
    private ViewPager viewPager;
    private FansGroupFragment fansGroupFragment; // 粉丝群fragment
    private WithdrawalRecordFragment withdrawalRecordFragment; // 提现记录fragment
    private int REQUEST_CODE = 0x10;
    private static final int RESULT_OK = 0x11;
    private static final int SET_HEAD_PICTURE_REQUEST_CODE = 0xC9;
    private MeiqiaUtil meiqiaUtil;
    private boolean isInitFragment = true;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_mine_page;
    }

    @Override
    protected void initView(View view) {
        iv_setting_mine = (ImageView) view.findViewById(R.id.iv_setting_mine);
        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        iv_message_ball = (ImageView) view.findViewById(R.id.iv_message_ball);
        tv_hello_mine = (TextView) view.findViewById(R.id.tv_hello_mine);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        rl_message = (FrameLayout) view.findViewById(R.id.rl_message);
        tv_service_ball = (TextView) view.findViewById(R.id.tv_service_ball);
        tv_service = (TextView) view.findViewById(R.id.tv_service);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    protected void setListener() {
        iv_setting_mine.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        tv_service.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        meiqiaUtil = new MeiqiaUtil((BaseActivity) getActivity());
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.mine_page));
        //添加导航栏item
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fansGroupFragment = new FansGroupFragment();
        withdrawalRecordFragment = new WithdrawalRecordFragment();
        fragmentList.add(fansGroupFragment);
        fragmentList.add(withdrawalRecordFragment);

        ZFragmentPagerAdapter zFragmentPagerAdapter = new ZFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        zFragmentPagerAdapter.setPageTitleList(titleList);
        viewPager.setAdapter(zFragmentPagerAdapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getMyInfo(true);
        meiqiaUtil.endConversation(new OnEndConversationCallback() {
            @Override
            public void onSuccess() {
                updateUnreadMessage();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    private void getMyInfo(boolean isShow) {
        OkHttpUtils.get("https://api.example/v1/Account/GetUserInfo")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<UserInfoBean>(context, UserInfoBean.class, isShow) {
                    @Override
                    public void onResponse(boolean b, UserInfoBean userInfoBean, Request request, @Nullable Response response) {
                        if (userInfoBean.getCodeState() == 0) {
                            PopUtil.toast(context, userInfoBean.getMessage());
                        } else {
                            UserInfoBean.Data data = userInfoBean.getData();
                            int isRead = data.getIsRead();
                            if (isRead > 0) {
                                iv_message_ball.setVisibility(View.VISIBLE);
                            } else {
                                iv_message_ball.setVisibility(View.GONE);
                            }
                            ImageLoader.getInstance().displayImage(data.getHeadImage(), iv_user_head, ImageUtil.getDisplayImageOptions(0, 90, context));
                            tv_hello_mine.setText(getString(R.string.hello, data.getStageName()));
                        }
                    }
                });
    }

    private void updateUnreadMessage() {
        meiqiaUtil.getUnreadMessages(getMyApplication().getLoginUser().getMeiQiaId(), new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> list) {
                if (list.size() > 0) {
                    tv_service_ball.setText(String.valueOf(list.size()));
                    tv_service_ball.setVisibility(View.VISIBLE);
                } else {
                    tv_service_ball.setVisibility(View.GONE);
                }
                OkHttpUtils.get("https://api.example/v1/Account/GetUserInfo")
                        .tag(this)
                        .params("userId", getMyApplication().getLoginUser().getUserId())
                        .params("token", getMyApplication().getLoginUser().getToken())
                        .execute(new SignJsonCallback<UserInfoBean>(context, UserInfoBean.class, false) {
                            @Override
                            public void onResponse(boolean b, UserInfoBean userInfoBean, Request request, @Nullable Response response) {
                                if (userInfoBean.getCodeState() == 0) {
                                    PopUtil.toast(context, userInfoBean.getMessage());
                                } else {
                                    UserInfoBean.Data data = userInfoBean.getData();
                                    int isRead = data.getIsRead();
                                    if (isRead > 0) {
                                        iv_message_ball.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_message_ball.setVisibility(View.GONE);
                                    }
                                    if (list.size() > 0 || isRead > 0) {
                                        ((HomeActivity) baseActivity).getIv_mine_ball().setVisibility(View.VISIBLE);
                                    } else {
                                        ((HomeActivity) baseActivity).getIv_mine_ball().setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInitFragment) {
            isInitFragment = !isInitFragment;
        } else {
            getMyInfo(false);
            updateUnreadMessage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMyInfo(false);
            updateUnreadMessage();
            switch (viewPager.getCurrentItem()) {
                case 0:
                    fansGroupFragment.onResume();
                    break;
                case 1:
                    withdrawalRecordFragment.onResume();
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_user_head:
                intent = new Intent(context, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_service:
                meiqiaUtil.conversation(getMyApplication().getLoginUser().getMeiQiaId());

                break;
            case R.id.rl_message:
                intent = new Intent(context, SystemMessageActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_setting_mine:
                startActivity(new Intent(context, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    updateUnreadMessage();
                    break;
            }
        }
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
            tv_hello_mine.setText(getString(R.string.hello, getMyApplication().getLoginUser().getStageName()));
            ImageLoader.getInstance().displayImage(getMyApplication().getLoginUser().getHeadImage(), iv_user_head, ImageUtil.getDisplayImageOptions(R.mipmap.head_default, 90, context));
        }
        if (code.equals("jump_to_wd_record")) {
            viewPager.setCurrentItem(1);
        }

    }
}

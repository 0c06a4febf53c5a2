/*
 * Base for the app's fragments: it wraps each subclass layout inside a shared frame with a hidden
 * title bar, and offers helpers to show that bar, set its title and fill its left, middle and
 * right slots. onCreateView stores the host activity and inflates activity_fragment_base.
 * initBaseView then looks up the bar views and inflates the subclass's inflateMainLayoutId() into
 * fl_content. The title-bar helpers use views that initBaseView stores, so they only work after it
 * has run. It also exposes the MyApplication instance and the logged-in user's id and token, and
 * clears the image cache on destroy.
 */
package com.jalbetia.spokesman.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.activity.BaseActivity;
import com.jalbetia.spokesman.global.MyApplication;
import com.drasalin.fragment.AbstractBaseFragment;

public abstract class BaseFragment extends AbstractBaseFragment {
    /**
     * Assigned in onCreateView through a cast, so the host activity must be a BaseActivity or a
     * ClassCastException is thrown.
     */
    protected BaseActivity baseActivity;

    private RelativeLayout rl_base_top;// 头布局
    private ImageView iv_base_back;// 标题左边的返回键
    private TextView tv_base_title;// 标题
    private LinearLayout ll_base_left;// 标题左边的可增减布局
    private LinearLayout ll_base_right;// 标题右边的可增减布局
    private LinearLayout ll_base_middle;
    private FrameLayout fl_content; // 内容

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        // With a null parent, the inflater ignores the layout_ attributes on the base layout's
        // root view.
        return inflater.inflate(inflateBaseLayoutId(), null);
    }

    @Override
    protected int inflateBaseLayoutId() {
        return R.layout.activity_fragment_base;
    }

    @Override
    protected void initBaseView(View view) {
        rl_base_top = (RelativeLayout) view.findViewById(R.id.rl_base_top);
        // Both the bar and the back arrow start hidden. setTopVisible or setTopTitle(int) is
        // needed to show the bar.
        rl_base_top.setVisibility(View.GONE);
        iv_base_back = (ImageView) view.findViewById(R.id.iv_base_back);
        iv_base_back.setVisibility(View.GONE);
        tv_base_title = (TextView) view.findViewById(R.id.tv_base_title);
        ll_base_left = (LinearLayout) view.findViewById(R.id.ll_base_left);
        ll_base_right = (LinearLayout) view.findViewById(R.id.ll_base_right);
        ll_base_middle = (LinearLayout) view.findViewById(R.id.ll_base_middle);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        // The subclass's main layout is inflated without a parent and becomes a child of
        // fl_content.
        fl_content.addView(LayoutInflater.from(context).inflate(inflateMainLayoutId(), null));
    }

    protected void setTopVisible() {
        rl_base_top.setVisibility(View.VISIBLE);
    }

    // 默认不显示返回键
    protected void setTopLeftGone() {
        iv_base_back.setVisibility(View.GONE);
    }

    /**
     * Only this resource-id overload makes the bar visible. The String overload below changes the
     * text but leaves the bar hidden if it is still gone.
     */
    protected void setTopTitle(int topTitleResId) {
        rl_base_top.setVisibility(View.VISIBLE);
        tv_base_title.setText(getString(topTitleResId));
    }

    protected void setTopTitle(String topTitle) {
        tv_base_title.setText(topTitle);
    }

    /**
     * Each slot helper removes the old children first, so the latest call's view replaces any
     * earlier one.
     */
    protected void setTopLeftView(View view) {
        ll_base_left.removeAllViews();
        ll_base_left.addView(view);
    }

    protected void setTopMiddleView(View view) {
        ll_base_middle.removeAllViews();
        ll_base_middle.addView(view);
    }

    protected void setTopRightView(View view) {
        ll_base_right.removeAllViews();
        ll_base_right.addView(view);
    }

    /**
     * Image and text helpers pad horizontally by fifteen_dp, converted to whole pixels by
     * getDimensionPixelOffset, with no vertical padding.
     */
    protected void setTopLeftImageViewId(@DrawableRes int resId, View.OnClickListener onClickListener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(onClickListener);
        int fifteenDp = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        imageView.setPadding(fifteenDp, 0, fifteenDp, 0);
        setTopLeftView(imageView);
    }

    protected void setTopRightImageViewId(@DrawableRes int resId, View.OnClickListener onClickListener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(onClickListener);
        int fifteenDp = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        imageView.setPadding(fifteenDp, 0, fifteenDp, 0);
        setTopRightView(imageView);
    }

    /**
     * Text helpers colour the label with R.color.c3 before placing it in the slot.
     */
    protected void setTopLeftText(@StringRes int resid, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        textView.setText(resid);
        textView.setTextColor(getResources().getColor(R.color.c3));
        textView.setOnClickListener(onClickListener);
        int fifteenDp = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        textView.setPadding(fifteenDp, 0, fifteenDp, 0);
        setTopLeftView(textView);
    }

    protected void setTopRightText(@StringRes int resid, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        textView.setText(resid);
        textView.setTextColor(getResources().getColor(R.color.c3));
        textView.setOnClickListener(onClickListener);
        int fifteenDp = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        textView.setPadding(fifteenDp, 0, fifteenDp, 0);
        setTopRightView(textView);
    }

    public MyApplication getMyApplication() {
        // Relies on baseActivity, so it is only usable after onCreateView has run.
        return (MyApplication) baseActivity.getApplication();
    }

    //检查是否已经登录
    protected boolean isLoggedIn() {
        // getLoginUser() is null when nobody is logged in. getUserId and getToken below do not
        // check for this, so callers must ensure a login first.
        return getMyApplication().getLoginUser() != null;
    }

    protected String getUserId() {
        return getMyApplication().getLoginUser().getUserId();
    }

    protected String getToken() {
        return getMyApplication().getLoginUser().getToken();
    }

    @Override
    public void onDestroy() {
        // Clears the memory cache of the ImageLoader singleton, which drops cached images used by
        // other screens as well, not only this fragment's.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }
}

/*
 * Wraps every subclass screen in a shared top bar with a back arrow, a title and left, middle and
 * right slots, and places the subclass layout in a content frame below it. initBaseView looks up
 * the bar views, wires the back arrow and adds the layout returned by inflateMainLayoutId to
 * fl_content. Subclasses then change the bar through the protected setters, which need those
 * lookups to have run first, since the fields stay null until then. It also reads the login user's
 * id and token from the application object, and clears the image cache when a screen is destroyed.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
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
import com.jalbetia.spokesman.global.MyApplication;
import com.drasalin.activity.AbstractBaseActivity;
import com.drasalin.util.ScreenUtil;

public abstract class BaseActivity extends AbstractBaseActivity{

    /**
     * The whole bar container; setTopGone hides it as one unit, so the title and all three slots
     * disappear together.
     */
    private RelativeLayout rl_base_top;
    /**
     * 返回按钮
     */
    private ImageView iv_base_back;
    /**
     * 顶部标题
     */
    private TextView tv_base_title;
    /**
     * 顶部左边布局
     */
    private LinearLayout ll_base_left;
    /**
     * 顶部中间布局
     */
    private LinearLayout ll_base_middle;
    /**
     * 顶部右边布局
     */
    private LinearLayout ll_base_right;

    /**
     * Holds the subclass screen; initBaseView adds exactly one inflated child to it.
     */
    private FrameLayout fl_content;

    /**
     * Supplies the outer layout; every id looked up in initBaseView must exist in it, or the cast
     * fields end up null and later setter calls throw.
     */
    @Override
    protected int inflateBaseLayoutId() {
        return R.layout.activity_fragment_base;
    }

    @Override
    protected void initBaseView(View view) {

        // Lookups go through the activity's findViewById rather than the view argument, which this
        // method never uses.
        rl_base_top = (RelativeLayout) findViewById(R.id.rl_base_top);
        iv_base_back = (ImageView) findViewById(R.id.iv_base_back);
        // The arrow routes through onBackPressed, so a subclass that overrides it changes both the
        // hardware back key and this arrow.
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        ll_base_left = (LinearLayout) findViewById(R.id.ll_base_left);
        ll_base_right = (LinearLayout) findViewById(R.id.ll_base_right);
        ll_base_middle = (LinearLayout) findViewById(R.id.ll_base_middle);

        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        // Inflated with a null parent, so layout_* attributes on the subclass root are dropped;
        // addView then gives the child FrameLayout's default params, which fill the frame.
        View childView = LayoutInflater.from(context).inflate(inflateMainLayoutId(), null);
        fl_content.addView(childView);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 隐藏最顶部标题栏
     */
    protected void setTopGone(){
        rl_base_top.setVisibility(View.GONE);
    }

    /**
     * 隐藏标题栏左边的部分（返回箭头）
     */
    protected void setTopLeftGone(){
        iv_base_back.setVisibility(View.GONE);
    }

    /**
     * 设置最顶部标题内容
     * @param topTitleResId
     */
    protected void setTopTitle(int topTitleResId){
        tv_base_title.setText(this.getString(topTitleResId));
    }
    /**
     * 设置最顶部标题内容
     * @param topTitle
     */
    protected void setTopTitle(String topTitle){
        tv_base_title.setText(topTitle);
    }


    /**
     * 设置最顶部中间布局的View
     *
     * @param topMiddleView
     */
    protected void setTopMiddleView(View topMiddleView){
        // Each slot holds at most one view: old content is removed first, so repeated calls
        // replace it rather than stack.
        ll_base_middle.removeAllViews();
        ll_base_middle.addView(topMiddleView);
    }

    protected void setTopMiddleImageView(@DrawableRes int resId){
        ImageView iv = new ImageView(context);
        iv.setImageResource(resId);
        setTopMiddleView(iv);
    }

    /**
     * 设置最顶部标题，右边的View
     * @param topRightView
     */
    protected void setTopRightView(View topRightView){
        // Forces wrap-content width and full bar height, overriding any params the caller set on
        // the view.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        topRightView.setLayoutParams(viewParams);
        ll_base_right.removeAllViews();
        ll_base_right.addView(topRightView);
    }

    protected View getTopRightView(){
        // Returns null while nothing has been placed in the right slot, because index 0 is then
        // out of range.
        return ll_base_right.getChildAt(0);
    }

    protected void setTopRightViewWithPadding(View topRightView){
        // Horizontal padding comes from the fifteen_dp dimension, the same one used by the image
        // and text helpers; vertical padding is set to zero.
        int padding = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        topRightView.setPadding(padding,0,padding,0);
        setTopRightView(topRightView);
    }

    /**
     * Last image made by either setTopRightImageViewId overload; setTopRightView,
     * setTopRightViewWithPadding and setTopRightText don't update it, so it can point to a view no
     * longer in the slot, or be null.
     */
    private ImageView topRightImageView;
    protected void setTopRightImageViewId(@DrawableRes int imgResId, View.OnClickListener listener){
        topRightImageView = new ImageView(context);
        topRightImageView.setImageResource(imgResId);
        topRightImageView.setOnClickListener(listener);
        int padding = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        topRightImageView.setPadding(padding,0,padding,0);
        setTopRightView(topRightImageView);

    }

    protected void setTopRightImageViewId(@DrawableRes int imgResId,int dpSize, View.OnClickListener listener){
        topRightImageView = new ImageView(context);
        topRightImageView.setImageResource(imgResId);
        topRightImageView.setOnClickListener(listener);
        // This overload takes its padding from dpSize converted by ScreenUtil.dip2px instead of
        // the fixed dimension resource.
        int padding = ScreenUtil.dip2px(context,dpSize);
        topRightImageView.setPadding(padding,0,padding,0);
        setTopRightView(topRightImageView);

    }

    protected void setTopRightText(@StringRes int resid, View.OnClickListener listener){
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(resid);
        // The plain float overload means scaled pixels; the left-text helper leaves the size at
        // the TextView default.
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.c2));
        tv.setOnClickListener(listener);
        int padding = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        tv.setPadding(padding,0,padding,0);
        setTopRightView(tv);

    }

    protected ImageView getTopRightImageView(){
        return topRightImageView;
    }

    /**
     * 设置最顶部标题，左边的View
     *
     * @param topLeftView
     */
    protected void setTopLeftView(View topLeftView){
        // Same replacement rule and layout params as the right slot.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        topLeftView.setLayoutParams(viewParams);
        ll_base_left.removeAllViews();
        ll_base_left.addView(topLeftView);
    }

    protected void setTopLeftImageViewId(@DrawableRes int imgResId, View.OnClickListener listener){
        ImageView iv = new ImageView(context);
        iv.setImageResource(imgResId);
        iv.setOnClickListener(listener);
        int padding = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        iv.setPadding(padding,0,padding,0);
        setTopLeftView(iv);
    }

    protected void setTopLeftImageViewId(@DrawableRes int imgResId,int dpSize, View.OnClickListener listener){
        ImageView iv = new ImageView(context);
        iv.setImageResource(imgResId);
        iv.setOnClickListener(listener);
        int padding = ScreenUtil.dip2px(context,dpSize);
        iv.setPadding(padding,0,padding,0);
        setTopLeftView(iv);
    }

    protected void setTopLeftText(@StringRes int resid, View.OnClickListener listener){
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(resid);
        tv.setTextColor(getResources().getColor(R.color.c2));
        tv.setOnClickListener(listener);
        int padding = getResources().getDimensionPixelOffset(R.dimen.fifteen_dp);
        tv.setPadding(padding,0,padding,0);
        setTopLeftView(tv);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public void onNotificationOpenedJumpActivity(Intent jumpIntent, String customContent) {
        if(jumpIntent.getExtras() != null){

        }
    }
    @Override
    protected void onDestroy() {
        // ImageLoader.getInstance is a process-wide singleton, so destroying any screen empties
        // the memory cache that other open screens share.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    @Override
    public MyApplication getMyApplication() {
        // Cast without a check; the application object must be a MyApplication, or this throws
        // ClassCastException.
        return (MyApplication) getApplication();
    }

    /**
     * Both getters dereference getLoginUser() directly, so a user must be held before they are
     * called.
     */
    public String getLoginUserId(){
        return getMyApplication().getLoginUser().getUserId();
    }
    public String getToken(){
        return getMyApplication().getLoginUser().getToken();
    }
}

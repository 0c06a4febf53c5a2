/*
 * Fragment counterpart of AbstractBaseActivity. It takes the host activity as context on attach
 * and registers the shared local-broadcast receiver through the activity's static helper from
 * onCreate to onDestroy. onCreateView inflates the base layout and onViewCreated runs the setup
 * hooks on it. The send methods post the actions AbstractBaseActivity defines, so fragments and
 * activities hear one another; the notification callbacks do nothing here.
 */
package com.drasalin.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.activity.AbstractBaseActivity;
import com.drasalin.interfaces.IGlobalReceiver;

/**
 * Base of every fragment. Once its view is created it calls initBaseView, initView, setListener
 * and initValue in that order, so initValue runs before the first onResume. It receives the
 * common, login and logout broadcasts while it lives.
 */
public abstract class AbstractBaseFragment extends Fragment implements View.OnClickListener, IGlobalReceiver {

    /**
     * Set in onAttach, which runs before onCreate needs it to register.
     */
    protected Context context;
    /**
     * Lives from onCreate to onDestroy, so a fragment whose view is destroyed and rebuilt keeps
     * receiving.
     */
    private BroadcastReceiver globalReceiver;

    protected abstract int inflateBaseLayoutId();

    protected abstract void initBaseView(View view);

    protected abstract int inflateMainLayoutId();

    protected abstract void initView(View view);

    protected abstract void setListener();

    protected abstract void initValue();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerGlobleReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(inflateBaseLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs whenever the view is created, also after a detach and attach in
        // ZFragmentPagerAdapter, so initValue can run more than once per instance.
        initBaseView(view);
        initView(view);
        setListener();
        initValue();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the framework teardown, with the context set in onAttach.
        unRegisterGlobleReceiver();
        super.onDestroy();
    }

    protected View inflate(@LayoutRes int layoutId) {
        // Inflated without a parent, so the root's own layout params are dropped.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public void onMessageReceived(String title, String content, String extras, String customData) {
    }

    @Override
    public void onNotificationReceived(String title, String content, String extras, String customData) {
    }

    @Override
    public void onNotificationOpened(String title, String content, String extras) {
    }

    @Override
    public void onLogin(Intent intent) {
    }

    @Override
    public void onLogout(Intent intent) {
    }

    @Override
    public void onCommonBroadcastReceive(Intent intent, String broadcast) {
    }

    @Override
    public void registerGlobleReceiver() {
        // The host activity is the context and this fragment the receiver of the callbacks.
        globalReceiver = AbstractBaseActivity.registerGlobalReceiver(context, this);
    }

    @Override
    public void unRegisterGlobleReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(globalReceiver);
    }

    @Override
    public void sendLogoutBroadcast() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AbstractBaseActivity.ACTION_LOGOUT));
    }

    @Override
    public void sendLoginBroadcast() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AbstractBaseActivity.ACTION_LOGIN));
    }

    @Override
    public void sendCommonBroadcast(String broadcast) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AbstractBaseActivity.ACTION_COMMON)
                .putExtra(AbstractBaseActivity.EXTRA_BROADCAST, broadcast));
    }
}

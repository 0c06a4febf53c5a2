/*
 * Gives each screen a fixed setup sequence, a place in the shared ActivityStackManager and a
 * local-broadcast link to every other screen and fragment. The send methods post one of three
 * actions through LocalBroadcastManager, and the static registerGlobalReceiver turns each action
 * back into a call on an IGlobalReceiver; AbstractBaseFragment reuses that helper. The receiver
 * and the stack entry are both taken in onCreate and given back in onDestroy. Activity results
 * pass through the photo picker once initPhotoPicker has run, and initMultiFragment must come
 * before onFragmentMenuClick.
 */
package com.drasalin.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasalin.common.ActivityStackManager;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.interfaces.IGlobalReceiver;
import com.drasalin.util.PhotoPicker;
import com.drasalin.util.StringUtil;

/**
 * Base of every screen. onCreate sets the base layout as content view, then calls initBaseView,
 * initView, setListener and initValue in that order. Each screen is on the activity stack and
 * receives the common, login and logout broadcasts while it lives.
 */
public abstract class AbstractBaseActivity extends Activity implements View.OnClickListener, IGlobalReceiver {

    /**
     * These three actions are the only ones the filter in registerGlobalReceiver admits, so the
     * switch there never sees another or a null action.
     */
    public static final String ACTION_COMMON = "com.drasalin.action.COMMON";
    public static final String ACTION_LOGIN = "com.drasalin.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.drasalin.action.LOGOUT";
    /**
     * Key of the string extra of the common broadcast; the receiver reads it back and passes it to
     * onCommonBroadcastReceive.
     */
    public static final String EXTRA_BROADCAST = "broadcast";

    /**
     * Set to this at the start of onCreate; inflate and getZSharedPreferences rely on it, so they
     * work only from onCreate on.
     */
    protected Context context;
    /**
     * Null until initPhotoPicker; while null, onActivityResult bypasses the picker.
     */
    protected PhotoPicker photoPicker;
    /**
     * Held so that onDestroy unregisters the very instance onCreate registered.
     */
    private BroadcastReceiver globalReceiver;
    /**
     * Set only by initMultiFragment; onFragmentMenuClick indexes into it, so it needs
     * initMultiFragment first.
     */
    private Fragment[] fragments;

    /**
     * Layout of the whole screen; onCreate inflates it and hands the same root to both
     * initBaseView and initView.
     */
    protected abstract int inflateBaseLayoutId();

    protected abstract void initBaseView(View view);

    protected abstract int inflateMainLayoutId();

    protected abstract void initView(View view);

    protected abstract void setListener();

    protected abstract void initValue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Added in creation order, so the stack runs oldest first and finishAllActivityAbove can
        // walk it from the newest end.
        getActivityStackManager().addActivity(this);
        registerGlobleReceiver();
        // Inflated without a parent; setContentView(View) then lays the root out at match_parent
        // in both directions.
        View root = inflate(inflateBaseLayoutId());
        setContentView(root);
        // The base part is set up before the subclass looks up its own views, listeners attach
        // before initValue fills in data.
        initBaseView(root);
        initView(root);
        setListener();
        initValue();
    }

    @Override
    protected void onDestroy() {
        // Undone in reverse: receiver first, then the stack entry, then the framework teardown.
        unRegisterGlobleReceiver();
        getActivityStackManager().removeActivity(this);
        super.onDestroy();
    }

    protected View inflate(@LayoutRes int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public ZSharedPreferences getZSharedPreferences() {
        return ZSharedPreferences.getInstance(context);
    }

    public ActivityStackManager getActivityStackManager() {
        // Passing the activity is enough: the manager keys on the application context and replaces
        // itself only if the application differs.
        return ActivityStackManager.getInstance(this);
    }

    public Application getMyApplication() {
        return getApplication();
    }

    /**
     * Logged in while a user is stored under "user".
     */
    public boolean isLoggedIn() {
        // The default "" makes a missing key count as logged out, like an empty stored value.
        return !StringUtil.isEmptyOrNull(getZSharedPreferences().getString("user", ""));
    }

    /**
     * Starts the app anew from its launcher, which takes a logged-out user to the login screen.
     */
    public void jumpToLogin() {
        // Starts the launcher activity on top of the current stack; no activity is finished here.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    public void exitApp() {
        // Each finished activity removes itself in onDestroy, which is why the manager iterates
        // over a copy.
        getActivityStackManager().finishAllActivity();
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window supplies the token; the keyboard of that window is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adds the fragments to the container and shows the first; onFragmentMenuClick switches.
     */
    public void initMultiFragment(@IdRes int containerId, Fragment... fragments) {
        this.fragments = fragments;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Each fragment is added in one transaction and all but the first hidden: with three
        // fragments, 0 shows, 1 and 2 are hidden.
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i]);
            if (i > 0) transaction.hide(fragments[i]);
        }
        transaction.commit();
    }

    /**
     * Shows the fragment at index and hides the others.
     */
    public void onFragmentMenuClick(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // An index outside 0..length-1 matches none, so every fragment ends up hidden.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    protected void initPhotoPicker() {
        photoPicker = new PhotoPicker(this);
    }

    /**
     * The cropped picture that the photo picker brought back.
     */
    protected void onPhotoPickerReturn(String imagePath) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null path from the picker reaches onPhotoPickerReturn.
        if (photoPicker != null) {
            String path = photoPicker.onActivityResult(requestCode, resultCode, data);
            if (path != null) onPhotoPickerReturn(path);
        }
    }

    /**
     * Receives an Intent with "title" and "content" extras and the notification extras as
     * customContent; the subclass gives the intent its target and starts it.
     */
    public abstract void onNotificationOpenedJumpActivity(Intent jumpIntent, String customContent);

    @Override
    public void onMessageReceived(String title, String content, String extras, String customData) {
    }

    @Override
    public void onNotificationReceived(String title, String content, String extras, String customData) {
    }

    @Override
    public void onNotificationOpened(String title, String content, String extras) {
        // The intent names no component, so the override must set one before starting it.
        onNotificationOpenedJumpActivity(new Intent().putExtra("title", title).putExtra("content", content), extras);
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
        // The activity serves both as the context and as the receiver the callbacks go to.
        globalReceiver = registerGlobalReceiver(this, this);
    }

    @Override
    public void unRegisterGlobleReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(globalReceiver);
    }

    @Override
    public void sendLogoutBroadcast() {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_LOGOUT));
    }

    @Override
    public void sendLoginBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_LOGIN));
    }

    @Override
    public void sendCommonBroadcast(String broadcast) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_COMMON).putExtra(EXTRA_BROADCAST, broadcast));
    }

    /**
     * Registers a receiver that hands the common, login and logout broadcasts to receiver.
     */
    public static BroadcastReceiver registerGlobalReceiver(Context context, final IGlobalReceiver receiver) {
        // The anonymous receiver holds the IGlobalReceiver, which stays reachable until it is
        // unregistered.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case ACTION_COMMON:
                        receiver.onCommonBroadcastReceive(intent, intent.getStringExtra(EXTRA_BROADCAST));
                        break;
                    case ACTION_LOGIN:
                        receiver.onLogin(intent);
                        break;
                    case ACTION_LOGOUT:
                        receiver.onLogout(intent);
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_COMMON);
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        // Returned so the caller can later unregister this same object.
        return broadcastReceiver;
    }
}

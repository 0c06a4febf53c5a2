package com.jalbetia.spokesman.global;

import android.app.Application;

import com.google.gson.Gson;
import com.jalbetia.spokesman.bean.UserBean;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the logged-in user (null when logged out), restored at start from the stored "user".
 * The user is getLoginUser(): a getUser() would clash with Context.getUser() of the platform.
 */
public class MyApplication extends Application {

    private UserBean.Data user;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        String json = ZSharedPreferences.getInstance(this).getString("user", "");
        user = StringUtil.isEmptyOrNull(json) ? null : new Gson().fromJson(json, UserBean.Data.class);
    }

    public UserBean.Data getLoginUser() {
        return user;
    }

    public void setUser(UserBean.Data user) {
        this.user = user;
    }
}

/*
 * Wraps the HTTP library's callback for screens. onBefore opens a ProgressDialog when isShow is
 * true, parseNetworkResponse turns the body into clazz with Gson, onError shows a network-error
 * toast, and onAfter closes the dialog. Subclasses in this code override onResponse.
 */
package com.jalbetia.spokesman.global;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalbetia.spokesman.R;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.drasalin.util.PopUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the reply into T with Gson; a reply that gives no T goes to onError, so onResponse
 * always gets a bean. While the request runs a loading dialog shows, unless isShow is false.
 */
public abstract class SignJsonCallback<T> extends AbsCallback<T> {

    private final Context context;
    private final Class<T> clazz;
    private final boolean isShow;
    /**
     * Set only in onBefore when isShow is true. It stays null otherwise, which onAfter checks.
     */
    private ProgressDialog loadingDialog;

    public SignJsonCallback(Context context, Class<T> clazz) {
        this(context, clazz, true);
    }

    public SignJsonCallback(Context context, Class<T> clazz, boolean isShow) {
        this.context = context;
        this.clazz = clazz;
        this.isShow = isShow;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (isShow) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.show();
        }
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // Gson returns null for an empty body, and the next check turns that into an exception.
        T t = new Gson().fromJson(response.body().string(), clazz);
        if (t == null) {
            throw new JsonParseException("empty reply");
        }
        return t;
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        super.onError(isFromCache, call, response, e);
        // Every error that reaches here gets the same toast; the exception's own message is not
        // shown.
        PopUtil.toast(context, R.string.network_error);
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        super.onAfter(isFromCache, t, call, response, e);
        // The isShowing check skips dismissing a dialog that has already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

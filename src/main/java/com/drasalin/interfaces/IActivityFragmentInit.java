/*
 * Declares the setup hooks an implementer supplies: two layout resource IDs to inflate, callbacks
 * handed the root and inflated views, and separate steps for attaching listeners and loading
 * initial values.
 */
package com.drasalin.interfaces;

import android.view.View;

public interface IActivityFragmentInit {
    /**
     * 公共标题栏layout的父View
     *
     * @return 公共标题栏layout的父View的ID
     */
    public int inflateBaseLayoutId();

    /**
     * 主layout
     *
     * @return 主layout的ID
     */
    public int inflateMainLayoutId();

    /**
     * 初始化标题栏View
     */
    public void initBaseView(View rootView);

    /**
     * 初始化View
     */
    public void initView(View inflatedView);

    /**
     * 设置Listener
     */
    public void setListener();

    /**
     * 初始化数据
     */
    public void initValue();

}

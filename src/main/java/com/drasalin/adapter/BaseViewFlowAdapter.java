package com.drasalin.adapter;

import android.content.Context;

/**
 * The adapter of a ViewFlow: one page per item.
 */
public abstract class BaseViewFlowAdapter<T> extends ZBaseAdapterAdvance<T> {

    public BaseViewFlowAdapter(Context context) {
        super(context);
    }
}

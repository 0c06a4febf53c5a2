/*
 * Callback handed the view whose confirm action was clicked.
 */
package com.drasalin.listener;

import android.view.View;

public interface OnConfirmClickListener {
    void onConfirmClick(View view);
}

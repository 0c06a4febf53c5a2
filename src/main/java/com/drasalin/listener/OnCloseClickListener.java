/*
 * Callback handed the view whose close action was clicked.
 */
package com.drasalin.listener;

import android.view.View;

public interface OnCloseClickListener {
    void onCloseClick(View view);
}

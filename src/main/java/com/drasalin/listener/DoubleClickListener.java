/*
 * Callback handed the view on which a double click occurred.
 */
package com.drasalin.listener;

import android.view.View;

public interface DoubleClickListener {
    void onDoubleClick(View view);
}

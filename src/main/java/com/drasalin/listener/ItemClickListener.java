/*
 * Callback handed the clicked view together with its item position.
 */
package com.drasalin.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}

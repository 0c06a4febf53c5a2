/*
 * Wraps a focusable PopupWindow shown at the bottom of an activity's decor view that, when dark is
 * set, lowers the activity window's alpha until dismissal sets it back to full.
 */
package com.drasalin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup shown at the bottom of an activity; when dark, the activity is dimmed while it shows.
 */
public class AlphaPopupWindow extends PopupWindow {

    private static final float DARK_ALPHA = 0.5f;

    private boolean dark;
    private Activity shownOn;

    public AlphaPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the non-null background, lets touches outside the popup dismiss it.
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal; when nothing was dimmed it just writes 1 again, and
                // before any show it returns early.
                setWindowAlpha(1f);
            }
        });
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public void showAtBottom(Activity activity) {
        // Recorded before dimming, since setWindowAlpha does nothing while shownOn is null.
        shownOn = activity;
        if (dark) {
            setWindowAlpha(DARK_ALPHA);
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The same, sliding up when shown and down when dismissed.
     */
    public void showAtBottomWithUpDownAnim(Activity activity) {
        // Reuses the platform's input method animation to slide the popup up and down.
        setAnimationStyle(android.R.style.Animation_InputMethod);
        showAtBottom(activity);
    }

    private void setWindowAlpha(float alpha) {
        if (shownOn == null) return;
        WindowManager.LayoutParams lp = shownOn.getWindow().getAttributes();
        lp.alpha = alpha;
        shownOn.getWindow().setAttributes(lp);
    }
}

/*
 * Expects two children, the header first and the panel second. The panel is shown or hidden at
 * once, or opened and closed by animating its layout height over 200 ms, after which its height
 * goes back to WRAP_CONTENT.
 */
package com.jalbetia.spokesman.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout of two children: a header that always shows, then a panel that expands below
 * it and closes again.
 */
public class ExpandableItemView extends LinearLayout {

    private static final long DURATION = 200;

    public ExpandableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getNonExpandView() {
        return getChildAt(0);
    }

    private View getExpandView() {
        return getChildAt(1);
    }

    public void setExpandViewVisibility() {
        getExpandView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getExpandView().setVisibility(VISIBLE);
    }

    public void setExpandViewGone() {
        getExpandView().setVisibility(GONE);
    }

    public void expandExpandView() {
        View panel = getExpandView();
        // Measures at this view's exact width with unbounded height, which gives the panel's full
        // height even while it is GONE; this view must already be laid out, or the width used is
        // 0.
        panel.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, panel.getMeasuredHeight(), VISIBLE);
    }

    public void closeExpandView() {
        animateHeight(getExpandView().getHeight(), 0, GONE);
    }

    private void animateHeight(int from, int to, final int endVisibility) {
        final View panel = getExpandView();
        panel.getLayoutParams().height = from;
        // Made visible at the start height before the animator runs, so a GONE panel can grow from
        // 0.
        panel.setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panel.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                panel.requestLayout();
                if (animation.getAnimatedFraction() == 1f) {
                    // On the last frame the fixed height gives way to WRAP_CONTENT and the
                    // requested visibility is set, so closing ends GONE and later content changes
                    // still resize an open panel.
                    panel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    panel.setVisibility(endVisibility);
                }
            }
        });
        animator.start();
    }
}

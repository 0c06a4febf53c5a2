/*
 * Rotates an arrow image about its centre between 0 and 180 degrees in 200 ms, up one way and down
 * the other.
 */
package com.jalbetia.spokesman.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Turns an arrow half round and back.
 */
public class RotateAnimUtil {

    private static final long DURATION = 200;

    private final ImageView arrow;

    public RotateAnimUtil(Context context, ImageView arrow) {
        this.arrow = arrow;
    }

    public void rotateUp() {
        rotate(0, 180);
    }

    public void rotateDown() {
        rotate(180, 0);
    }

    private void rotate(float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        // Keeps the end angle once the animation is over, so rotateDown's start at 180 matches an
        // arrow left turned by rotateUp.
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }
}

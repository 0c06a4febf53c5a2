package com.drasalin.listener;

/**
 * v - oldv gives the vertical step, e.g. v=120 and oldv=100 mean 20 pixels further down.
 */
public interface ScrollViewListener {
    /**
     * Called when the scroll position of the ScrollView changes
     *
     * @param h    Current horizontal scroll origin
     * @param v    Current vertical scroll origin
     * @param oldh Previous horizontal scroll origin
     * @param oldv Previous vertical scroll origin
     */
    void onScrollChanged(int h, int v, int oldh, int oldv);
}

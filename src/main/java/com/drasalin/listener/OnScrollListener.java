/*
 * Three argument-less callbacks named for a scroll's beginning, end and progress.
 */
package com.drasalin.listener;

public interface OnScrollListener {

    void onBegin();

    void onEnd();

    void onScroll();
}

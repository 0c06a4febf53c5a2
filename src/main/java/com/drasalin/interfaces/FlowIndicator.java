package com.drasalin.interfaces;

import com.drasalin.view.ViewFlow;

/**
 * An interface which is implemented by Indicators, so that they can be
 * connected to ViewFlow, thus updating their state.
 * <p/>
 * Reference to the ViewFlow object is given through {@link #setViewFlow(com.drasalin.view.ViewFlow)}, so
 * that the indicators can extract data from it, if necessary.
 * <p/>
 * The {@link com.drasalin.view.ViewFlow.ViewSwitchListener} interface is connected to ViewFlow, thus updating the indicators state on screen changes.
 * Additionally to screen changes, it also is responsible for reacting on scrolling.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the ViewFlow, so that it can be used to extract data
     * @param view ViewFlow that needs to connect to the indicator
     */
    void setViewFlow(ViewFlow view);

    /**
     * Called when the connected ViewFlow is scrolled
     * @param h Current horizontal scroll origin
     * @param v Current vertical scroll origin
     * @param oldh Previous horizontal scroll origin
     * @param oldv Previous vertical scroll origin
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}

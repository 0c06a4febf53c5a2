/*
 * Adapts a list Adapter to a ViewPager, adds a timed page advance and keeps a FlowIndicator told
 * of scrolls and page switches. setAdapter wraps the Adapter in a PagerAdapter that builds each
 * page on demand and tags it with its position, which findViewWithTag later uses to hand the
 * indicator the shown page. The timer is a self-reposting Runnable on a main-thread Handler,
 * controlled by startAutoFlowTimer, stopAutoFlowTimer and destoryView. sideBuffer, set by the
 * caller, is both the count the timer wraps at and the count the indicator reads.
 */
package com.drasalin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.drasalin.interfaces.FlowIndicator;

/**
 * Shows the views of an Adapter one page at a time (a banner carousel): swipe between them, or
 * let it flow on by itself every timeSpan ms, back to the first after the last. A FlowIndicator
 * follows the pages.
 */
public class ViewFlow extends ViewPager {

    /**
     * Told of the page shown after every switch.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    private FlowIndicator flowIndicator;
    private boolean isAutoFlow;
    private long timeSpan = 3000;
    private int sideBuffer;
    /**
     * Main looper, so flow runs on the UI thread, where setCurrentItem must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            // Wraps with modulo: with sideBuffer 4, page 3 goes to 0. With 0 or 1 page nothing
            // moves, but the runnable keeps reposting.
            if (sideBuffer > 1) {
                setCurrentItem((getCurrentItem() + 1) % sideBuffer);
            }
            // Reposts itself, so it runs every timeSpan ms until removeCallbacks stops it.
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (flowIndicator != null) {
                    // Turns page index plus offset into an overall horizontal scroll: page 2 of a
                    // 1080-pixel-wide flow, 300 pixels into the swipe, gives 2460.
                    int h = position * getWidth() + positionOffsetPixels;
                    flowIndicator.onScrolled(h, 0, h, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (flowIndicator != null) {
                    flowIndicator.onSwitched(findViewWithTag(position), position);
                }
            }
        });
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        // Links both ways, so the indicator can read getSideBuffer when drawing; the argument must
        // not be null.
        flowIndicator.setViewFlow(this);
    }

    public void setIsAutoFlow(boolean isAutoFlow) {
        this.isAutoFlow = isAutoFlow;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * The number of pages: the adapter's items.
     */
    public void setSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        if (flowIndicator != null) {
            flowIndicator.onSwitched(findViewWithTag(getCurrentItem()), getCurrentItem());
        }
    }

    public int getSideBuffer() {
        return sideBuffer;
    }

    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return ViewFlow.this.adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = ViewFlow.this.adapter.getView(position, null, container);
                view.setTag(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so adapter changes always show.
                return POSITION_NONE;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pagerAdapter.notifyDataSetChanged();
            }
        });
        setAdapter(pagerAdapter);
    }

    public void startAutoFlowTimer() {
        // Removes any pending post first, so repeated starts never queue two timers.
        stopAutoFlowTimer();
        if (isAutoFlow) {
            handler.postDelayed(flow, timeSpan);
        }
    }

    public void stopAutoFlowTimer() {
        handler.removeCallbacks(flow);
    }

    public void destoryView() {
        stopAutoFlowTimer();
        removeAllViews();
    }
}

package com.drasalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to reveal a menu. Its one child is a horizontal LinearLayout holding the
 * content, stretched to the row's width, and then the menu. Let go past half the menu and it
 * opens, otherwise it closes.
 */
public class SlidingMenu extends HorizontalScrollView {

    public interface OnOpenListener {
        void onOpen(SlidingMenu menu);
    }

    private OnOpenListener onOpenListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = ((ViewGroup) getChildAt(0)).getChildAt(0);
        content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int menuWidth() {
        return ((ViewGroup) getChildAt(0)).getChildAt(1).getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getScrollX() > menuWidth() / 2) {
                open();
            } else {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void open() {
        smoothScrollTo(menuWidth(), 0);
        if (onOpenListener != null) onOpenListener.onOpen(this);
    }

    public void close() {
        smoothScrollTo(0, 0);
    }
}

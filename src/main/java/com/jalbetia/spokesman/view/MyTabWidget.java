/*
 * Makes each child a tab: a click selects that child alone and tells the listener with clicked
 * true, while setCurrentTab changes the selection without telling anyone.
 */
package com.jalbetia.spokesman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bottom tab bar made of its child views, one tab each; the current tab is selected.
 */
public class MyTabWidget extends LinearLayout {

    public interface OnMyTabSelectionChanged {
        void onTabSelectionChanged(int tabIndex, boolean clicked);
    }

    private OnMyTabSelectionChanged selectionChangedListener;

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so every child from the layout gets a listener; children added
        // later get none.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                    // The listener may be unset.
                    if (selectionChangedListener != null) {
                        selectionChangedListener.onTabSelectionChanged(index, true);
                    }
                }
            });
        }
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // Selects only the child at index; an index outside the children leaves all of them
            // unselected.
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setSelectionChangedListener(OnMyTabSelectionChanged listener) {
        selectionChangedListener = listener;
    }
}

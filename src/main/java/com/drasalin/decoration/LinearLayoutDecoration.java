/*
 * Draws a divider under each row of a vertical RecyclerView. getItemOffsets reserves height pixels
 * below a row and onDraw paints the divider into that gap; both ask hasDivider, so the header slot
 * at position 0 of a ZBaseRecyclerAdapter gets neither space nor line.
 */
package com.drasalin.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.ScreenUtil;

/**
 * Divider below each row of a vertical list: a thin grey line, or the given drawable at its own
 * height. The header slot of a ZBaseRecyclerAdapter gets none.
 */
public class LinearLayoutDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;

    public LinearLayoutDecoration(Context context) {
        divider = new ColorDrawable(Color.parseColor("#E5E5E5"));
        // Never thinner than one pixel, however dip2px rounds half a dp.
        height = Math.max(1, ScreenUtil.dip2px(context, 0.5f));
    }

    public LinearLayoutDecoration(Context context, @DrawableRes int dividerRes) {
        divider = context.getResources().getDrawable(dividerRes);
        // The height comes from the drawable itself.
        height = divider.getIntrinsicHeight();
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // Only the adapter type and position matter; any other adapter gives every row a divider.
        return !(parent.getAdapter() instanceof ZBaseRecyclerAdapter && parent.getChildAdapterPosition(child) == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            // Drawn from the child's bottom edge into the reserved gap, across the list width
            // between its horizontal paddings.
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height);
            divider.draw(c);
        }
    }
}

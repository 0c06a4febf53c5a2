/*
 * Draws a centred row of dots for a ViewFlow's pages, repainting when the flow or the selected
 * page changes; scroll offsets are ignored.
 */
package com.drasalin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasalin.interfaces.FlowIndicator;

/**
 * One dot per page of its ViewFlow, the current page's dot filled white and the others pale.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow viewFlow;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3.5dp in pixels, so the dots keep their physical size across screen densities.
        radius = 3.5f * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
    }

    @Override
    public void onSwitched(View view, int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot count comes from the flow's sideBuffer; with no flow set, nothing is drawn.
        int count = viewFlow == null ? 0 : viewFlow.getSideBuffer();
        float step = radius * 4;
        // Centres the row: dots sit 4 radii apart, so with 3 dots and radius 7 the row spans 56
        // pixels and starts at (width - 56) / 2.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}

/*
 * Draws a horizontal row of equal filled circles, with one optional highlighted dot, as a
 * page-indicator style view. The count sets the measured size, and the focus index picks which dot
 * uses the focus colour. One shared Paint is recoloured per dot on every draw. The default colours
 * are white and black.
 */
package com.drasalin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasalin.R;

/**
 * 圆点控件
 */
@Deprecated
public class LittleDotMulti extends View {

    private int mRadius=8;
    private int roundWidth=2;
    private int mColor;
    private Paint paint;
    private int mFocusColor;
    private Paint.Style style= Paint.Style.FILL;
    //圆点的数量
    private int mCount=1;
    private int spacing=mRadius*2;
    /**
     * The default of -1 highlights no dot. Any index outside 0..count-1 behaves the same, because
     * the draw loop never matches it.
     */
    private int mFocusIndex=-1;

    public LittleDotMulti(Context context) {
        this(context,null);
    }


    public LittleDotMulti(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LittleDotMulti(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);
        initView();
    }

    private void initView(){
        mColor=getResources().getColor(R.color.white);
        mFocusColor=getResources().getColor(R.color.black);
        paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(style);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes (radius + stroke) * 2 plus a gap between dots. With the defaults and a
        // count of 3, the width is 20 * 3 + 16 * 2 = 92 and the height is 20.
        setMeasuredDimension((mRadius+roundWidth)*2*mCount+spacing*Math.max(0,mCount-1),(mRadius+roundWidth)*2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        int cy=h/2;
        for(int i=0;i<mCount;i++) {
            if(mFocusIndex==i){
                paint.setColor(mFocusColor);
            }else{
                paint.setColor(mColor);
            }
            // Centres step by one dot width plus the spacing. With the defaults they fall at x =
            // 10, 46 and 82.
            canvas.drawCircle((mRadius+roundWidth)+(((mRadius+roundWidth)*2)+spacing)*i, cy, mRadius,paint);
        }
    }

    public void setDColor(int color) {
        if (mColor != color) {
            mColor = color;
            invalidate();
        }
    }

    public void setFocusColor(int color){
        if(mFocusColor!=color){
            mFocusColor=color;
            invalidate();
        }
    }

    public void setCount(int count) {
        if (mCount != count) {
            // A negative count clamps to 0, which gives zero width. It calls requestLayout because
            // the count changes the size, while the colour setters only redraw.
            mCount = Math.max(0, count);
            requestLayout();
        }
    }

    public void setFocusIndex(int index) {
        if (mFocusIndex != index) {
            mFocusIndex = index;
            invalidate();
        }
    }
}

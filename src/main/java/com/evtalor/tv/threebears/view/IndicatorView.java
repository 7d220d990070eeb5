/*
 * Draws a centred row of maxCount circles whose diameter is the view's height, with centres 1.5
 * diameters apart. The dot at selectPosition is filled white and the others gray. Each setter
 * stores its value and invalidates the view, so the next onDraw picks it up.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, with the selected page's dot highlighted.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxCount;
    private int selectPosition;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float step = radius * 3;
        // Example: width 200, height 20, 5 dots gives radius 10, step 30 and a first centre at
        // (200 − 30·4)/2 = 40, so centres fall at 40, 70, 100, 130 and 160, evenly around the
        // middle; maxCount 0 draws nothing.
        float x = (getWidth() - step * (maxCount - 1)) / 2f;
        for (int i = 0; i < maxCount; i++) {
            // A selectPosition outside 0..maxCount−1 matches no dot, so every dot is drawn gray.
            paint.setColor(i == selectPosition ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, radius, radius, paint);
        }
    }
}

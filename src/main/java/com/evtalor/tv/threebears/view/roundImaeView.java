/*
 * Clips its image to a circle before the normal ImageView drawing. On each onDraw it rebuilds a
 * circle centred in the view with a radius of half the smaller side, then draws the picture inside
 * it; a 120×80 view gets a circle of radius 40 centred at (60, 40).
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (the user's head picture).
 */
public class roundImaeView extends ImageView {
    /**
     * Reused across draws and reset each time, so a change of size gives a new circle.
     */
    private final Path path = new Path();

    public roundImaeView(Context context) {
        super(context);
    }

    public roundImaeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

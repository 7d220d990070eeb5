// Stand-in for com.zhy.autolayout (not available here): scales a child's layout width/height/margins given in px
// from the 1920x1080 design size to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

class AutoLayoutHelper {
    /**
     * The design size is fixed here, whereas AutoLayout reads design_width and design_height from
     * the manifest's meta-data.
     */
    private static final float DESIGN_WIDTH = 1920f, DESIGN_HEIGHT = 1080f;
    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom};

    /**
     * Only width, height and margins are scaled here; AutoLayout also scales attributes such as
     * padding and text size.
     */
    static <T extends ViewGroup.LayoutParams> T scale(Context context, AttributeSet attrs, T lp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float sx = dm.widthPixels / DESIGN_WIDTH, sy = dm.heightPixels / DESIGN_HEIGHT;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        lp.width = px(a, 0, lp.width, sx);
        lp.height = px(a, 1, lp.height, sy);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            boolean all = a.hasValue(2);
            mp.leftMargin = px(a, all ? 2 : 3, mp.leftMargin, sx);
            mp.topMargin = px(a, all ? 2 : 4, mp.topMargin, sy);
            mp.rightMargin = px(a, all ? 2 : 5, mp.rightMargin, sx);
            mp.bottomMargin = px(a, all ? 2 : 6, mp.bottomMargin, sy);
        }
        a.recycle();
        return lp;
    }

    private static int px(TypedArray a, int index, int value, float scale) {
        TypedValue v = a.peekValue(index);
        if (v == null || v.type != TypedValue.TYPE_DIMENSION || v.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
            return value;
        }
        return Math.round(TypedValue.complexToFloat(v.data) * scale);
    }
}

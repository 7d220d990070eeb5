/*
 * Swaps the framework FrameLayout, LinearLayout and RelativeLayout for their AutoLayout versions
 * as layouts are inflated, so activities built on it get those containers. Any other tag falls
 * through to the superclass.
 */
package com.evtalor.tv.threebears.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtalor.tv.threebears.framewrok.frame.BaseFragmentActivity;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class BaseTvActivity extends BaseFragmentActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        ViewGroup v = null;
        // Only bare tag names match, so a fully qualified class name in XML is not swapped.
        if (name.equals("FrameLayout")) {
            v = new AutoFrameLayout(context, attrs);
        }
        if (name.equals("LinearLayout")) {
            v = new AutoLinearLayout(context, attrs);
        }
        if (name.equals("RelativeLayout")) {
            v = new AutoRelativeLayout(context, attrs);
        }
        if (v != null) {
            return v;
        }
        return super.onCreateView(name, context, attrs);

    }
}

/*
 * A plain EditText subclass with only the two standard constructors, so it behaves like EditText
 * whether it is built in code or inflated from layout XML.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field of the register page.
 */
public class LineEdittext extends EditText {

    public LineEdittext(Context context) {
        super(context);
    }

    public LineEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * String constants naming animatable view properties, such as "translationX" or "scaleY", plus a
 * duration constant of 300. A property animation looks properties up by name, so each value must
 * match exactly.
 */
package com.evtalor.tv.threebears.newmoudel;

public class AnimModel {

    public static final String TransX = "translationX";
    public static final String TransY = "translationY";
    public static final String x = "x";
    public static final String y = "y";
    public static final String rotationX = "rotationX";
    public static final String rotationY = "rotationY";
    public static final String rotation = "rotation";
    public static final String aplha = "aplha";
    public static final String pivotX = "pivotX";
    public static final String pivotY = "pivotY";

    public static final int Duration_300 = 300;

    public static final String scaleX = "scaleX";
    public static final String scaleY = "scaleY";
}

/*
 * Stateless static helpers. showToast and dpToPx use Framework.appContext instead of a passed
 * Context, so they need Framework to have set it first.
 */
package com.evtalor.tv.threebears.framewrok.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.evtalor.tv.threebears.framewrok.Framework;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Static helpers: opening screens, toasts, screen and package facts, QR codes and generic types.
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) intent.putExtras(extras);
        // Starting an activity from a non-Activity context needs the new-task flag; when started
        // from an Activity, the new screen joins that activity's task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    /** Shows the message to the user as a short toast. */
    public static void showToast(String message) {
        Toast.makeText(Framework.appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure to read the package info gives "" rather than an exception.
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int toPixels(Context context, float dp) {
        // Adding 0.5 and then casting rounds positive results to the nearest pixel: 10 dp at
        // density 1.5 is 15.0 and gives 15, and 3 dp gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return toPixels(Framework.appContext, dp);
    }

    public static Bitmap encodeQr(String content, int size) throws WriterException {
        // size is the requested width and height. The bitmap takes its dimensions from the
        // returned matrix, not from size.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The first parameterized generic superclass of the class, or null when there is none. */
    public static ParameterizedType getParameterizedType(Class<?> clazz) {
        // Starts at the class itself and walks up toward Object, so for class A extends Base<User>
        // it returns Base<User>; a class whose parents are all raw gives null.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) return (ParameterizedType) type;
        }
        return null;
    }

    /** "wifi", "ethernet" or "mobile" for the active network, or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) return "none";
        // Any other active type, such as Bluetooth or VPN, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_ETHERNET ? "ethernet" : "mobile";
    }
}

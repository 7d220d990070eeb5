/*
 * A popup window that shows the view_popu layout at its natural size, centred over a parent view.
 * The constructor inflates the content immediately, so the popup is ready as soon as it is
 * created.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtalor.tv.threebears.R;

public class PopupView extends PopupWindow {

    private Context context ;


    public PopupView(Context context ) {
        super();
        this.context = context ;
        this.initView();
    }

    private void initView() {

        View popView = LayoutInflater.from(context).inflate(R.layout.view_popu,null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key focus stays with the window underneath while the popup is shown.
        setFocusable(false);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
    }


    public void show(ViewGroup parentView){

        // Gravity.CENTER with zero offsets centres the popup in the window that holds parentView.
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
}

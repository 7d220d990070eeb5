/*
 * A centered, non-focusable popup that shows the view_popu layout over a parent view. Construct it
 * with a context, call showPopu to display it and dissPopuWindow to hide it. destory only drops
 * the held context.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evtalor.tv.threebears.R;

public class DownLoadCorePopu extends PopupWindow{
	
	private Context mContext;

    public DownLoadCorePopu(Context context){
        mContext = context;
        initView();
    }

    private void initView(){
        ViewGroup Group = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_popu, null);
        setContentView(Group);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-focusable PopupWindow does not take key events, so D-pad input keeps going to the
        // window underneath while the popup is shown.
        setFocusable(false);
        setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss(){
            }
        });
    }

    public void showPopu(ViewGroup parentView){
        // The parent view only supplies the window token; Gravity.CENTER with zero offsets centers
        // the popup in that window.
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public void dissPopuWindow(){
        dismiss();
    }

    /**
     * Only clears the context reference and does not dismiss the popup, so call dissPopuWindow
     * first if it is showing.
     */
    public void destory(){
        if(mContext != null){
            mContext = null;
        }
    }
}

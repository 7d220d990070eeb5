/*
 * AppCompat base activity that registers with LifecycleModule and triggers PreloadModule on
 * create, and forwards resume and pause to ActivityTracker. On destroy it cancels requests,
 * removes itself from LifecycleModule and releases through DestroyModule. Saved state lives in the
 * intent's extras: onCreate merges the restored bundle into them and onSaveInstanceState copies
 * them back out, so getIntent().getExtras() holds the same values across recreation.
 */
package com.evtalor.tv.threebears.framewrok.frame;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.evtalor.tv.threebears.framewrok.module.ActivityTracker;
import com.evtalor.tv.threebears.framewrok.module.DestroyModule;
import com.evtalor.tv.threebears.framewrok.module.LifecycleModule;
import com.evtalor.tv.threebears.framewrok.module.PreloadModule;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;

public class FrameworkFragmentActivity extends AppCompatActivity {


    protected ServiceManager moduleManager;
    protected LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle bundle) {

        inflater = this.getLayoutInflater();
        super.onCreate(bundle);
        if (bundle != null) {
            // putExtras merges it into the intent's extras, or makes it the extras when there are none.
            this.getIntent().putExtras(bundle);
        }
        moduleManager = ServiceManager.getInstance();

        moduleManager.getService(LifecycleModule.class).addActivity(this);
        moduleManager.getService(PreloadModule.class).preload();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private int themeResId;
    private boolean active = true;

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // Keeps the theme resource id most recently applied; first is true only when the theme is
        // applied for the first time.
        themeResId = resid;

    }

    @Override
    protected void onResume() {
        super.onResume();
        moduleManager.getService(ActivityTracker.class).onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        moduleManager.getService(ActivityTracker.class).onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy runs, and moduleManager is nulled
        // only after the last service call that needs it.
        moduleManager.getService(RequestService.class).cancelAll(this);

        super.onDestroy();

        moduleManager.getService(LifecycleModule.class).removeActivity(this);
        moduleManager.getService(DestroyModule.class).release(this);
        inflater = null;
        moduleManager = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (getIntent() != null && getIntent().getExtras() != null) bundle.putAll(getIntent().getExtras());
    }

    public void backClick(View view) {finish();}

    public boolean isKeepScreenOn() {return false;}
}

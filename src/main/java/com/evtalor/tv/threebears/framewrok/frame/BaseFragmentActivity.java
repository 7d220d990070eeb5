/*
 * Base activity that wires each screen into the framework services. On create it registers with
 * LifecycleModule and runs StartupModule and PreloadModule. Resume and pause are forwarded to
 * ActivityTracker. On destroy it cancels its requests in RequestService, detaches from
 * LifecycleModule and hands itself to DestroyModule. A single extras Bundle, taken from saved
 * state or else the launch intent, is written back into saved state so it survives recreation.
 */
package com.evtalor.tv.threebears.framewrok.frame;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evtalor.tv.threebears.framewrok.module.ActivityTracker;
import com.evtalor.tv.threebears.framewrok.module.DestroyModule;
import com.evtalor.tv.threebears.framewrok.module.LifecycleModule;
import com.evtalor.tv.threebears.framewrok.module.PreloadModule;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.module.StartupModule;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;

public class BaseFragmentActivity extends FragmentActivity{
	protected Bundle extras;

	protected ServiceManager moduleManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set, so subclasses should
		// call setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Saved state wins over the intent: after recreation this bundle holds what
		// onSaveInstanceState copied from extras, so the intent extras are read only on first
		// launch.
		extras = savedInstanceState;
		if(extras == null) extras = getIntent().getExtras();
		
		inflater = LayoutInflater.from(this);
		moduleManager = ServiceManager.getInstance();
		moduleManager.getService(LifecycleModule.class).addActivity(this);
		moduleManager.getService(StartupModule.class).start();
		moduleManager.getService(PreloadModule.class).preload();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isKeepScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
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
		super.onDestroy();
		inflater = null;

		// These calls run after super.onDestroy, so cancelling this activity's requests and
		// releasing its module references are the last steps of teardown.
		moduleManager.getService(RequestService.class).cancelAll(this);
		moduleManager.getService(LifecycleModule.class).detachActivity(this);
		moduleManager.getService(DestroyModule.class).release(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (extras != null)	outState.putAll(extras);
	}
	
	public void logMessage(String message) {
		ActivityNavigator.showToast(message);
	}

	protected String getExtraString(String key) {
		return extras == null ? null : extras.getString(key);
	}

	protected <T extends ComponentBase> T getModule(Class<T> moduleClass) {
		return ServiceManager.getInstance().getService(moduleClass);
	}

	protected <T extends ComponentBase> T getSingleton(Class<T> moduleClass) {
		return getModule(moduleClass);
	}

	protected LayoutInflater inflater;

	public void backClick(View view) {finish();}
	/**
	 * Default is false. Overriding it to true makes onCreate add the keep-screen-on flag
	 * on API 19+.
	 */
	public boolean isKeepScreenOn() {return false;}
}

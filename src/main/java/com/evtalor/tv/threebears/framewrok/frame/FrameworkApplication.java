/*
 * Application entry point. It installs MultiDex in attachBaseContext, before classes from
 * secondary dex files can be loaded, and then initialises Framework in offline mode once the
 * application is created.
 */
package com.evtalor.tv.threebears.framewrok.frame;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.FrameworkConfig;

public class FrameworkApplication  extends Application{

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Framework.init(this, new FrameworkConfig.Builder().setOfflineMode(true).build());
		
	}
}

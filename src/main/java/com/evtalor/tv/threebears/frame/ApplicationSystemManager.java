/*
 * Keeps one process-wide pool of application subsystems keyed by string constants and creates each
 * one lazily. Every typed getter looks up its key and, on a miss, calls createSystem, which builds
 * the subsystem, initialises it with the stored application context and caches it. initSystem must
 * therefore run before any getter, or subsystems are created with a null context. destoryAllSystem
 * clears and nulls the pool, so any getter or destorySystem called afterwards throws
 * NullPointerException.
 */
package com.evtalor.tv.threebears.frame;

import android.content.Context;

import com.evtalor.framework.frame.ISystemManager;
import com.evtalor.framework.frame.SystemBase;
import com.evtalor.tv.threebears.system.SystemConfig;
import com.evtalor.tv.threebears.system.SystemHistory;
import com.evtalor.tv.threebears.system.SystemHttpRequests;
import com.evtalor.tv.threebears.system.SystemPreference;
import com.evtalor.tv.threebears.system.SystemSearchPreference;
import com.evtalor.tv.threebears.system.SystemUser;

import java.util.HashMap;

/**
 * 
 * 功能：应用级别组件管理
 * 
 * 
 */
public class ApplicationSystemManager implements ISystemManager {

	//模板系统key值
	public final static String SYSTEM_COMMON = "system_common";
	//用户系统key值
	public final static String SYSTEM_USER = "system_user";
	//系统配置key值
	public final static String SYSTEM_CONFIG = "system_config";
	//系统历史纪录key值
	public final static String SYSTEM_HISTORY = "system_history";
	//系统请求方法key值
	public final static String SYSTEM_HTTP_REQUESTS = "system_http_requests";
	// 搜索preference key值
	public final static String SYSTEM_SEARCH_PREFERENCE = "system_search_preference";
	//系统偏好key值
	public final static String SYSTEM_PREFERENCE= "system_preference";
	//下载器Key
	public final static String SYSTEM_DOWNLOAD = "system_download";

	//应用级别管理器
	private static ApplicationSystemManager mInstance;
	/**
	 * Set only by initSystem and null until then; createSystem hands this same context to every
	 * subsystem it builds.
	 */
	private Context mContext;
	//系统池
	public HashMap<String, SystemBase> mSystemPool = new HashMap<String, SystemBase>();

	/**
	 * Private, so instances come only from getInstance.
	 */
	private ApplicationSystemManager() {

	}
	
	public static ApplicationSystemManager getInstance() {
		// The single instance is created on the first call and returned unchanged on every later
		// call.
		if(mInstance == null) {
			synchronized (ApplicationSystemManager.class) {
				mInstance = new ApplicationSystemManager();
			}
		}
		return mInstance;
	}
	
	@Override
	public void initSystem(Context context) {
		// Keeps the application context rather than the caller's context, so pooled subsystems are
		// not tied to the component that called initSystem.
		this.mContext = context.getApplicationContext();
	}

	@Override
	public void destoryAllSystem() {
		// The pool is null after this line, not just empty; it is never rebuilt here.
		mSystemPool.clear();
		mSystemPool = null;
	}

	@Override
	public void destorySystem(final String key) {
		// An unknown key or a missing entry is ignored without error.
		SystemBase systemBase = mSystemPool.get(key);
		if(systemBase != null) {
			// The entry is told to tear down but stays in the pool, so the next getter for this
			// key returns the same object rather than a new one.
			systemBase.destroySystem();
		}
	}

	/**
	 * 
	 * 功能：获取用户系统
	 * 
	 */
	public SystemUser getSystemUser() {
		SystemUser systemUser;
		// Shared by all six getters: a hit is cast to the concrete type, and a miss is built and
		// cached through createSystem, so only the first call pays the creation cost. Anything of
		// another type stored under this key in the public pool would fail the cast.
		SystemBase systemBase = mSystemPool.get(SYSTEM_USER);
		if(systemBase != null) {
			systemUser = (SystemUser)systemBase;
		} else {
			systemUser = (SystemUser)createSystem(SYSTEM_USER);
		}
		return systemUser;
	}
	
	/**
	 * 
	 * 功能：获取配置系统
	 * 
	 */
	public SystemConfig getSystemConfig() {
		SystemConfig systemConfig;
		// Same lookup-or-create as getSystemUser, under SYSTEM_CONFIG; processUrl in the HTTP
		// system reaches the config through this getter.
		SystemBase systemBase = mSystemPool.get(SYSTEM_CONFIG);
		if(systemBase != null) {
			systemConfig = (SystemConfig)systemBase;
		} else {
			systemConfig = (SystemConfig)createSystem(SYSTEM_CONFIG);
		}
		return systemConfig;
	}
	/**
	 * 
	 * 功能：获取历史纪录系统
	 * 
	 */
	public SystemHistory getSystemHistory() {
		SystemHistory systemHistory;
		SystemBase systemBase = mSystemPool.get(SYSTEM_HISTORY);
		if(systemBase != null) {
			systemHistory = (SystemHistory)systemBase;
		} else {
			systemHistory = (SystemHistory)createSystem(SYSTEM_HISTORY);
		}
		return systemHistory;
	}
	/**
	 * 
	 * 功能：获取http请求系统
	 *  
	 * **/
	public SystemHttpRequests getSystemHttpRequests(){
		SystemHttpRequests  mSystemHttpRequests;
		SystemBase systemBase = mSystemPool.get(SYSTEM_HTTP_REQUESTS);
		if(systemBase != null){
			mSystemHttpRequests = (SystemHttpRequests)systemBase;
		}else{
			mSystemHttpRequests = (SystemHttpRequests)createSystem(SYSTEM_HTTP_REQUESTS);
		}
		return mSystemHttpRequests;
	}
	/**
	 * 
	 * 功能：获取偏好系统
	 *  
	 * **/
	public SystemPreference getSystemPreference(){
		SystemPreference  mSystemPreference;
		SystemBase systemBase = mSystemPool.get(SYSTEM_PREFERENCE);
		if(systemBase != null){
			mSystemPreference = (SystemPreference)systemBase;
		}else{
			mSystemPreference = (SystemPreference)createSystem(SYSTEM_PREFERENCE);
		}
		return mSystemPreference;
	}
	/**
	 * 获取SYSTEMSEARCH PREFERENCE
	 * 
	 * */

	public  SystemSearchPreference getSyetemSearchPreference() {
		SystemSearchPreference mSystemSearchPreference;
		// Same lookup-or-create pattern, under SYSTEM_SEARCH_PREFERENCE.
		SystemBase systemBase = mSystemPool.get(SYSTEM_SEARCH_PREFERENCE);
		if (systemBase != null) {
			mSystemSearchPreference = (SystemSearchPreference) systemBase;
		} else {
			mSystemSearchPreference = (SystemSearchPreference) createSystem(SYSTEM_SEARCH_PREFERENCE);
		}
		return mSystemSearchPreference;
	}
	/**
	 * 
	 * 功能：创建组件系统
	 * 
	 */
	private SystemBase createSystem(final String key) {
		// Each branch constructs the subsystem, calls its createSystem with mContext, and stores
		// it under its key before returning it, so a second request for that key hits the pool.
		SystemBase systemBase = null;
		if(key.equals(SYSTEM_USER)) {
			systemBase = new SystemUser();
			((SystemUser)systemBase).createSystem(mContext);
			mSystemPool.put(SYSTEM_USER, systemBase);
		} else if(key.equals(SYSTEM_CONFIG)) {
			systemBase = new SystemConfig();
			((SystemConfig)systemBase).createSystem(mContext);
			mSystemPool.put(SYSTEM_CONFIG, systemBase);
		} else if(key.equals(SYSTEM_HISTORY)) {
			systemBase = new SystemHistory();
			((SystemHistory)systemBase).createSystem(mContext);
			mSystemPool.put(SYSTEM_HISTORY, systemBase);
		} else if (key.equals(SYSTEM_HTTP_REQUESTS)){
			systemBase = new SystemHttpRequests();
			((SystemHttpRequests)systemBase).createSystem(mContext);
			mSystemPool.put(SYSTEM_HTTP_REQUESTS, systemBase);
		} else if(key.equals(SYSTEM_PREFERENCE)){
			systemBase = new SystemPreference();
			((SystemPreference)systemBase).createSystem(mContext);
			mSystemPool.put(SYSTEM_PREFERENCE, systemBase);
		} else if (key.equals(SYSTEM_SEARCH_PREFERENCE)) {
			systemBase = new SystemSearchPreference();
			((SystemSearchPreference) systemBase).createSystem(mContext);
			mSystemPool.put(SYSTEM_SEARCH_PREFERENCE, systemBase);
		} else {
			// SYSTEM_COMMON, SYSTEM_DOWNLOAD and any other key without a branch end here; the
			// typed getters only pass keys that have a branch.
			throw new RuntimeException("Error,not find the key=" + key);
		}
		return systemBase;
	}
	
}

/*
 * Base for API requests: a subclass adds public fields and passes its module and api names, and
 * getUrl builds the URL and serializes the whole object into one parameter. The URL is the base,
 * then module, "/" and api; when no base is given, the threebears.api.base system property
 * supplies it, with a test or production default. The subclass fields become the data member of an
 * envelope with platform "tv", the app version and uc, and its JSON goes under "params" or a key
 * set through setUrlParamsFlag.
 */
package com.evtalor.tv.threebears.newmoudel.req;

import android.text.TextUtils;

import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.request.BaseRequest;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.google.gson.Gson;

public class BaseRequestData extends BaseRequest {
	
	public class InterRequestParams{
		public Object data;
		public String platform;
		public String version;
		public String uc;
	}

	/**
	 * These fields are transient, so Gson leaves them out when this object is serialized as the
	 * envelope's data.
	 */
	private transient String mUrlParamsFlag = "params";
	private transient String mBaseUrl;
	private transient String mModule;
	private transient String mApi;

	public transient String mUc;
	
	public void setUrlParamsFlag(String mUrlParamsFlag) {
		this.mUrlParamsFlag = mUrlParamsFlag;
	}

	public BaseRequestData(String module, String api) {
		this(null, module, api);
	}

	public BaseRequestData(String baseUrl, String module, String api) {
		super();
		mBaseUrl = baseUrl;
		mModule = module;
		mApi = api;

		setLogFlag(api);
	}

	@Override
	public String getUrl() {
		// Each call rebuilds the URL and the params, so it picks up fields changed after
		// construction.
		build();
		return super.getUrl();
	}

	private BaseRequest build() {
		constructorUrl(mBaseUrl, mModule, mApi);
		// uc is read from PreferenceStore only while it is empty; the value is then kept for later
		// builds.
		if(TextUtils.isEmpty(mUc)){
			mUc = ServiceManager.getInstance().getService(PreferenceStore.class).getUc();
		}
		
		
		InterRequestParams mData = new InterRequestParams();
		mData.data = this;
		mData.platform ="tv";
		mData.version = ActivityNavigator.getVersionName(Framework.appContext);
		mData.uc = mUc;
		Gson gson = new Gson();
		getRequestParams().put(mUrlParamsFlag, gson.toJson(mData, InterRequestParams.class));
		return this;
	}

	private void constructorUrl(String baseUrl, String module, String api) {
		// A null or empty base URL selects the test or production host from
		// AppConstants.useTestServer.
		if (TextUtils.isEmpty(baseUrl)) {
			if (AppConstants.useTestServer) {
				baseUrl = System.getProperty("threebears.api.base", "https://api.app.example/ApiTest/");//测试地址
			} else {
				baseUrl = System.getProperty("threebears.api.base", "https://api.app.example/Api/");//正式地址
			}
		}
		// E.g. with no base, module "User" and api "login", the URL is the chosen base followed by
		// User/login.
		String url = baseUrl + module + "/" + api;
		setUrl(url);
	}



}

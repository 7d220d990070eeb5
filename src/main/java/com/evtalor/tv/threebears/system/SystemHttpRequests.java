/*
 * Builds request URLs for the app's HTTP API and sends them through the shared HTTP system,
 * leaving response handling to the caller's callback. Each endpoint method picks a module and an
 * action, wraps the caller's JSON data with processUrl or processSearchUrl, and calls
 * SystemHttp.get with a cache tag and two flags. processUrl reads its base address from the config
 * subsystem, so ApplicationSystemManager must be initialised first. Two helpers decode response
 * JSON into objects with Gson.
 */
package com.evtalor.tv.threebears.system;

import android.content.Context;
import android.text.TextUtils;

import com.evtalor.framework.frame.SystemBase;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.tv.threebears.frame.ApplicationSystemManager;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 功能：http请求系统
 * 
 * 
 */
public class SystemHttpRequests extends SystemBase {
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void destroy() {
		super.destroy();
	}

	/**
	 * 
	 * 功能：游戏列表
	 * 
	 */
	public void getGameofAllApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		// All endpoint methods follow this shape. They fetch the shared SystemHttp, build the URL
		// from a module and an action, and call get with a cache tag. The string argument,
		// whatever it is named, is inserted verbatim as the data field, not used as a page number.
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("game", "game_list", Page);
		mSystemHttp.get(context, url, "gameGamesOfAll", useCache, true, requestCallBack);
	}

	/**
	 * 
	 * 功能：主播列表
	 * 
	 */
	public void getAnchorGameofAllApi(final Context context,String Page,final boolean useCache,
			 final SystemHttp.RequestCallBack requestCallBack){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("game", "anchor_game_list", Page);
		// Uses the same cache tag as getGameofAllApi, even though the action differs.
		mSystemHttp.get(context, url, "gameGamesOfAll", useCache, true, requestCallBack);
	}

	/**
	 * 
	 * 功能：获取全部订单列表
	 * 
	 */
	public void getOrderGameList(final Context context,String params,
			final SystemHttp.RequestCallBack requestCallBack){

		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();

		String url = processUrl("game","order_list",params);
		// Caching is always requested here, because this method gives the caller no flag to turn
		// it off.
		mSystemHttp.get(context, url, "gameAllOrderGames", true, true, requestCallBack);
	}
	
	/**
	 * 
	 * 功能：游戏视频
	 * 
	 */
	public void getGameVideoList(final Context context,String params,
			final boolean isCache,
			final SystemHttp.RequestCallBack requestCallBack){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();

		String url = processUrl("game","order_video_list",params);
		mSystemHttp.get(context, url, "gameOrderVideo", isCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：用户登陆接口
	 * 
	 */
	public void getUserLoginApi(final Context context,String params,
			final SystemHttp.RequestCallBack requestCallBack){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("user","login",params);
		// Login, collect, praise, feedback, user data and version check all pass false for both
		// trailing flags, whatever the caller wants.
		mSystemHttp.get(context, url, "UserLogin", false, false, requestCallBack);
	}
	/**
	 * 
	 * 功能：获取视频信息
	 * 
	 */
	public void getVideoInfo(final Context context,String videoid,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("base", "video_info", videoid);
		mSystemHttp.get(context, url, "Video_info", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：获取视频信息的推荐列表
	 * 
	 */
	public void getRecommedVideoInfoList(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("base", "related", Page);
		mSystemHttp.get(context, url, "Recommed_info", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：视频系统收藏
	 * 
	 */
	public void userCollectOrDisVideo(final Context context,String params,
			final SystemHttp.RequestCallBack requestCallBack){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("user", "collect_video", params);
		mSystemHttp.get(context, url, "Collect_video", false, false, requestCallBack);
	}
	/**
	 * 
	 * 功能：视频点赞
	 * 
	 */
	public void userCryUpOrDisVideo(final Context context,String params,
			final SystemHttp.RequestCallBack requestCallBack){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("user", "praise", params);
		mSystemHttp.get(context, url, "Praise", false, false, requestCallBack);	
	}
	/**
	 * 
	 * 功能：用户个人中心的收藏的新接口
	 * 
	 */
	public void UserCollectApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("user", "collect_video_list", Page);
		mSystemHttp.get(context, url, "Collect_video_list", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：获取用户个人中心的关注主播列表
	 * 
	 */
	public void UserAnchoApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("mine", "anchor_list", Page);
		mSystemHttp.get(context, url, "Ancho_list", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：个人中心的订阅列表
	 * 
	 */
	public void userSpecialApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("mine", "order_list", Page);
		mSystemHttp.get(context, url, "Order_list", useCache, true, requestCallBack);
	}
	
	
	/**
	 * 
	 * 功能：用户预约视频的接口
	 * 
	 */
	public void  userOrderVideoApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("base", "com_order_video_list", Page);
		mSystemHttp.get(context, url, "Order_Video_list", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：首页的推荐列表
	 * 
	 */
	public void getHomeRecommedApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("home", "recom_video", Page);
		mSystemHttp.get(context, url, "Recommrd_video", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：活动中心
	 * 
	 */
	public void getinfomationApi(final Context context,String Page,final boolean useCache,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("find", "activity_center", Page);
		mSystemHttp.get(context, url, "Activity_center", useCache, true, requestCallBack);
	}
	/**
	 * 
	 * 功能：意见反馈
	 * 
	 */
	public void UserFeedBack(final Context context,String Page,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("user", "feedback", Page);
		mSystemHttp.get(context, url, "FeedBack", false, false, requestCallBack);
	}
	/**
	 * 
	 * 功能：获取用户资料
	 * 
	 */
	public void getUseinfo(final Context context,String Page,
			final SystemHttp.RequestCallBack requestCallBack ){
		SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		String url = processUrl("user", "user_data", Page);
		mSystemHttp.get(context, url, "user_data", false, false, requestCallBack);
	}
	
	
	/**
	 * 
	 * 功能：搜索主播
	 * 
	 */
	public void getSearchAncho(final Context context,String Page,final boolean useCache,
			String identify_code ,final SystemHttp.RequestCallBack requestCallBack){
		SystemHttp httpSystem=SystemManager.getInstance().getSystemHttp();
		// The action is empty, so with module anchorSearch the URL becomes the search base
		// followed by anchorSearch/?params=...; identify_code is not used to build it.
		String url = processSearchUrl("anchorSearch", "", Page);
		httpSystem.get(context, url,"", useCache, false, requestCallBack);
	}
	
	/**
	 * 
	 * 功能：  只是为了获取当前版本信息
	 * 
	 */
	 public  void CheckVersion(final Context mContext,String Page,
			final SystemHttp.RequestCallBack requestCallBack ){
		 
		 SystemHttp mSystemHttp = SystemManager.getInstance().getSystemHttp();
		 String url = processUrl("base", "upgrade_version", Page);
		 mSystemHttp.get(mContext, url, "upgrade_version", false, false, requestCallBack);
		 
	 }
	
	
	
	
	
	/**
	 *  级联接口的url的封装
	 **/
    public String processUrl(String MODEL,String mAPI,String Params){
    	final String mUC;
    	final String BASE_URL;
    	// Both branches read HTTP_BASE_URL, so DEBUG_ENV does not change the address. Calling
    	// getSystemConfig here creates the config subsystem if it is not pooled yet.
    	if (ApplicationSystemManager.getInstance().getSystemConfig().DEBUG_ENV) {
			BASE_URL = ApplicationSystemManager.getInstance().getSystemConfig().HTTP_BASE_URL;
		} else {
			BASE_URL = ApplicationSystemManager.getInstance().getSystemConfig().HTTP_BASE_URL;
		}
		mUC = "YOUR_UC_CODE";
		// An empty uc code aborts URL building with a RuntimeException, so no request is sent
		// without it.
		if (TextUtils.isEmpty(mUC)) {
			throw new RuntimeException("Error,uc is empty");
		}

		// The module is appended straight after BASE_URL, so the base must end with a slash.
		// Example: processUrl("game", "game_list", "{\"page\":1}") yields BASE_URL +
		// game/game_list?params={"appcode":"android","uccode":<mUC>,"version":"1.0.0","data":{"page":1}}.
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append(MODEL);
		builder.append("/" + mAPI);
		builder.append("?params=");
		String paramsTemplate = "{\"appcode\":\"" + "android" + "\","
				+ "\"uccode\":\"" + mUC + "\",\"version\":\"1.0.0\","
				+ "\"data\":%1$s}";
		// Params must already be a JSON value, because it is substituted unquoted; a null Params
		// becomes the JSON literal null.
		String paramsText = String.format(paramsTemplate, Params);
		builder.append(paramsText);

		return builder.toString();
    	
    }
    /**
	 * 搜索接口的url封装
	 * */
    public  String processSearchUrl(String MODEL,String mAPI,String Params){
    	final String mUC;
    	// A fixed address used only for search, independent of the config subsystem and DEBUG_ENV;
    	// the wrapping below matches processUrl.
    	final String BASE_URL="http://api.videoapp.example/Api/TV/";
		mUC = "YOUR_UC_CODE";
		if (TextUtils.isEmpty(mUC)) {
			throw new RuntimeException("Error,uc is empty");
		}
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append(MODEL);
		builder.append("/" + mAPI);
		builder.append("?params=");
		String paramsTemplate = "{\"appcode\":\"" + "android" + "\","
				+ "\"uccode\":\"" + mUC + "\",\"version\":\"1.0.0\","
				+ "\"data\":%1$s}";
		String paramsText = String.format(paramsTemplate, Params);
		builder.append(paramsText);
    	return builder.toString();
    }
    
    
    
    
    /**
     * 
     * 功能： 解析数据的封装
     * 
     * @param type   泛型的解析
     */
	public <T> T getfromObject(Type type, String str) {
		// The result type is whatever the caller assigns it to. A Type that disagrees with that
		// variable fails only at the assignment, with ClassCastException.
		Gson gson = new Gson();
		return gson.fromJson(str, type);
	}
    /**
     * 功能： 解析数据的封装，取JSON数组的第一个元素
     * 
     */
	public <T> T getObject(Class<T> c, String str) throws JSONException {
		// str must be a JSON array, and only its first element is decoded. For example,
		// [{"a":1},{"a":2}] decodes {"a":1}. An empty array or non-array text throws
		// JSONException.
		JSONArray array = new JSONArray(str);
		Object obj = array.get(0);
		String json = obj.toString();
		return getfromObject(c, json);
	}
    
}

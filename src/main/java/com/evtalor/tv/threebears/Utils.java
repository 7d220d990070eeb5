package com.evtalor.tv.threebears;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.RequestHead;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.tv.threebears.activity.SearchAnchoActivity;
import com.evtalor.tv.threebears.activity.SystemSettingActivity;
import com.evtalor.tv.threebears.activity.VideoSettingActivity;
import com.evtalor.tv.threebears.system.SystemCommon;
import com.evtalor.tv.threebears.system.SystemConfig;
import com.evtalor.tv.threebears.system.SystemPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {

	public static String TAG = "Utils";

	public static Dialog showMenuDialog;

	private static Dialog mProgressDialog;

	public static void showProgressDialog(Context context) {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.progressbar, null);
			ImageView spaceshipImage = (ImageView) layout
					.findViewById(R.id.progress_bar_img);

			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					context, R.anim.progress_bar);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);

			mProgressDialog = new Dialog(context, R.style.loading_dialog);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			mProgressDialog.show();
		}
	}
	public static void showMenuSettingDialog(final Context context) {
		if (showMenuDialog == null || !showMenuDialog.isShowing()) {
			showMenuDialog = new Dialog(context, R.style.Menudialog);
			showMenuDialog.setContentView(R.layout.menu);
			if (showMenuDialog != null) {

				showMenuDialog.findViewById(R.id.system_setting_bg)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								dismissMenuDialog();
								FrameworkUtils.skipActivity(context,SystemSettingActivity.class);
							}
						});
				showMenuDialog.findViewById(R.id.video_setting_bg)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								dismissMenuDialog();
								FrameworkUtils.skipActivity(context, VideoSettingActivity.class);

							}
						});
				showMenuDialog.findViewById(R.id.search_setting_bg)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								dismissMenuDialog();
								FrameworkUtils.skipActivity(context, SearchAnchoActivity.class);

							}
						});
			}
			showMenuDialog.show();
		}
	}
	public static void dismissProgressDialog() {
		if (mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	public static void dismissMenuDialog() {
		if (showMenuDialog != null){
			showMenuDialog.dismiss();
			showMenuDialog = null;
		}
	}
	public static boolean checkPassWord(String passWord) {
		String passRule = "[a-zA-Z0-9]{5,16}";
		return passWord.matches(passRule);
	}

	public static String changeImaeUrl(String url) {
		String flag = "/0541";
		if (url != null && !url.equals("")) {
			int index = url.indexOf("/054");
			if (index != -1) {
				String content = url.substring(index, index + 5);
				if (!content.equals(flag)) {
					url = url.replace(content, flag);
				}
			}
		}
		return url;
	}

	public static void bindDefaultImage(Context context,String urlPasth, ImageView view) {
		String url = changeImaeUrl(urlPasth);
		if (url != null && !url.equals("")) {
			SystemManager.getInstance().getSystem(SystemCommon.class)
					.displayDefaultImage(context,view,url,0);
		}
	}
	public static void bindDefaultnetImage(Context context,String urlPasth, ImageView view) {
		if (urlPasth != null && !urlPasth.equals("")) {
			SystemManager.getInstance().getSystem(SystemCommon.class)
					.displayDefaultImage(context, view, urlPasth, 0);
		}
	}
	public static int[] getLocation(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location;
	}
	/**
	 * 显示软件盘
	 *
	 */
	public static void showSoftInput(Context context, View view){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void exitApp(Context context){
		SystemManager.getInstance().destoryAllSystem();
		FrameworkUtils.exitApp(context);
	}

	/**
	 * 关闭软键盘
	 *
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 *
	 * @return软键盘是否显示
	 */

	public static boolean isSoftInputShow(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}
	public float getDensity(Context mContext){
		DisplayMetrics dm =new DisplayMetrics();
		return mContext.getResources().getDisplayMetrics().density;
	}

	public static boolean checkApkShouldUpdate(String currentVersion,String serviceVersion){
		boolean result = false;
		if(TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(serviceVersion))
		{
			return result;
		}
		String currentDigits = currentVersion.replace(".",",").replace(",","");
		String serviceDigits = serviceVersion.replace(".",",").replace(",","");
		int currentV = Integer.parseInt(currentDigits);
		int newV = Integer.parseInt(serviceDigits);
		if(newV > currentV){
			result = true;
		}
		return result;
	}
	public static <T> T getfromObject(Type clazz,String json){
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);
	}

	public static <T> T getObject(Class<T> clazz,String json) throws JSONException {
		String DataJson = new JSONArray(json).get(0).toString();
		return getfromObject(clazz,DataJson);
	}


	public static String processUrl(String module, String apiType,
									JsonObject paramsJson,String uc) {
		String uri;
		if(SystemManager.getInstance().getSystem(SystemConfig.class).DEBUG_ENV) {
			uri = "http://api.tvservice.example/ApiTest/";//测试接口
		} else {
			uri = "http://api.tvservice.example/Api/";
		}
		return processUrl(uri, module, apiType, paramsJson,uc);
	}
	public static String processUrl(String module, String apiType,
										   JsonObject paramsJson) {
		String uri;
		if(SystemManager.getInstance().getSystem(SystemConfig.class).DEBUG_ENV) {
			uri = "http://api.tvservice.example/ApiTest/";//测试接口
		} else {
			uri = "http://api.tvservice.example/Api/";
		}
		return processUrl(uri, module, apiType, paramsJson,"");
	}

	public static String processUrl(String uri,String module, String apiType,
									JsonObject paramsJson,String uc) {
		RequestHead head = new RequestHead(module, apiType);
		head.params = paramsJson;
		head.uri = uri;
		if (uc != null && !uc.equals("")) {
			head.uc = uc;
		} else {
			head.uc = SystemManager.getInstance()
					.getSystem(SystemPreference.class).getUC();
		}
		return SystemManager.getInstance().getSystem(SystemHttp.class)
				.processUrl(head);
	}


}

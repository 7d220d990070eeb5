/*
 * Static helpers for dialogs, image loading, the soft keyboard, version comparison, JSON, network
 * state and a device id. Two static Dialog fields each hold at most one showing dialog. The show
 * methods build a new dialog only when none is showing, and the dismiss methods dismiss it and
 * clear the field, so the next show starts afresh. Each menu button dismisses the menu before it
 * navigates. The device id is cached in a static field after the first call, and several helpers
 * rely on Framework.appContext being set.
 */
package com.evtalor.tv.threebears.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.SystemSettingActivity;
import com.evtalor.tv.threebears.activity.VideoSettingActivity;
import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.module.LifecycleModule;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class AppUtils {

	public static String TAG = "AppUtils";

	/**
	 * Public and static; holds the menu while it is shown and is null after dismissMenuDialog, so
	 * outside readers must expect null.
	 */
	public static Dialog showMenuDialog;

	/**
	 * At most one loading dialog at a time; showLoading fills this field and dismissLoading clears
	 * it.
	 */
	private static Dialog mProgressDialog;

	/**
	 * Set on the first getDeviceId call and then kept for the life of the process.
	 */
	private static String deviceId;

	public static void showLoading(Context context) {
		// Calling this while the dialog is showing does nothing, so repeated calls never stack
		// dialogs; a dialog that is no longer showing is simply replaced.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.progressbar, null);
			ImageView spaceshipImage = (ImageView) layout
					.findViewById(R.id.progress_bar_img);

			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					context, R.anim.progress_bar);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);

			mProgressDialog = new Dialog(context, R.style.loading_dialog);
			// Cancelable lets the back key close the dialog without calling dismissLoading, so the
			// field keeps a non-showing dialog until the next show or dismiss.
			mProgressDialog.setCancelable(true);
			// Match-parent params are given here because the layout was inflated with no parent,
			// so its root layout params were not applied.
			mProgressDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			mProgressDialog.show();
		}
	}
	public static void showMenu(final Context context) {
		// Same guard as showLoading: an open menu is left as is, and a closed one is rebuilt.
		if (showMenuDialog == null || !showMenuDialog.isShowing()) {
			showMenuDialog = new Dialog(context, R.style.Menudialog);
			showMenuDialog.setContentView(R.layout.menu);
			if (showMenuDialog != null) {

				showMenuDialog.findViewById(R.id.system_setting_bg)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								// The menu is dismissed and cleared before navigating, so coming
								// back to this screen shows no stale menu.
								dismissMenuDialog();
								ActivityNavigator.startActivity(context,SystemSettingActivity.class);
							}
						});
				showMenuDialog.findViewById(R.id.video_setting_bg)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								dismissMenuDialog();
								ActivityNavigator.startActivity(context, VideoSettingActivity.class);

							}
						});
				showMenuDialog.findViewById(R.id.search_setting_bg)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								dismissMenuDialog();
								ActivityNavigator.startActivity(context, SearchActivity.class);

							}
						});
			}
			showMenuDialog.show();
		}
	}
	public static void dismissLoading() {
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
		// matches() requires the whole string to fit: 5 to 16 ASCII letters or digits. So "abc12"
		// passes, while "abc1" and "abc_12" fail; a null argument throws NullPointerException.
		return passWord.matches(passRule);
	}

	/**
	 * Takes the 5 characters starting at the first "/054" and, if they differ from the flag,
	 * replaces every occurrence of them in the URL. Example: ".../0542/a.jpg" gives "/0542", which
	 * becomes "/0541". Null or empty input is returned unchanged, and if "/054" ends the string,
	 * substring throws StringIndexOutOfBoundsException.
	 */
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

	public static void loadImageDefault(Context context,String urlPasth, ImageView view) {
		// The URL is rewritten first; a null or empty result loads nothing and leaves the view
		// untouched.
		String url = changeImaeUrl(urlPasth);
		if (url != null && !url.equals("")) {
			ServiceManager.getInstance().getService(ImageLoader.class)
					.loadImage(context,view,url,R.drawable.default_img);
		}
	}
	public static void loadImage(Context context,String urlPasth, ImageView view) {
		// Same as loadImageDefault, but the URL is passed on unchanged.
		if (urlPasth != null && !urlPasth.equals("")) {
			ServiceManager.getInstance().getService(ImageLoader.class)
					.loadImage(context, view, urlPasth, R.drawable.default_img);
		}
	}
	public static int[] getLocationOnScreen(View v) {
		int[] location = new int[2];
		// Index 0 gets x and index 1 gets y, in screen pixels.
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

	public static void exitApp(Activity context){
		context.finish();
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
		// isActive() with no view reports whether the input method is active for any view; that
		// answer is used as whether the keyboard is shown.
		return imm.isActive();
	}
	/**
	 * An instance method, unlike the rest, so callers need an AppUtils object.
	 */
	public float getDensity(Context mContext){
		return mContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns true only when serviceVersion is strictly newer, and false if either side is empty.
	 * Example: "1.2" against "1.2.1" compares 1=1, 2=2, then 0 against 1, so true. Segments
	 * compare as numbers, so "1.10" beats "1.9". Commas also split segments, and a non-numeric
	 * segment throws NumberFormatException.
	 */
	public static boolean isGreater(String currentVersion,String serviceVersion){
		boolean result = false;
		if(TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(serviceVersion))
		{
			return result;
		}
		// segment by segment, a missing segment counting as 0
		String[] currentDigits = currentVersion.replace(".",",").split(",");
		String[] serviceDigits = serviceVersion.replace(".",",").split(",");
		for (int i = 0; i < Math.max(currentDigits.length, serviceDigits.length); i++) {
			int currentV = i < currentDigits.length ? Integer.parseInt(currentDigits[i]) : 0;
			int newV = i < serviceDigits.length ? Integer.parseInt(serviceDigits[i]) : 0;
			if (newV != currentV) {
				return newV > currentV;
			}
		}
		// Equal versions, such as "1.0" and "1", fall through to false.
		return result;
	}
	/**
	 * Taking a Type rather than a Class allows generic targets; a new Gson is built on every call.
	 */
	public static <T> T fromJson(Type clazz,String json){
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);
	}

	public static <T> T getObject(Class<T> clazz,String json) throws JSONException {
		// Only the first element of the JSON array is deserialized. An empty array or text that is
		// not an array throws JSONException.
		String DataJson = new JSONArray(json).get(0).toString();
		return fromJson(clazz,DataJson);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null NetworkInfo means no active network and counts as disconnected.
		return info != null && info.isConnected();
	}

	public static boolean hasNetwork() {
		// Uses the application context, so no Activity is needed, but Framework.appContext must be
		// set.
		return isNetworkConnected(Framework.appContext);
	}

	public static void showMessage(String message) {
		ActivityNavigator.showToast(message);
	}

	public static int getScreenWidth(Context context) {
		return ActivityNavigator.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return ActivityNavigator.getScreenHeight(context);
	}

	public static int dpToPx(float dp) {
		return ActivityNavigator.dpToPx(dp);
	}

	public static int getDimensionPx(int resId) {
		return Framework.appContext.getResources().getDimensionPixelSize(resId);
	}

	public static View findView(View parent, int id) {
		return parent.findViewById(id);
	}

	public static int parseInt(String value) {
		// Any text that is not a whole int, including null and values outside int range, gives 0,
		// so a result of 0 cannot tell a real zero from bad input.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int sizeOf(Collection<?> c) {
		// A null collection counts as size 0, so isEmpty(null) is true and isNotEmpty(null) is
		// false.
		return c == null ? 0 : c.size();
	}

	public static boolean isEmpty(Collection<?> c) {
		return sizeOf(c) == 0;
	}

	public static boolean isNotEmpty(Collection<?> c) {
		return !isEmpty(c);
	}

	public static String getCurrentTime() {
		// Hour and minute on a 24-hour clock in the default time zone, e.g. 14:05.
		return new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
	}

	// ANDROID_ID, else time + random (kept for the process, so every caller sees one id)
	public static String getDeviceId() {
		// A null or empty ANDROID_ID both lead to the fallback, which is the millisecond count
		// with one random digit from 0 to 9 appended.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(Framework.appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId)) {
				Random random = new Random();
				deviceId = System.currentTimeMillis() + "" + random.nextInt(10);
			}
		}
		return deviceId;
	}

	// the match tab's pager has pages only once its list has loaded
	public static boolean canFocusMatchList() {
		// Returns false when there is no current activity, when the activity has no view with that
		// id, or when the pager has no children yet.
		Activity activity = ServiceManager.getInstance().getService(LifecycleModule.class).getCurrentActivity();
		ViewGroup list = activity == null ? null : (ViewGroup) activity.findViewById(R.id.match_viewPager);
		return list != null && list.getChildCount() > 0;
	}

}

/*
 * Wraps shared app services as one framework system that other code looks up through
 * SystemManager: fetching and storing the device's UC code, showing images with fallback
 * placeholders, and checking for and installing app updates. getUCCode builds a device
 * description, sends it to the "Base/getUC" endpoint and saves the returned code into
 * SystemPreference under the login or logout slot, depending on SystemUser. The image helpers all
 * funnel into displayImage, which swaps any unresolvable placeholder id for a per-type default
 * before handing off to SystemImageLoader. checkVersion, showUpdateVersionDialog and
 * dissmissUpdateVersionDialog share the dialog, view and activity fields, so an update flow must
 * start with checkVersion (or a direct dialog call) and is torn down by dismissal.
 */
package com.evtalor.tv.threebears.system;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.Logger;
import com.evtalor.framework.frame.SystemBase;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.SystemImageLoader;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.model.Version;
import com.evtalor.tv.threebears.service.UpdateVersion;
import com.google.gson.JsonObject;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemCommon extends SystemBase {
    public static final String TAG = "SystemCommon";
    /**
     * Image type codes passed to the display helpers; chooseDefaultImage maps each to a fallback
     * drawable, and DEFUAT, SHOP and any unlisted value all get the plain default image.
     */
    public static final int DEFUAT = 0;
    public static final int BANNER = 1;
    public static final int SQUARE = 2;
    public static final int ADVERTISE = 3;
    public static final int ROUNDED = 4;// 长宽比例1:1+圆角
    public static final int SHOP = 5;

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    /**
     * Result comes only through callBack, which may be null; every failure path reports false with
     * a message and success reports true even when the stored UC was already the same.
     */
    public void getUCCode(final SystemGetucCallBack callBack) {
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is unavailable, a substitute id is built from the current millisecond
        // clock with one random digit 0 to 9 appended, so it differs between calls rather than
        // staying fixed for the device.
        if (TextUtils.isEmpty(deviceId)) {
            Random random = new Random();
            deviceId = System.currentTimeMillis() + "" + random.nextInt(10);
        }
        JsonObject params = new JsonObject();
        // user_id is sent only while a user is logged in; anonymous devices send the request
        // without that property.
        if (SystemManager.getInstance().getSystem(SystemUser.class).isLogin()) {
            params.addProperty("user_id", SystemManager.getInstance()
                    .getSystem(SystemUser.class).mUser.user_id);
        }
        params.addProperty("device_id", deviceId);
        params.addProperty("name", Build.MODEL);
        params.addProperty("sys_version", Build.VERSION.RELEASE);
        params.addProperty("net_type", FrameworkUtils.getNetType(mContext));
        params.addProperty("channel_id",
                FrameworkUtils.getMetaData(mContext, "UMENG_CHANNEL"));
        params.addProperty("idfa", "");
        // The two false flags are passed straight to SystemHttp.get; the response body arrives as
        // a raw String and is parsed here rather than by the HTTP layer.
        SystemManager.getInstance().getSystem(SystemHttp.class)
                .get(mContext, Utils.processUrl("Base", "getUC", params),
                        false, false, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String data, Response resp) {
                                Logger.d(TAG, "DATA:" + data);
                                try {
                                    JSONObject json = new JSONObject(data);
                                    // getString throws JSONException when the "uc" key is missing,
                                    // which lands in the catch below and reports the code=001
                                    // failure instead of the empty-UC message.
                                    String uc = json.getString("uc");
                                    Logger.d("wdy", "uc1" + uc);
                                    if (TextUtils.isEmpty(uc)) {
                                        if (callBack != null) {
                                            callBack.onResult(false, "UC为空！");
                                        }
                                    } else {
                                        // The preference is written only when the code changed;
                                        // the logged-in state at response time picks which slot
                                        // receives it.
                                        if (!uc.equals(SystemManager.getInstance().getSystem(SystemPreference.class).getUC())) {
                                            if (SystemManager.getInstance().getSystem(SystemUser.class).isLogin()) {
                                                SystemManager.getInstance().getSystem(SystemPreference.class).setUCLogin(uc);
                                            } else {
                                                SystemManager.getInstance().getSystem(SystemPreference.class).setUCLogout(uc);
                                            }
                                        }
                                        if (callBack != null) {
                                            callBack.onResult(true, "获取UC成功！");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.e(TAG, "Error,getUCCode,resp=" + resp);
                                    if (callBack != null) {
                                        callBack.onResult(false, "获取UC失败,无法进入程序,code=001");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Response resp) {
                                if (callBack != null) {
                                    callBack.onResult(false, "获取UC失败," + resp.msg);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    public interface SystemGetucCallBack {
        public void onResult(boolean result, String message);
    }

    /**
     * Maps a type code to its fallback drawable; ROUNDED reuses the banner image and any type not
     * listed keeps default_img.
     */
    private int chooseDefaultImage(int type) {
        int resouceId = R.drawable.default_img;
        switch (type) {
            case BANNER:
                resouceId = R.drawable.default_img_banner;
                break;
            case SQUARE:
                resouceId = R.drawable.default_img3;
                break;
            case ADVERTISE:
                resouceId = R.drawable.advertise;
                break;
            case ROUNDED:
                resouceId = R.drawable.default_img_banner;
                break;
        }
        return resouceId;
    }

    /**
     * Each of the three resource ids is probed with getDrawable, and an id that throws, such as
     * the 0 passed by the short overloads, is replaced with the type's default; the finally block
     * runs the display whether or not that last probe failed.
     */
    private void displayImage(final Object object, ImageView image, String url,
                              int type, int holderResouce, int errorResouce, int emptyResouce, int rounded) {
        Resources res = mContext.getResources();

        // Fall back to the type's default image when a resource id cannot be resolved
        try {
            res.getDrawable(holderResouce);
        } catch (Exception e) {
            holderResouce = chooseDefaultImage(type);
        }

        try {
            res.getDrawable(errorResouce);
        } catch (Exception e) {
            errorResouce = chooseDefaultImage(type);
        }

        try {
            res.getDrawable(emptyResouce);
        } catch (Exception e) {
            emptyResouce = chooseDefaultImage(type);
        } finally {
            // rounded is passed through unchanged; the default overloads send 0 and the rounded
            // overloads send the caller's value.
            SystemManager
                    .getInstance()
                    .getSystem(SystemImageLoader.class)
                    .displayImage(object, image, url, holderResouce,
                            errorResouce, emptyResouce, rounded);
        }

    }

    public void displayDefaultImage(final Object object, ImageView image,
                                    String url, int type, int holderResouce, int errorResouce, int emptyResouce) {
        displayImage(object, image, url, type, holderResouce, errorResouce, emptyResouce, 0);
    }

    public void displayRoundedImage(final Object object, ImageView image,
                                    String url, int type, int holderResouce, int errorResouce, int emptyResouce, int rounded) {
        displayImage(object, image, url, type, holderResouce, errorResouce, emptyResouce, rounded);
    }

    /**
     * Shortest form: DEFUAT with three zero ids, so holder, error and empty images all resolve to
     * default_img.
     */
    public void displayDefaultImage(final Object object, ImageView image,
                                    String url) {
        displayDefaultImage(object, image, url, DEFUAT, 0, 0, 0);
    }

    /**
     * Fixes the type to BANNER, so every fallback placeholder for a rounded image is the banner
     * default.
     */
    public void displayRoundedImage(final Object object, ImageView image,
                                    String url, int rounded) {
        displayRoundedImage(object, image, url, BANNER, 0, 0, 0, rounded);
    }

    public void displayDefaultImage(final Object object, ImageView image,
                                    String url, int type) {
        displayDefaultImage(object, image, url, type, 0, 0, 0);
    }

    /**
     * Goes straight to the image loader with default_img3 for all three placeholders and skips the
     * resource probing done in displayImage.
     */
    public void displayImageForAnchorCircle(Context context,
                                            ImageView imageView, String path) {
        SystemManager.getInstance().getSystem(SystemImageLoader.class)
                .displayImageForAnchorCircle(context, imageView, path,
                        R.drawable.default_img3, R.drawable.default_img3,
                        R.drawable.default_img3);
    }

    /* 版本 更新处理 */
    private Dialog updateVersionDialog;

    private ViewGroup mContenGroup, mUpdateGroup;

    private TextView processText;

    /**
     * Activity used to post download progress onto the UI thread; it is cleared on dismissal,
     * after which progress callbacks are dropped.
     */
    private Activity mActivity;

    /**
     * Returns at once with a toast when offline, so no request is made and mActivity is left
     * untouched in that case.
     */
    public void checkVersion(final Context mContext, Activity activity) {
        if (!FrameworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络连接出错！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null activity keeps whatever activity an earlier call stored, which may also be null,
        // leaving progress updates without a UI thread to post to.
        if (activity != null) {
            mActivity = activity;
        }
        JsonObject params = new JsonObject();
        SystemManager
                .getInstance()
                .getSystem(SystemHttp.class)
                .get(mContext, Utils.processUrl("TV", "upgradeVersion", params),
                        new RequestCallBack<Version>() {
                            @Override
                            public void onSuccess(Version data, Response resp) {
                                // The dialog appears only when Utils.checkApkShouldUpdate judges
                                // the server's version newer than the installed one; otherwise
                                // success does nothing.
                                if (Utils
                                        .checkApkShouldUpdate(FrameworkUtils
                                                .getVersion(mContext),
                                                data.version)) {
                                    showUpdateVersionDialog(mContext, data);
                                }
                            }

                            @Override
                            public void onFailure(Response resp) {
                                Logger.i("Utils", "Error:" + resp);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /**
     * Does nothing while an update dialog is already showing, so repeated checks don't stack
     * dialogs; a dialog that exists but is hidden is replaced by a new one.
     */
    public void showUpdateVersionDialog(final Context mContext, final Version version) {
        if (updateVersionDialog == null || !updateVersionDialog.isShowing()) {
            updateVersionDialog = new Dialog(mContext,
                    R.style.updateVersionStyle);
            updateVersionDialog.setContentView(R.layout.update_version);
            // With a null version the dialog still shows, but the text is not filled in and the
            // update button only logs.
            if (version != null) {
                TextView mTextView = (TextView) updateVersionDialog
                        .findViewById(R.id.content);
                mTextView.setText(version.upgrade_point);
            }

            mContenGroup = (ViewGroup) updateVersionDialog
                    .findViewById(R.id.contentview);
            mUpdateGroup = (ViewGroup) updateVersionDialog
                    .findViewById(R.id.updateview);

            processText = (TextView) updateVersionDialog
                    .findViewById(R.id.processtext);

            updateVersionDialog.findViewById(R.id.cancle).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dissmissUpdateVersionDialog();
                        }
                    });
            updateVersionDialog.findViewById(R.id.updatevesion)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (version != null) {
                                // The first click swaps the description panel for the progress
                                // panel; once that panel is visible, later clicks skip the swap
                                // and still start another download.
                                if (mContenGroup.getVisibility() == View.VISIBLE) {
                                    mContenGroup.setVisibility(View.GONE);
                                    mUpdateGroup.setVisibility(View.VISIBLE);
                                }
                                new UpdateVersion(mContext, version.apk_url,
                                        version.apk_name, Config.mCacheDir,
                                        new UpdateVersion.ApkUpdateCallback() {
                                            @Override
                                            public void update(final int process) {
                                                // Progress is reported from UpdateVersion's
                                                // callback, so the text change is posted through the
                                                // stored activity's runOnUiThread; any value of 100
                                                // or more shows "100%" and closes the dialog.
                                                if (mActivity != null) {
                                                    mActivity
                                                            .runOnUiThread(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    if (process < 100) {
                                                                        processText
                                                                                .setText(process
                                                                                        + "%");
                                                                    } else {
                                                                        processText
                                                                                .setText("100%");
                                                                        dissmissUpdateVersionDialog();
                                                                    }
                                                                }
                                                            });
                                                }
                                            }

                                            // A download error shows its message as a toast and
                                            // closes the dialog, which also clears mActivity.
                                            @Override
                                            public void onErroe(String message) {
                                                FrameworkUtils.showToast(
                                                        mContext, message);
                                                dissmissUpdateVersionDialog();
                                            }
                                        })
                                        .downloadApk

                                                ();
                            } else {
                                Logger.i(TAG, "Version is null");
                            }
                        }
                    });
            // Stretches the dialog window to the full screen width and height reported by
            // FrameworkUtils before it is shown.
            final Window dialogWindow = updateVersionDialog.getWindow();
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = FrameworkUtils.getScreenWidth(mContext);
            lp.height = FrameworkUtils.getScreenHeight(mContext);
            dialogWindow.setAttributes(lp);
            // Gives focus to the update button so it is the focused control when the dialog opens.
            updateVersionDialog.findViewById(R.id.updatevesion).requestFocus();
            updateVersionDialog.show();
        }
    }

    /**
     * Dismisses and drops the dialog and the stored activity together, so the next checkVersion or
     * showUpdateVersionDialog call builds everything fresh.
     */
    public void dissmissUpdateVersionDialog() {
        if (updateVersionDialog != null) {
            updateVersionDialog.dismiss();
            updateVersionDialog = null;
            mActivity = null;
        }
    }

}

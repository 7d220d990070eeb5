/*
 * Requests a UC code for this device and stores it in PreferenceStore as either the guest UC or
 * the user UC. It also checks the app version and offers an update dialog that downloads the APK
 * with ApkDownloader. The dialog, its views and the activity used for progress updates live in
 * fields. showUpdateDialog fills them, and dismissDialog clears the dialog and the activity.
 * checkVersion records the activity that the progress listener later uses to post onto the UI
 * thread.
 */
package com.evtalor.tv.threebears.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Version;
import com.evtalor.tv.threebears.newmoudel.req.ReqGetUc;
import com.evtalor.tv.threebears.newmoudel.req.ReqVersion;
import com.evtalor.tv.threebears.service.ApkDownloader;
import com.evtalor.tv.threebears.util.AppUtils;

import org.json.JSONObject;

import java.io.File;

public class VersionUpdater extends ComponentBase{
    private Activity activity;
    private Dialog dialog;
    private ViewGroup updateView;
    private ViewGroup contentView;
    private TextView progressText;

    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    // type 0 stores the guest UC, 1 the logged-in user's UC; any other value picks by login state
    public void requestUcCode(final int type, final ResultCallback callback) {
        Logger.debug("SystemCommon", "getUCCode");
        final String deviceId = AppUtils.getDeviceId();
        ReqGetUc reqGetUc = new ReqGetUc();
        reqGetUc.device_id = deviceId;
        // Type 1 expects a logged-in user, because currentUser is read without a check.
        if(type == 1){
            reqGetUc.user_id = getComponent(UserSession.class).currentUser.user_id;
        }else if(type == 2){
            if(getComponent(UserSession.class).isLoggedIn()){
                reqGetUc.user_id = getComponent(UserSession.class).currentUser.user_id;
            }
        }else if(type != 0){
            if(getComponent(UserSession.class).isLoggedIn()){
                reqGetUc.user_id = getComponent(UserSession.class).currentUser.user_id;
            }
        }
        // The request also describes the device by model name, OS release, network type and
        // channel, and idfa is always sent empty.
        reqGetUc.name = Build.MODEL;
        reqGetUc.sys_version = Build.VERSION.RELEASE; //系统版本
        reqGetUc.net_type = //网络类型
                ActivityNavigator.getNetworkType(context);
        reqGetUc.channel_id =//渠道号
                channelId(Framework.appContext);
        //存储idfa号
        reqGetUc.idfa = "";
        getComponent(RequestService.class).request(context, reqGetUc, new TypedCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String resp, RequestError error) {
                try {
                    // The response must be a JSON object. A missing "uc" key throws and is
                    // reported with code=001, while an empty value is reported with code=000.
                    JSONObject jsonObject = new JSONObject(resp);
                    String UCCode = jsonObject.getString("uc");
                    if (TextUtils.isEmpty(UCCode)) {
                        if (callback != null) {
                            callback.onResult(false, "\u83b7\u53d6UC\u5931\u8d25,\u65e0\u6cd5\u8fdb\u5165\u7a0b\u5e8f,code=000");
                        }
                    } else {
                        // Storage follows the same type rules as the request, so the UC is saved
                        // under the same identity it was requested for.
                        if(type == 0){
                            getComponent(PreferenceStore.class).saveGuestUc(UCCode);
                        }else if(type == 1){
                            getComponent(PreferenceStore.class).saveUserUc(UCCode);
                        }else{
                            if(getComponent(UserSession.class).isLoggedIn()){
                                //存储自己的UC
                                getComponent(PreferenceStore.class).saveUserUc(UCCode);
                            }else{
                                //存储游客的UC
                                getComponent(PreferenceStore.class).saveGuestUc(UCCode);
                            }
                        }

                        if (callback != null) {
                            callback.onResult(true, "\u83b7\u53d6UC\u6210\u529f");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Logs the error argument rather than the response text.
                    Logger.warn("SystemCommon", "Error,getUCCode,resp=" + error);
                    if (callback != null) {
                        callback.onResult(false, "\u83b7\u53d6UC\u5931\u8d25,\u65e0\u6cd5\u8fdb\u5165\u7a0b\u5e8f,code=001");
                    }
                }
            }

            @Override
            public void onError(RequestError error) {
                if (callback != null) {
                    callback.onResult(false, error.message);
                }
            }
        });
    }


    /**
     * Without a network, the method shows a toast and returns before the activity field changes.
     */
    public void checkVersion(final Activity activity) {
        if (!AppUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u51fa\u9519\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null argument keeps the activity stored by an earlier call.
        if (activity != null) {
            this.activity = activity;
        }
        ReqVersion reqVersion = new ReqVersion();
        ServiceManager.getInstance().getService(RequestService.class).request(context, reqVersion, new TypedCallback<Version>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Version version, RequestError error) {
                // The dialog appears only when AppUtils.isGreater returns true for the installed
                // version name and the server version, in that argument order.
                if (AppUtils.isGreater(ActivityNavigator.getVersionName(context), version.version)) {
                    // Passes the stored field, not the parameter, so a null argument falls back to
                    // the previously stored activity.
                    showUpdateDialog(VersionUpdater.this.activity, version);
                }
            }

            @Override
            public void onError(RequestError error) {
                Logger.error("Utils", "Error:" + error);
            }
        });

    }


    /**
     * Returns early while a dialog is already showing, so at most one update dialog is open at a
     * time.
     */
    public void showUpdateDialog(Context context, final Version version){
        if (dialog != null && dialog.isShowing()) return;
        dialog = new Dialog(context, R.style.updateVersionStyle);
        dialog.setContentView(R.layout.update_version);
        if (version != null) {
            TextView content = (TextView) dialog.findViewById(R.id.content);
            content.setText(version.upgrade_point);
        }
        contentView = (ViewGroup) dialog.findViewById(R.id.contentview);
        updateView = (ViewGroup) dialog.findViewById(R.id.updateview);
        progressText = (TextView) dialog.findViewById(R.id.processtext);
        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.findViewById(R.id.updatevesion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (version != null) {
                    // The first click swaps the release notes for the progress view; later clicks
                    // leave the views as they are.
                    if (contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                        updateView.setVisibility(View.VISIBLE);
                    }
                    //升级
                    String downUrl = version.apk_url;
                    // Keeps only the last path segment of the server-supplied name.
                    String apkName = fileNameOf(version.apk_name);
                    // STORAGE_DIR is static, so reading it through the component returns the same
                    // value as reading it through the class.
                    String dir = getComponent(AppConstants.class).STORAGE_DIR;
                    ApkDownloader.DownloadListener listener = new ApkDownloader.DownloadListener() {
                        @Override
                        public void onProgress(int progress) {
                            // Progress is shown only while an activity is stored; once
                            // dismissDialog clears it, further progress is dropped.
                            if (activity != null) {
                                final int fProgress = progress;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, 57 shows "57%", while 100 or more shows
                                        // "100%" and closes the dialog.
                                        if (fProgress < 100) {
                                            progressText.setText(fProgress + "%");
                                        } else {
                                            progressText.setText("100%");
                                            dismissDialog();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish(String savePath) {
                            ActivityNavigator.showToast(savePath);
                            // dismissDialog checks for null, so a second call after the progress
                            // path closes the dialog does nothing.
                            dismissDialog();
                        }
                    };
                    new ApkDownloader(context, downUrl, apkName, dir, listener).start();
                } else {
                    Logger.error("SystemCommon", "Version is null");
                }
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes the dialog window to the full screen width and height.
        params.width = ActivityNavigator.getScreenWidth(context);
        params.height = ActivityNavigator.getScreenHeight(context);
        window.setAttributes(params);
        // The update button takes initial focus.
        dialog.findViewById(R.id.updatevesion).requestFocus();
        dialog.show();
    }


    // the channel id is the manifest meta-data UMENG_CHANNEL
    private static String channelId(Context context) {
        // Returns "self" when the key is absent or the package lookup fails.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "self");
        } catch (PackageManager.NameNotFoundException e) {
            return "self";
        }
    }

    /**
     * For example, "a/b/app.apk" becomes "app.apk", ".." becomes an empty string, and null stays
     * null.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        return "..".equals(base) ? "" : base;
    }

    /**
     * Clearing activity means the next update flow needs checkVersion to supply an activity again
     * before progress can be shown.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            activity = null;
        }
    }



    /**
     * Has the same shape as UserSession.ResultCallback: a success flag plus a message.
     */
    public interface ResultCallback {
        public void onResult(boolean success, String error);
    }
}

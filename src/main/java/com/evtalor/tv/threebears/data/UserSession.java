/*
 * Holds the logged-in user, which is restored from the database on attach and replaced after a
 * password login, a UC login or a registration. Requests go through RequestService with a
 * TypedCallback. On success, saveUser stores the user as JSON through DatabaseHelper and
 * broadcasts "action_login". Logout clears the stored record, broadcasts "action_logout" and then
 * requests a fresh guest UC from VersionUpdater. Callers get results through ResultCallback as a
 * success flag and a message, and the class also keeps one video-history row per video.
 */
package com.evtalor.tv.threebears.data;

import android.app.Activity;
import android.content.Intent;

import com.evtalor.tv.threebears.db.DatabaseHelper;
import com.evtalor.tv.threebears.framewrok.module.LifecycleModule;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.model.UserRecoder;
import com.evtalor.tv.threebears.newmoudel.User;
import com.evtalor.tv.threebears.newmoudel.VideoRecoder;
import com.evtalor.tv.threebears.newmoudel.req.BaseRequestData;
import com.evtalor.tv.threebears.newmoudel.req.ReqLogin;
import com.evtalor.tv.threebears.newmoudel.req.ReqRegister;
import com.evtalor.tv.threebears.newmoudel.req.ReqVerifyPhone;
import com.evtalor.tv.threebears.util.AppUtils;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

public class UserSession extends ComponentBase{
    /**
     * Volatile, so a write from a request callback is visible to any thread reading isLoggedIn;
     * null means logged out.
     */
    public volatile User currentUser;

    private DatabaseHelper dbHelper;

    @Override
    protected void onAttached() {
        super.onAttached();
        dbHelper = DatabaseHelper.getInstance(context);
        loadUser();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    /**
     * Shows a loading indicator, then sends the credentials; a null user in the response reports
     * failure without saving anything.
     */
    public void login(final String username, final String password, final ResultCallback callback) {
        final ReqLogin reqLogin = new ReqLogin();
        reqLogin.username = username;
        reqLogin.password = password;
        // The indicator is dismissed as soon as the request reports that it started, and again on
        // error.
        AppUtils.showLoading(currentActivity());
        ServiceManager.getInstance().getService(RequestService.class).request(context, reqLogin, new TypedCallback<User>() {
            @Override
            public void onStart() {
                AppUtils.dismissLoading();
            }

            @Override
            public void onSuccess(User resp, RequestError error) {
                if (resp != null) {
                    // Type 0 is the record type this class uses for password login and
                    // registration.
                    UserSession.this.saveUser(0, resp, username, password);
                    if (callback != null) {
                        callback.onResult(true, "\u767b\u5f55\u6210\u529f");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, "\u65e0\u6cd5\u83b7\u53d6\u7528\u6237\u6570\u636e\u5185\u5bb9\uff01");
                    }
                }
            }

            @Override
            public void onError(RequestError error) {
                // The error message is shown as a toast and also passed to the callback.
                ActivityNavigator.showToast(error.message);
                if (callback != null) {
                    callback.onResult(false, error.message);
                }
                AppUtils.dismissLoading();

            }
        });
    }


    /**
     * Fetches user info for a UC account through a "User"/"userInfo" request. On success it saves
     * the user with type 5 and an empty password.
     */
    public void loginWithUc(final String account, final ResultCallback callback){
        AppUtils.showLoading(currentActivity());
        final BaseRequestData requestData = new BaseRequestData("User", "userInfo");
        requestData.mUc = account;
        ServiceManager.getInstance().getService(RequestService.class).request(context, requestData, new TypedCallback<User>() {
            @Override
            public void onStart() {
                AppUtils.dismissLoading();
            }

            @Override
            public void onSuccess(User resp, RequestError error) {
                UserSession.this.saveUser(5, resp, account, "");
                if (callback != null) {
                    callback.onResult(true, "\u767b\u5f55\u6210\u529f");
                }
                // Runs after saveUser, so the login broadcast goes out before the account is
                // stored as the user UC.
                ServiceManager.getInstance().getService(PreferenceStore.class).saveUserUc(account);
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
     * Matches rows whose playTime equals the given string exactly; returns null if the query
     * throws, so callers must handle null.
     */
    public List<VideoRecoder> queryPlayRecords(String currentDate){
        List<VideoRecoder> videoRecoders = null;
        try {
           videoRecoders = dbHelper.getDao(VideoRecoder.class).queryBuilder().where().eq("playTime",currentDate).query();
           } catch (SQLException e) {
              e.printStackTrace();
            }
        return videoRecoders;
    }

    // one row per video: a new view replaces the video's row and dates it today
    public void saveVideoHistory(String content, String videoId) {
        try {
            DeleteBuilder<VideoRecoder, ?> deleteBuilder = dbHelper.getDao(VideoRecoder.class).deleteBuilder();
            // SelectArg binds videoId as a query argument instead of placing it in the SQL text.
            deleteBuilder.where().eq("videoId", new SelectArg(videoId));
            // Deleting before creating leaves at most one row per video; if create then fails, the
            // video has no row, and the error is only printed.
            deleteBuilder.delete();
            VideoRecoder videoRecoder = new VideoRecoder();
            videoRecoder.content = content;
            videoRecoder.videoId = videoId;
            // Day offset 0 gives today's date in yyyy/MM/dd form.
            videoRecoder.saveTime = DateUtil.formatDaysAgo(0);
            dbHelper.getDao(VideoRecoder.class).create(videoRecoder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the stored user first, then the in-memory user, then broadcasts the logout. It then
     * requests a type-0 UC, which is stored as the guest UC; the null callback means the result is
     * ignored.
     */
    public void logout() {
        dbHelper.clearUser();
        currentUser = null;
        sendLogoutBroadcast();
        getComponent(VersionUpdater.class).requestUcCode(0,null);
    }

    /**
     * Any successful response counts as success; the response body is not read.
     */
    public void verifyPhone(String phone, final ResultCallback callback) {
        ReqVerifyPhone reqVerifyPhone = new ReqVerifyPhone();
        reqVerifyPhone.phone = phone;
        ServiceManager.getInstance().getService(RequestService.class).request(context, reqVerifyPhone, new TypedCallback<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object resp, RequestError error) {
                        if (callback != null) {
                            callback.onResult(true, "\u53ef\u4ee5\u8fdb\u884c\u6ce8\u518c");
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        if(callback != null){
                            callback.onResult(false, error.message);
                        }
                    }
                });
    }


    /**
     * On success the new user is saved with type 0 and the same credentials, which logs them in.
     */
    public void register(final String username, final String password, String verify_code, final ResultCallback callback) {
        ReqRegister reqRegister = new ReqRegister();
        reqRegister.password = password;
        reqRegister.verify_code = verify_code;
        reqRegister.username = username;
        ServiceManager.getInstance().getService(RequestService.class).request(context, reqRegister, new TypedCallback<User>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(User resp, RequestError error) {
                UserSession.this.saveUser(0, resp, username, password);
                if (callback != null) {
                    callback.onResult(true, "\u6ce8\u518c\u6210\u529f");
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

    public boolean isLoggedIn() {
        return this.currentUser != null;
    }

    public interface ResultCallback {
        public void onResult(boolean success, String error);
    }

    /**
     * Sets currentUser before writing to the database, so isLoggedIn turns true even if the write
     * is slow; the login broadcast is sent last.
     */
    public void saveUser(int type, User user, String account, String password) {
        Gson gson = new Gson();
        currentUser = user;
        String json = gson.toJson(user);
        dbHelper.saveUser(type, json,account,password);
        sendLoginBroadcast();
    }

    /**
     * When no record is stored, currentUser stays null, and the session starts logged out.
     */
    private void loadUser() {
        UserRecoder userRecoder = dbHelper.getUserRecord();
        if(userRecoder != null){
            currentUser = AppUtils.fromJson(User.class, userRecoder.content);
        }
    }


    /**
     * The intent carries only the action string, with no extras.
     */
    private void sendLoginBroadcast() {
        context.sendBroadcast(new Intent("action_login"));
    }


    private void sendLogoutBroadcast() {
        context.sendBroadcast(new Intent("action_logout"));
    }

    /**
     * The activity that LifecycleModule reports as current hosts the loading indicator.
     */
    private Activity currentActivity() {
        return ServiceManager.getInstance().getService(LifecycleModule.class).getCurrentActivity();
    }


}

/*
 * Holds the logged-in user and runs the account flows (password login, login by UC code, phone
 * check, registration, logout) against the HTTP API, plus a local video-history table in an
 * ORMLite database. A successful login or registration goes through loginHandle, which sets mUser,
 * caches the user JSON in the database and broadcasts ACTION_LOGIN; logout removes the cached
 * record and broadcasts ACTION_LOGOUT. init restores mUser from the cached default record, so
 * isLogin is true at startup if a user was stored before. Callbacks may be null and are checked
 * before each call.
 */
package com.evtalor.tv.threebears.system;

import android.app.Activity;
import android.content.Intent;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.SystemBase;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.SystemPage;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.model.UserRecoder;
import com.evtalor.tv.threebears.model.VideoRecoder;
import com.evtalor.tv.threebears.newmoudel.User;
import com.evtalor.tv.threebears.romlite.DataBaseHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SystemUser extends SystemBase {

    private static final String TAG = "SystemUser";

    /**
     * Login type codes handed to DataBaseHelper.updateAccountInfoCache with the cached user;
     * password login and registration use LOGIN_TYPE_NORMAL and the UC login uses LOGIN_TYPE_SCAN.
     */
    public static final int LOGIN_TYPE_NORMAL = 0;
    public static final int LOGIN_TYPE_MESSAGE = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_SINA = 3;
    public static final int LOGIN_TYPE_WECHAT = 4;
    public static final int LOGIN_TYPE_SCAN = 5;
    public static final int REGISTER = 6;

    /**
     * Broadcast actions sent through the context after login and logout, so other components can
     * react to a change in mUser.
     */
    public static final String ACTION_LOGIN = "action_login";
    public static final String ACTION_LOGOUT = "action_logout";


    /**
     * volatile so a user set or cleared on one thread is seen by others; null means logged out.
     */
    public volatile User mUser;
    private DataBaseHelper mHelper;

    @Override
    protected void init() {
        super.init();
        mHelper = DataBaseHelper.getHelper(mContext);
        revertUserInfo();
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    public void login(final String username, final String passward, final ISystemUserCallBack callBack) {
        JsonObject params = new JsonObject();
        params.addProperty("username", username);
        params.addProperty("password", passward);
        // The progress dialog is shown on whatever activity SystemPage reports as current and is
        // dismissed in onComplete, and also in onFailure.
        Utils.showProgressDialog(getCurrentActivity());
        SystemManager.getInstance().getSystem(SystemHttp.class).get(mContext,
                Utils.processUrl("User", "login", params), false, false, new RequestCallBack<User>() {

                    @Override
                    public void onSuccess(User data, Response resp) {
                        // A success with no user body reports failure without changing the login
                        // state.
                        if (data != null) {
                            loginHandle(LOGIN_TYPE_NORMAL, data, username, passward);
                            if (callBack != null) {
                                callBack.onResult(true, "登录成功");
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onResult(false, "无法获取用户数据内容！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Response resp) {
                        FrameworkUtils.showToast(mContext, resp.msg);
                        if (callBack != null) {
                            callBack.onResult(false, resp.msg);
                        }
                        Utils.dismissProgressDialog();
                    }


                    @Override
                    public void onComplete() {
                        Utils.dismissProgressDialog();

                    }
                });
    }

    /**
     * Logs in with a UC code instead of credentials: the code is passed to Utils.processUrl for
     * "User/userInfo", the returned user is stored with the code as its tag and an empty password,
     * and the code is saved as the logged-in UC.
     */
    public void login(final String uc, final ISystemUserCallBack callBack) {
        JsonObject params = new JsonObject();
        Utils.showProgressDialog(getCurrentActivity());
        SystemManager.getInstance().getSystem(SystemHttp.class).get(mContext,
                Utils.processUrl("User", "userInfo", params, uc), false, false, new RequestCallBack<User>() {
                    @Override
                    public void onSuccess(User data, Response resp) {
                        loginHandle(LOGIN_TYPE_SCAN, data, uc, "");
                        if (callBack != null) {
                            callBack.onResult(true, "登录成功");
                        }
                        SystemManager.getInstance().getSystem(SystemPreference.class).setUCLogin(uc);
                    }

                    @Override
                    public void onFailure(Response resp) {
                        if (callBack != null) {
                            callBack.onResult(false, resp.msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Utils.dismissProgressDialog();
                    }
                });
    }

    /**
     * 保存视频播放记录
     *
     * @param content
     * @param videoId
     */
    public void saveVideoHistory(String content, String videoId) {
        try {
            Dao<VideoRecoder, Integer> dao = mHelper.getDao(VideoRecoder.class);
            QueryBuilder<VideoRecoder, Integer> queryBuilder = dao.queryBuilder();

            List<VideoRecoder> query = queryBuilder.where().eq("videoId", videoId).query();
            if (query != null && query.size() > 0) {
                for (VideoRecoder videoRecoder : query) {
                    if (videoRecoder.videoId.equals(videoId) && videoRecoder.saveTime.equals(MyTime.getNormalTime())) {
                        return;
                    }
                }
            }
            VideoRecoder videoRecoder = new VideoRecoder();
            videoRecoder.content = content;
            videoRecoder.videoId = videoId;
            videoRecoder.saveTime = MyTime.getNormalTime();
            dao.create(videoRecoder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rows whose playTime column equals day, or null when the query throws SQLException,
     * so callers need to handle null.
     */
    public List<VideoRecoder> getHistoryVideo(String day) {
        List<VideoRecoder> query = null;
        try {
            Dao<VideoRecoder, Integer> dao = mHelper.getDao(VideoRecoder.class);
            QueryBuilder<VideoRecoder, Integer> queryBuilder = dao.queryBuilder();
            query = queryBuilder.where().eq("playTime", day).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    /**
     * A delete builder with no conditions removes every VideoRecoder row.
     */
    public void clearHistoryVideos() {
        try {
            Dao<VideoRecoder, Integer> dao = mHelper.getDao(VideoRecoder.class);
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the cached record is removed and mUser cleared before the broadcast, so
     * receivers already see isLogin() as false.
     */
    public void logout() {
        mHelper.removeDefaultUserRecode();
        mUser = null;
        noticeLogout();
    }


    /**
     * Reports true when the server accepts the phone number for registration, otherwise the
     * server's message.
     */
    public void verityPhone(String phoneNumber, final ISystemUserCallBack callBack) {
        JsonObject params = new JsonObject();
        params.addProperty("phone", phoneNumber);
        SystemManager.getInstance().getSystem(SystemHttp.class).get(mContext, Utils.processUrl("User", "verifyPhoneUse", params), false, false, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(Object data, Response resp) {
                if (callBack != null) {
                    callBack.onResult(true, "可以进行注册");
                }
            }

            @Override
            public void onFailure(Response resp) {
                if (callBack != null) {
                    callBack.onResult(false, resp.msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A successful registration logs the new user straight in, with the phone number as tag and
     * the password as ps.
     */
    public void registerUser(final String phoneNumber, final String passward, String verify_code, final ISystemUserCallBack callBack) {
        JsonObject params = new JsonObject();
        params.addProperty("username", phoneNumber);
        params.addProperty("password", passward);
        params.addProperty("verify_code", verify_code);
        SystemManager.getInstance().getSystem(SystemHttp.class).get(mContext, Utils.processUrl("User", "register", params), false, false, new RequestCallBack<User>() {
            @Override
            public void onSuccess(User data, Response resp) {
                loginHandle(LOGIN_TYPE_NORMAL, data, phoneNumber, passward);
                if (callBack != null) {
                    callBack.onResult(true, "注册成功");
                }
            }

            @Override
            public void onFailure(Response resp) {
                if (callBack != null) {
                    callBack.onResult(false, resp.msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public boolean isLogin() {
        return mUser != null;
    }

    /**
     * Sets mUser first, then caches the user serialised to JSON by Gson with the login type, tag
     * and ps, and only then broadcasts ACTION_LOGIN.
     */
    public void loginHandle(int loginType, User user, String tag, String ps) {
        Gson gson = new Gson();
        mUser = user;
        String content = gson.toJson(user);
        mHelper.updateAccountInfoCache(loginType, content, tag, ps);
        noticeLogin();
    }

    /**
     * 用户数据同步
     */
    public void syncUserData() {


    }

    /**
     * Writes the current mUser back to the database cache; it is passed along even when nobody is
     * logged in and mUser is null.
     */
    public void updateNativeUserInfoCache() {
        mHelper.updateNativeUserInfoCache(mUser);
    }

    /**
     * Restores mUser from the cached default record's JSON; with no record, mUser stays null and
     * the app starts logged out.
     */
    private void revertUserInfo() {
        UserRecoder defaultUserRecode = mHelper.getDefaultUserRecode();
        if (defaultUserRecode != null) {
            this.mUser = (User) Utils.getfromObject(User.class, defaultUserRecode.content);
        }
    }


    private void noticeLogin() {
        mContext.sendBroadcast(new Intent(ACTION_LOGIN));
    }

    private void noticeLogout() {
        mContext.sendBroadcast(new Intent(ACTION_LOGOUT));
    }

    /**
     * The activity SystemPage reports as current, used only as the host for the login progress
     * dialog.
     */
    private Activity getCurrentActivity() {
        return SystemManager.getInstance().getSystem(SystemPage.class).getCurrActivity();
    }

    public interface IUserBusynessCallBack {
        void onResult(boolean isSuccess, String info);
    }


    public interface ISystemUserCallBack {
        void onResult(boolean isSuccess, String result);
    }
}

/*
 * Shows the personal centre: a login tile with the user's name and avatar, and tiles for history,
 * favourites, followed anchors and subscribed topics. onCreateView binds the views with
 * ButterKnife. onViewCreated then wires each tile's key, click and focus listeners, fills in user
 * info, builds the two notice dialogs and focuses the login tile. Tiles other than login and
 * history send a logged-out user to UserLoginActivity. The anchors and topics tiles first request
 * a three-item first page, then open their list screen if it has items or show a notice dialog if
 * not.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.AnchoActivity;
import com.evtalor.tv.threebears.activity.CollectActivity;
import com.evtalor.tv.threebears.activity.HistoryActivity;
import com.evtalor.tv.threebears.activity.SpecialActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.animation.ScaleAnimations;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.newmoudel.AnchorInfo;
import com.evtalor.tv.threebears.newmoudel.OrderList;
import com.evtalor.tv.threebears.newmoudel.User;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.roundImaeView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @title 个人中心
 */
public class MineFragment extends BaseFragment implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    @BindView(R.id.rl_login)
    RelativeLayout mRlLogin;
    @BindView(R.id.rl_collect)
    RelativeLayout mRlCollect;
    @BindView(R.id.rl_history)
    RelativeLayout mRlHistory;

    @BindView(R.id.rl_ancho)
    RelativeLayout mRlAncho;
    @BindView(R.id.rl_special)
    RelativeLayout mRlSpecial;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    /**
     * Built in initDialogs; shown when the anchors or topics list comes back empty or fails; their
     * buttons dismiss them through onClick.
     */
    private Dialog specialDialog;
    private Dialog anchoDialog;
    private TextView specialDialogButton;
    private TextView anchoDialogButton;
    private User user;
    private String backgroundTag = "bg";

    @BindView(R.id.iv_user_head)
    roundImaeView mIvUserHead;
    /**
     * Stops the avatar from being reloaded on each onResume while logged in; reset on logout.
     */
    boolean headLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.myself_page, container, false);
        if (getModule(UserSession.class).isLoggedIn()) {
            user = ServiceManager.getInstance().getService(UserSession.class).currentUser;
        }
        // Must run before onViewCreated, which uses the bound tiles.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set before focus is requested, so the login tile gets its focus scale.
        initViews();
        requestDefaultFocus();
    }

    /**
     * 初始化弹出框
     */
    private void initDialogs() {
        specialDialog = new Dialog(getActivity(), R.style.dialog);
        specialDialog.setContentView(R.layout.special_dialog);
        if (specialDialog != null) {
            // The button is looked up in the dialog's content and routed to this fragment's
            // onClick.
            specialDialogButton = (TextView) specialDialog
                    .findViewById(R.id.special_dialog_button);
            specialDialogButton.setOnClickListener(this);
        }

        anchoDialog = new Dialog(getActivity(), R.style.dialog);
        anchoDialog.setContentView(R.layout.ancho_dialog);
        if (anchoDialog != null) {
            anchoDialogButton = (TextView) anchoDialog
                    .findViewById(R.id.ancho_dialog_button);
            anchoDialogButton.setOnClickListener(this);
        }

    }

    /**
     * 默认焦点
     */
    public void requestDefaultFocus() {
        if (mRlLogin != null) {
            mRlLogin.requestFocus();
        }
    }

    /**
     * 初始化布局中的按钮
     */
    private void bindFocusListeners(View view) {
        view.setOnKeyListener(this);
        view.setOnClickListener(this);
        view.setOnFocusChangeListener(this);
    }

    private void initViews() {
        bindFocusListeners(mRlLogin);
        bindFocusListeners(mRlAncho);
        bindFocusListeners(mRlCollect);
        bindFocusListeners(mRlHistory);
        bindFocusListeners(mRlSpecial);
        refreshUserInfo();
        initDialogs();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any running scale is stopped first; focus scales the tile from 1 to 1.1 and brings it to
        // the front so it draws over its neighbours, and losing focus scales it back.
        view.clearAnimation();
        if (hasFocus) {
            view.bringToFront();
            view.requestLayout();
            view.invalidate();
            ScaleAnimations.startScaleAnimation(view, null, 1, 1.1f, 1, 1.1f);
        } else {
            ScaleAnimations.startScaleAnimation(view, null, 1.1f, 1, 1.1f, 1);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:// 按下上键时
                    // Up from a top-row tile posts 3 with the tag "setCurrentItem" on the default
                    // EventBus and consumes the key.
                    if (v == mRlLogin || v == mRlHistory || v == mRlAncho) {
                        EventBus.getDefault().post(3, "setCurrentItem");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:// 按下右键时
                    // Right on these tiles and left on the login and collect tiles are consumed,
                    // which keeps focus on the page.
                    if (v == mRlAncho || v == mRlSpecial) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:// 按下左键时
                    if (v == mRlLogin || v == mRlCollect) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on resume so a return from the login screen shows the user.
        refreshUserInfo();
    }

    /**
     * 用户是否已经登录
     */
    public void refreshUserInfo() {
        if (getModule(UserSession.class).isLoggedIn()) {
            user = getModule(UserSession.class).currentUser;
            if (!headLoaded) {
                mIvUserHead.setVisibility(View.VISIBLE);
                mIvUser.setVisibility(View.GONE);
                // With no user object headLoaded stays false, so the next refresh tries again.
                if (user != null) {
                    loadUserHead(user.image, mIvUserHead);
                    mTvUserName.setText(user.nickname);
                    headLoaded = true;
                }
            }
        } else {
            // Logged out: the default icon and the login prompt replace the avatar and name.
            headLoaded = false;
            mIvUserHead.setVisibility(View.GONE);
            mIvUser.setVisibility(View.VISIBLE);
            mTvUserName.setText(getResources().getString(R.string.login_string));

        }
    }

    private void loadUserHead(String url, ImageView imageView) {
        AppUtils.loadImageDefault(getActivity(), url, imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login: // 登录
                if (getModule(UserSession.class).isLoggedIn()) {
                    logMessage("您已经登录云鹿！");
                } else {
                    gotoLogin();
                }
                break;
            case R.id.rl_history: // 观看历史
                ActivityNavigator.startActivity(getActivity(),
                        HistoryActivity.class);
                break;
            case R.id.rl_collect: // 我的收藏
                if (getModule(UserSession.class).isLoggedIn()) {
                    ActivityNavigator.startActivity(getActivity(),
                            CollectActivity.class);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.rl_ancho: // 我的跟播主播

                if (getModule(UserSession.class).isLoggedIn()) {
                    showAnchorPage();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.rl_special: // 我的订购专题
                if (getModule(UserSession.class).isLoggedIn()) {
                    showSpecialPage();
                } else {
                    gotoLogin();
                }
                break;
            // This case has no break, so execution continues into the next case and also dismisses
            // the anchor dialog.
            case R.id.special_dialog_button: // 专题对话框按钮
                if (specialDialog != null)
                    specialDialog.dismiss();
                // 主播对话框按钮
            case R.id.ancho_dialog_button:
                if (anchoDialog != null)
                    anchoDialog.dismiss();
                break;
        }
    }

    /**
     * Only whether the first page of subscribed topics has any item matters, so it asks for page 1
     * with pagesize 3.
     */
    public void showSpecialPage() {
        ReqOrderList ro = new ReqOrderList("TV", "orderList");
        ro.page = "1";
        ro.pagesize = "3";
        getModule(RequestService.class).request(getActivity(), ro,
                new TypedCallback<List<OrderList>>() {

                    @Override
                    public void onSuccess(List<OrderList> data, RequestError error) {
                        // A non-empty list opens SpecialActivity; a null or empty list shows the
                        // notice dialog, as does a request error.
                        if (data != null && data.size() > 0)
                            ActivityNavigator.startActivity(getActivity(), SpecialActivity.class);
                        else {
                            specialDialog.show();
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        specialDialog.show();
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Checks the followed-anchors list the same way, opening AnchoActivity or showing the anchor
     * dialog.
     */
    public void showAnchorPage() {
        ReqOrderList ro = new ReqOrderList("Mine", "anchorList");
        ro.page = "1";
        ro.pagesize = "3";
        getModule(RequestService.class).request(getActivity(), ro,
                new TypedCallback<List<AnchorInfo>>() {

                    @Override
                    public void onSuccess(List<AnchorInfo> data, RequestError error) {
                        if (data != null && data.size() > 0)
                            ActivityNavigator.startActivity(getActivity(), AnchoActivity.class);
                        else {
                            if (anchoDialog != null)
                                anchoDialog.show();
                        }
                    }
                    @Override
                    public void onError(RequestError error) {
                        anchoDialog.show();
                    }
                    @Override
                    public void onStart() {

                    }
                });
    }

    private void gotoLogin() {
        startActivity(new Intent(getActivity(), UserLoginActivity.class));
    }

}

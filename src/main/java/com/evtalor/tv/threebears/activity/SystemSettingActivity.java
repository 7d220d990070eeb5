/*
 * Runs a TV settings screen with four focusable tabs, each tied to its own content panel: a
 * scrollable agreement text, a feedback panel, an about panel that shows the version string, and
 * an exit panel with confirm and cancel buttons. Focus changes on the tabs show and hide their
 * panels, and key handling on ACTION_DOWN decides whether remote-control navigation may leave a
 * tab or button. The shared flag isChooseTabFocus links the two handlers: the key handler clears
 * it just before focus moves right into content, so the focus handler keeps that panel open and
 * marks the tab as selected instead of hiding it. Confirming on the exit panel logs the session
 * out and closes the activity.
 */
package com.evtalor.tv.threebears.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;

/**
 * 系统设置页面
 */

public class SystemSettingActivity extends BaseTvActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Tab labels, the exit panel's confirm and cancel buttons, the version label and the agreement
     * body. Each is looked up once in initViews and must not be used before that runs.
     */
    private TextView          mAgreementTab,
            mFeedbackTab,
            mAboutTab,
            mExitTab,
            mUserOkButton,
            mUserCancelButton,
            version,
            mAgreementText; // 协议内容
    /**
     * Wraps the agreement text and serves as the agreement tab's panel; DPAD_LEFT on it sends
     * focus back to the agreement tab.
     */
    private ScrollView        mAgreementScrollView;
    /**
     * Content panels for the feedback, about and exit tabs, switched between VISIBLE and GONE by
     * the tab focus handler.
     */
    private LinearLayout      mFeedBack,
            mAbout,
            mExit;
    /**
     * True while focus moves from tab to tab, so a tab that loses focus hides its panel.
     * DPAD_RIGHT on the agreement or exit tab sets it false, and a tab that regains focus sets it
     * true again.
     */
    private boolean           isChooseTabFocus = true; // 焦点从tab移入内容区时为false

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because every findViewById there reads from
        // it.
        setContentView(R.layout.system_setting);

        initViews();
    }

    /**
     * Binds the views and registers this activity as their listener. Tabs get click, key and focus
     * listeners, but the two buttons get only click and key listeners, so their focus changes
     * never reach onFocusChange.
     */
    private void initViews() {

        mAgreementTab = (TextView) findViewById(R.id.agreement_tab);
        mFeedbackTab = (TextView) findViewById(R.id.Feedback_tab);
        mAboutTab = (TextView) findViewById(R.id.about_tab);
        mExitTab = (TextView) findViewById(R.id.exit_tab);
        mAgreementText = (TextView) findViewById(R.id.ss_agreement);

        // 软件协议
        mAgreementTab.setOnClickListener(this);
        mAgreementTab.setOnKeyListener(this);
        mAgreementTab.setOnFocusChangeListener(this);

        mAgreementScrollView = (ScrollView) findViewById(R.id.ss_agreement_scrollView);
        // The scroll view's id matches no case in onFocusChange, so its focus changes do nothing
        // there; its key listener is what returns focus to the agreement tab.
        mAgreementScrollView.setOnFocusChangeListener(this);
        mAgreementScrollView.setOnKeyListener(this);

        // 意见反馈
        mFeedbackTab.setOnClickListener(this);
        mFeedbackTab.setOnKeyListener(this);
        mFeedbackTab.setOnFocusChangeListener(this);
        // Each panel is found after its tab's listeners are set; nothing reads the panels until a
        // focus change arrives.
        mFeedBack = (LinearLayout) findViewById(R.id.Feedback);

        // 关于
        mAboutTab.setOnClickListener(this);
        mAboutTab.setOnKeyListener(this);
        mAboutTab.setOnFocusChangeListener(this);
        mAbout = (LinearLayout) findViewById(R.id.about);

        // 退出
        mExitTab.setOnClickListener(this);
        mExitTab.setOnKeyListener(this);
        mExitTab.setOnFocusChangeListener(this);
        mExit = (LinearLayout) findViewById(R.id.exit);
        // The buttons inside the exit panel; only these two ids are handled in onClick.
        mUserOkButton = (TextView) findViewById(R.id.user_ok);
        mUserCancelButton = (TextView) findViewById(R.id.user_cancle);
        mUserOkButton.setOnClickListener(this);
        mUserOkButton.setOnKeyListener(this);
        mUserCancelButton.setOnClickListener(this);
        mUserCancelButton.setOnKeyListener(this);

        // set version info
        version = (TextView) findViewById(R.id.version_setting);
        // The label is the version string resource followed directly by the version name, with no
        // separator added here.
        version.setText(getResources().getString(R.string.version)
                + ActivityNavigator.getVersionName(this));

        // The HTML is parsed once, and the styled result is set on the text view inside the
        // agreement scroll view.
        mAgreementText.setText(Html.fromHtml(getAgreementHtml()));
    }

    /**
     * Handles only the four tabs; any other view id falls through both switches. Example: moving
     * from the agreement tab to the feedback tab with the flag true hides the scroll view on the
     * loss and shows the feedback panel on the gain, so only the new tab's panel stays visible.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) { // 获取焦点
            switch (v.getId()) {
                case R.id.agreement_tab:
                    // A false flag means focus is coming back from the content area, where the
                    // panel was never hidden, so the flag is only reset and showView is skipped.
                    if (!isChooseTabFocus) { // 从内容区返回tab
                        isChooseTabFocus = true;
                    } else {
                        showView(mAgreementScrollView);
                    }
                    // Applied in both branches, replacing whichever unfocused style the tab had.
                    setTabFocusedStyle((TextView) v);
                    break;
                case R.id.Feedback_tab:
                    if (!isChooseTabFocus) {
                        isChooseTabFocus = true;
                    } else {
                        showView(mFeedBack);
                    }
                    setTabFocusedStyle((TextView) v);
                    break;
                case R.id.about_tab:
                    if (!isChooseTabFocus) {
                        isChooseTabFocus = true;
                    } else {
                        this.showView(mAbout);
                    }
                    setTabFocusedStyle((TextView) v);
                    break;
                case R.id.exit_tab:
                    if (!isChooseTabFocus) {
                        isChooseTabFocus = true;
                    } else {
                        showView(mExit);
                    }
                    setTabFocusedStyle((TextView) v);
                    break;
            }
        } else {
            // Focus loss. If the flag is still true the user moved to another tab, so the panel is
            // hidden; if it is false, focus went right into the content and the panel stays.
            switch (v.getId()) {
                case R.id.agreement_tab:
                    if (isChooseTabFocus) {
                        hideView(mAgreementScrollView);
                    }
                    // Runs before any flag reset, so it reads the same flag value as the hide
                    // check when choosing grey or the selected colour.
                    setTabUnfocusedStyle((TextView) v);
                    break;
                case R.id.Feedback_tab:
                    if (isChooseTabFocus) {
                        hideView(mFeedBack);
                    }
                    setTabUnfocusedStyle((TextView) v);
                    break;
                case R.id.about_tab:
                    if (isChooseTabFocus) {
                        hideView(mAbout);
                    }
                    setTabUnfocusedStyle((TextView) v);
                    break;
                case R.id.exit_tab:
                    if (isChooseTabFocus) {
                        hideView(mExit);
                    }
                    setTabUnfocusedStyle((TextView) v);
                    break;
            }
        }
    }

    /**
     * Changes only a VISIBLE view; a null view, or one already GONE or INVISIBLE, is left as it
     * is.
     */
    private void hideView(View view) {

        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors hideView: only GONE becomes VISIBLE, so an INVISIBLE panel stays hidden.
     */
    private void showView(View view) {

        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * set the style of tabs
     */
    private void setTabUnfocusedStyle(TextView tabView) {

        // True means the tab was left for another tab, so it turns grey. False means its content
        // holds focus, so the text keeps the selected colour to show which tab that content
        // belongs to. Both branches remove the focus frame by making the background transparent.
        if (isChooseTabFocus) {
            tabView.setTextColor(getResources().getColor(R.color.text_color_gray));
            tabView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            tabView.setTextColor(getResources().getColor(R.color.selected_color));
            tabView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * set the tabs' style in focused
     */
    @SuppressLint("ResourceAsColor")
    private void setTabFocusedStyle(TextView tabView) {


        // Frame background plus the selected text colour; the background is replaced by the
        // transparent colour once the tab loses focus.
        tabView.setBackgroundResource(R.drawable.frame_focus_line);
        tabView.setTextColor(getResources().getColor(R.color.selected_color));
    }

    /**
     * The tabs also send their clicks here but match no case, so only the exit panel's two buttons
     * act.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_ok:
                // Login state is read through getModule, while the logout and the check after it
                // go through ServiceManager's UserSession service.
                if (this.getModule(UserSession.class).isLoggedIn()) {
                    ServiceManager.getInstance().getService(UserSession.class).logout();
                    // The activity closes only when currentUser is null after logout; otherwise
                    // the screen stays open.
                    if (ServiceManager.getInstance().getService(UserSession.class).currentUser == null) {
                        finish();
                    }
                } else {
                    // With no login, the screen stays open and a notice is logged instead.
                    logMessage("您还没有登录示例影音");
                }
                break;
            case R.id.user_cancle:
                finish();
                break;
        }
    }

    /**
     * Returning true consumes the key and stops the default focus move; returning false leaves the
     * event to normal handling. Only ACTION_DOWN is examined, so key-up events always reach the
     * final return false.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        switch (event.getAction()) {

        case KeyEvent.ACTION_DOWN:
            // 确认/取消按钮上屏蔽上下键
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up and down are consumed on both buttons, so focus cannot leave them vertically.
                switch (view.getId()) {
                    case R.id.user_ok:
                    case R.id.user_cancle:
                        return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                switch (view.getId()) {
                    case R.id.user_ok:
                    case R.id.user_cancle:
                        return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                // Right from the exit tab paints it in the selected colour and clears the flag.
                // The event is then not consumed, so default navigation can move focus off the tab
                // while the exit panel stays shown.
                if (view == mExitTab) {
                    ((TextView) view).setTextColor(getResources().getColor(
                            R.color.selected_color));
                    isChooseTabFocus = false;
                }
                // The agreement tab also clears the flag and leaves the key unconsumed. Right is
                // consumed on the about and feedback tabs, so focus stays on those tabs.
                if (view == mAgreementTab) {
                    isChooseTabFocus = false;
                }
                else if (view == mAboutTab || view == mFeedbackTab) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Left is consumed on every tab, so focus never leaves a tab to the left.
                if (view == mAgreementTab || view == mAboutTab || view == mExitTab || view == mFeedbackTab) {
                    return true;
                } else if (view == mUserOkButton) {
                    // Sends focus back to the exit tab. If the flag is still false from the
                    // earlier DPAD_RIGHT, onFocusChange resets it to true and skips showView, so
                    // the exit panel stays visible.
                    mExitTab.requestFocus();
                } else if (view == mAgreementScrollView) {
                    // The same return path for the agreement scroll view. The cancel button has no
                    // left branch here, so it falls through to false.
                    mAgreementTab.requestFocus();
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes the activity from any view using this listener, yet the method still
                // returns false, so the key is not consumed.
                finish();
            }
            break;
        }


        return false; // 其余按键不消费
    }

    /**
     * Returns a fixed HTML block of numbered agreement sections made of paragraph, span, list and
     * comment markup. initViews calls it once and renders it with Html.fromHtml.
     */
    private String getAgreementHtml() {

        return
                "    \t<p>1.示例影音使用协议的接受</p>\n" +
                        "        <span class=\"sp1\">通过使用本软件，您表示同意接受本协议的所有条件和条款。示例团队作为示例影音的运营方依据本协议为您提供服务。如果您不愿意接受本协议的全部条件和条款，请您不要使用本软件。</span>\n" +
                        "        \n" +
                        "        \n" +
                        "        <P>2.本协议的变更和修改</P>\n" +
                        "        <span class=\"sp1\">示例影音有权随时对本协议进行修改，并且一旦发生协议条款的变动，示例影音将在相关页面上提示修改的内容；用户如果不同意本协议的修改，可以放弃使用本软件或取消已经获得的服务；如果用户选择在本协议变更后继续使用本软件，则视为用户已经接受本协议的修改。</span>\n" +
                        "        \n" +
                        "        <P>3.服务说明</P>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）示例影音APP是一个向广大用户提供网络视频的观看平台，本身不直接上传内容。</li>\n" +
                        "            <li>（2）示例影音通过互联网向用户提供服务，除非另有明确规定，增强或强化目前服务的任何新功能，包括新产品以及新增加的服务，均无条件地适用本协议。</li>\n" +
                        "            <li>（3）示例影音对软件服务不承担任何责任，不保证服务一定会满足用户的使用要求，也不保证服务不会被中断，对服务的及时性、安全性、准确性也不做担保。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        <P>4.用户行为</P>\n" +
                        "        <a>4.1用户账号、密码和安全</a>\n" +
                        "        <span class=\"sp1\">用户一旦注册成功，便成为示例影音APP的注册用户，将得到一个密码和账号。用户应采取合理措施维护其密码和账号的安全（验证邮箱和手机号码）。用户对利用该密码和账号所进行的一切活动负全部责任；由该等活动所导致的任何损失或损害由用户承担，示例影音不承担任何责任。用户的密码和账号遭到未授权的适用或发生其他任何安全问题，用户可以立即通知示例影音(客服邮箱:support@mail.example)，对于用户长时间未使用的账号，示例影音有权予以关闭。对于与游戏主播相同或类似的用户名，容易引起其他用户误解的，示例影音有权要求用户更改昵称或关闭账号。</span>\n" +
                        "        \n" +
                        "        <a>4.2用户应遵守以下法律及法规</a>\n" +
                        "        <span class=\"sp1\">用户同意遵守《中华人民共和国保守国家秘密法》、《中华人民共和国著作权法》、《中华人民共和国计算机信息系统安全保护条例》、《计算机软件保护条例》、《互联网电子公告服务管理规定》、《信息网络传播权保护条例》等有关计算机及互联网规定的法律、法规、实施办法。在任何情况下，示例影音合理地认为用户的行为可能违反上述法律、法规，示例影音可以在任何时候，不经事先通知终止向该用户提供服务。示例影音欢迎用户举报任何违反上述法律或侵犯他人权利的评论或留言内容，一经发现违反或侵权的评论或留言内容，示例影音将无条件删除。</span>\n" +
                        "        \n" +
                        "        <a>4.3禁止用户从事以下行为：</a>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）发表包含任何反对宪法所确定的基本原则、危害国家安全、泄露国家秘密、颠覆国家政权、破坏国家统一、破坏民族团结、损害国家荣誉和利益、煽动民族仇恨、民族歧视、破坏民族团结、破坏国家宗教政策、宣扬邪教和封建迷信、淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪、侮辱或者诽谤他人，侵害他人合法权益的等法律、行政法规禁止的评论、留言或弹幕（以下简称内容）。</li>\n" +
                        "            <li>（2）以任何方式危害未成年人。</li>\n" +
                        "            <li>（3）冒充任何人或机构，或以虚拟不实的方式谎称或使人误认为与任何人或任何机构有关。</li>\n" +
                        "            <li>（4）伪造信息或以其他方式操控识别信息，使人误认为该内容为示例影音所传送。</li>\n" +
                        "            <li>（5）将有关干扰、破坏或限制任何计算机软件、硬件或通讯设备功能的软件病毒或其他计算机代码、档案盒程序之资料，加以上载、张贴、发送电子邮件或以其他方式传送。</li>\n" +
                        "            <li>（6）干扰或破坏本软件服务或本软件服务相连的服务器和网络，或不遵守本软件使用之规定。</li>\n" +
                        "            <li>（7）故意或非故意违反任何相关的中国法律、法规、规章、条例等其他具有法律效力的规范。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        <a>4.4用户对经由本软件发布的评论、留言和弹幕承担全部责任</a>\n" +
                        "        <span class=\"sp1\">对于经由本软件而传送的内容，示例影音不保证前述其合法性、正当性、准确性、完整性或品质。用户在接受本软件服务时。有可能会接触到令人不快、不适当或令人厌恶的内容。在任何情况下，示例影音均不对任何内容承担任何责任，包括但不限于任何内容发生任何错误或纰漏以及衍生的任何损失或损害。示例影音有权（但无义务）自行拒绝或删除经由本软件提供的任何内容。用户使用上述内容，应自行承担风险。示例影音有权利在下述情况下，对内容进行保存或披露：</span>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）法律程序所规定；</li>\n" +
                        "            <li>（2）本服务使用协议规定；</li>\n" +
                        "            <li>（3）被侵害的第三人提出权利主张；</li>\n" +
                        "            <li>（4）为保护示例影音、其使用者及社会公众的权利、财产或人身安全。</li>\n" +
                        "            <li>（5）其他示例影音认为有必要的情况。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        \n" +
                        "        <a>4.5对用户信息的存储和限制</a>\n" +
                        "        <span class=\"sp1\">示例影音不对用户所发布信息的删除或储存失败承担责任。示例影音有权判断用户的行为是否符合本软件使用协议条款之规定，如果示例影音认为用户违背了协议条款的规定，示例影音有终止向其提供服务的权利。</span>\n" +
                        "        \n" +
                        "        <P>5.抽奖须知</P>\n" +
                        "\t\t <ul class=\"liqd\">\n" +
                        "        \t<li>（1）抽奖为鼓励用户参与评论互动的活动，奖品由示例影音或主播提供。</li>\n" +
                        "            <li>（2）抽奖规则为随机从评论用户中按人抽取（重复评论只有一次抽奖机会），示例影音会努力保证公正性和公平性，并向主播提供中奖记录和发奖情况。</li>\n" +
                        "            <li>（3）中奖用户会得到站内信通知，从我的消息查看，实物商品需要用户回复收货地址，虚拟商品需要用户回复手机号码或游戏账号用于充值。</li>\n" +
                        "            <li>（4）示例影音对抽奖活动拥有最终解释权。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        <P>6.移动网络2G/3G/4G环境下播放视频须知</P>\n" +
                        "\t\t <ul class=\"liqd\">\n" +
                        "        \t<li>（1）示例影音允许用户使用2G/3G/4G网络播放视频<!-- /缓存视频 -->，但是不对播放效果<!-- /缓存速度 -->做任何保证，如要完美体验示例影音，请使用WIFI环境进行播放；</li>\n" +
                        "            <li>（2）使用2G/3G/4G播放视频<!-- /缓存视频 -->前，需要在示例影音设置页开启2G/3G/4G网络播放<!-- /缓存 -->选项，该选项开启后不会自动关闭。如需要关闭该功能，请自行进入设置操作；</li>\n" +
                        "            <li>（3）开启2G/3G/4G播放<!-- /缓存 -->选项后，视频播放详情页的小播放窗体不会自动播放，需要手动点击播放按钮；</li>\n" +
                        "            <li>（4）示例影音对用户使用移动流量播放视频，产生的费用和可能造成的经济损失不承担任何责任。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        \n" +
                        "        <P>7.用户隐私权制度</P>\n" +
                        "        <span class=\"sp1\">当用户注册示例影音的服务时，用户须提供个人信息。示例影音收集个人信息的目的是为用户提供尽可能多的个人化网上服务。示例影音不会在未经过合法用户授权时，公开、编辑或透漏其个人细信息及保存在示例影音中的非公开内容，除非有下列情况：</span>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）有关法律规定或示例影音合法服务程序规定；</li>\n" +
                        "            <li>（2）在紧急情况下，未维护用户及公众的权益；</li>\n" +
                        "            <li>（3）为维护示例影音的商标权、专利权及其他任何合法权益；</li>\n" +
                        "            <li>（4）其他需要公开、编辑或透漏个人信息的情况。</li>\n" +
                        "        </ul>\n" +
                        "        <a>在以下（包括但不限于）几种情况下，示例影音有权使用用户的个人信息：</a>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）在进行促销或抽奖时，示例影音可能会与赞助商共享用户的个人信息，在这些情况下示例影音会在发送用户信息之前进行提示，并且用户可以通过不参与来终止传送过程。</li>\n" +
                        "            <li>（2）示例影音科技将用户信息与第三方数据匹配。</li>\n" +
                        "            <li>（3）示例影音会向用户发送关于示例影音不同产品和服务的信息或者示例影音认为用户会感兴趣的其他产品和服务。如果用户不希望收到这样的邮件或短信，只需在提供个人信息时或其他任何时候告知示例影音即可。另外，示例影音会竭尽全力保护用户的信息，但示例影音不能确信或保证任何个人信息的安全性，用户须自己承担风险。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        <P>8.关于用户在示例影音发布的内容：</P>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）用户发布的内容是指用户在本软件中发表的评论、留言、弹幕、个人信息等内容，包括文字、图片等。</li>\n" +
                        "            <li>（2）因用户进行上述内容在本软件的发布，而导致任何第三方提出索赔要求或衍生的任何损害或损失，由用户承担全部责任。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "         <P>9.关于第三方链接</P>\n" +
                        "        <span class=\"sp1\">本软件服务可能会提供与其他国际互联网软件或资源进行链接。对于前述软件或资源是否可以利用，示例影音不承担担保责任。因使用或依赖上述软件或资源所生的损失或损害，示例影音也不负担任何责任。</span>\n" +
                        "        \n" +
                        "        <P>10.示例影音涉及的知识产权及其他权利</P>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>（1）示例影音对软件服务及本软件所使用的软件所包含的受知识产权或其他法律保护的资料享有相应的权利。</li>\n" +
                        "            <li>（2）用户对本软件所使用的软件有非专属性使用权，但不得自行或许可任何第三方复制、修改、出售或衍生产品。</li>\n" +
                        "            <li>（3）本软件所有设计图样以及其他图样、产品及服务名称，均为示例影音所享有的商标、标志。任何人不得使用、复制或用作其他用途。</li>\n" +
                        "            <li>（4）示例影音对其专有内容、原创内容和其他通过授权取得的独占或独家内容享有完全知识产权。未经示例影音许可，任何单位和个人不得私自转载、传播或者有其他侵犯示例影音知识产权的行为。否则，将承担法律责任。</li>\n" +
                        "            <li>（5）示例影音提供的视频内容版权归属视频制作者，如我们无意使用了没有版权的视频内容，请联系我们（邮箱support@mail.example），我们将在收到信息后24小时内删除相关内容。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        <P>11.免责声明</P>\n" +
                        "        <ul class=\"liqd\">\n" +
                        "        \t<li>1）示例影音对于任何自本软件而获得的他人的信息、内容或者广告宣传等任何资讯（以下统称“信息”），不保证真实、准确和完整性。如果任何单位或者个人通过上述“信息”而进行任何行为，须自行甄别真伪和谨慎预防风险，否则，无论何种原因，本软件不对任何非与本软件直接发生的交易和/或行为承担任何直接、间接、附带或衍生的损失和责任。</li>\n" +
                        "            <li>（2）示例影音有权但无义务，改善或更正本软件任何部分之任何疏漏、错误。</li>\n" +
                        "            <li>（3）示例影音不保证（包括但不限于）：</li>\n" +
                        "\t\t\t<li>\n" +
                        "            \t&emsp;a.本软件适合用户的适用要求；<br />\n" +
                        "                &emsp;b.本软件不受干扰，及时、安全、可靠或不出现错误；<br />\n" +
                        "                &emsp;c.用户经由本软件取得的任何产品、服务或其他任何符合用户的期望。<br />\n" +
                        "            </li>\n" +
                        "            <li>（4）用户使用经由本软件取得的任何资料，其风险自行负担；因该等使用导致用户手机系统损坏或资料流失，用于应负完全责任；</li>\n" +
                        "            <li>（5）基于以下原因而造成的利润、商业信誉、资料损失或其他有行或无形损失，示例影音不承担任何直接、间接、附带、衍生或惩罚性的赔偿：</li>\n" +
                        "            <li>\n" +
                        "            \t&emsp;a.本软件使用或无法使用；<br />\n" +
                        "                &emsp;b.经由本软件购买或取得的任何产品、资料或服务；<br />\n" +
                        "                &emsp;c.用户资料遭到未授权的适用或修改；<br />\n" +
                        "                &emsp;d.其他与本软件相关事宜。<br />\n" +
                        "            </li>\n" +
                        "            <li>（6）用户在浏览互联网时仔细判断使用本软件的搜索或检索目录。该搜索或检索目录可能会引导用户进入到被认为具有攻击性或不适当的软件，示例影音没有义务查看检索目录所列软件的内容，因此，对其正确性、合法性、正当性不负任何责任。</li>\n" +
                        "        </ul>\n" +
                        "        \n" +
                        "        <p>12.服务的终止</p>\n" +
                        "        <span class=\"sp1\">示例影音有权在任何时候，暂时或永久地终止本软件服务（或任何一部分），无论是否通知。示例影音对本软件服务的终止对用于和任何第三人不承担任何责任。示例影音有权基于任何理由，终止用户的账号、密码或使用本服务，或删除、转移发布在本服务的内容，示例影音采取上述行为均不需通知，并且对用户和任何第三人不承担任何责任。</span>\n" +
                        "        \n" +
                        "        <p>13.通知</p>\n" +
                        "        <span class=\"sp1\">示例影音向用户发出的通知，采用电子邮件、短信或APP推送的形式。本协议条款的修改或其他事项变更时，示例影音将会以上述某一形式进行通知。</span>\n" +
                        "        \n" +
                        "        <p>14.法律的适用和管辖</p>\n" +
                        "        <span class=\"sp1\">本适用协议的生效、履行、解释及争议的解决均适用中华人民共和国法律，与本协议有关的争议提交由示例影音所在地的法院管辖。本服务条款因与中华人民共和国现行法律相抵触而导致部分无效，不影响其他部分的效力。</span>\n" +
                        "        \n" +
                        "";
    }


}

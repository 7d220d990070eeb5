/*
 * Registers a new account with a phone number, a password and a four-digit SMS code. initViews
 * first sets up the SMS service and its callback, then wires the code and register buttons.
 * requestCode checks the phone and calls UserSession.verifyPhone; on success, it has the SMS
 * service send the code and starts a 60-second countdown on the code button through the handler.
 * doRegister checks all fields and calls UserSession.register. A successful result leads to
 * checkSession, and the screen closes only if VersionUpdater.requestUcCode also succeeds.
 * onDestroy releases the SMS service and sets the handler to null, which pending callbacks check.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.data.VersionUpdater;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.dispatch.SmsService;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.LineEdittext;

public class RegisterActivity extends BaseTvActivity implements View.OnClickListener,View.OnKeyListener {

    private LineEdittext codeInput;
    private TextView getCodeButton;
    private TextView errorView;
    private LineEdittext phoneInput;
    private LineEdittext passwordInput;
    private TextView registerButton;
    /**
     * Exactly eleven digits; String.matches needs the whole string to match, so any longer or
     * shorter number fails.
     */
    private String phonePattern = "[0-9]{11}";
    /**
     * Exactly four digits, checked the same whole-string way.
     */
    private String codePattern = "[0-9]{4}";

    //倒计时

    private Handler handler = new Handler();
    /**
     * Seconds left on the code button; countdownTask sets it back to 60 when the count ends.
     */
    int countdown = 60;
    // 定义任务:修改秒数
    Runnable countdownTask = new Runnable() {
        public void run() {
            countdown--;
            if (countdown > -1) {
                getCodeButton.setText("" + countdown);
                handler.postDelayed(countdownTask, 1000);
            } else {
                countdown = 60;
                getCodeButton.setText("获取验证码");
                getCodeButton.setClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        // Runs before the views are found, so the SMS callback is in place before any code can be
        // requested.
        initServices();
        passwordInput = (LineEdittext)findViewById(R.id.register_passward);
        phoneInput = (LineEdittext) findViewById(R.id.register_phone);
        codeInput = (LineEdittext) findViewById(R.id.register_code);
        errorView = (TextView) findViewById(R.id.show_error_register);

        getCodeButton = (TextView)findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);
        getCodeButton.setOnKeyListener(this);

        registerButton = (TextView)findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        registerButton.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.get_code:
                requestCode();
                break;
            case R.id.register:
                doRegister();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false for every key, so the default key handling applies to both buttons.
        return false;
    }


    /**
     * Checks run in this order, and the first failure shows its message and stops: network, empty
     * code, empty phone or password, phone format, then code format. Values are trimmed before
     * each check and before being sent.
     */
    private void doRegister() {
        if (!AppUtils.isNetworkConnected(this)) {
            logMessage("网络没有连接");
            return;
        }
        if(codeInput.getText().toString().trim().isEmpty()){
            logMessage("请先获取验证码或者输入验证码");
            return;
        }
        if(phoneInput.getText().toString().trim().isEmpty() || passwordInput.getText().toString().trim().isEmpty()){
            logMessage("手机号或者密码为空");
            return;
        }
        if(!phoneInput.getText().toString().trim().matches(phonePattern)){
            logMessage("输入的手机号不正确");
            return;
        }

        if(!codeInput.getText().toString().trim().matches(codePattern)){
            logMessage("验证码格式不正确");
            return;
        }

        getModule(UserSession.class)
                .register(phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim(),
                        codeInput.getText().toString().trim(), new UserSession.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            // The result message is shown whether or not registration succeeded;
                            // success also starts checkSession.
                            checkSession();
                        }
                        logMessage(message);
                    }
                });
    }

    public void checkSession(){
        // Calls requestUcCode with the argument 1; the screen closes only on success, and
        // otherwise the message is shown and the user stays on the screen.
        ServiceManager.getInstance().getService(VersionUpdater.class).requestUcCode(1, new VersionUpdater.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    finish();
                } else {
                    logMessage(message);
                }
            }
        });
    }

    private void initServices() {
        ServiceManager.getInstance().getService(SmsService.class).init(this, "YOUR_SMS_APP_KEY",
                "YOUR_SMS_APP_SECRET");

        ServiceManager.getInstance().getService(SmsService.class).setCallback(new SmsService.SmsCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCodeSent() {
                logMessage("验证码已经发送");
            }

            @Override
            public void onError(String msg) {
                logMessage(msg);
            }
        });
    }

    public void requestCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            logMessage("网络没有连接");
            return;
        }

        // The empty check trims, but the pattern test and sendCode use the raw text, so a number
        // with surrounding spaces is rejected as incorrect.
        String phone = phoneInput.getText().toString();
        if (phone.trim().isEmpty()) {
            logMessage("手机号不能为空");
            return;
        }
        if(!phone.matches(phonePattern)){
            logMessage("您输入的手机号不正确");
            return;
        }

        sendCode(phone);
    }

    protected void sendCode(final String phone) {
        getModule(UserSession.class).verifyPhone(phone,
                new UserSession.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            // Closed meanwhile: onDestroy released the SMS service and the handler.
                            if (handler == null) return;
                            logMessage("正在获取验证码，请稍后......");
                            ServiceManager.getInstance().getService(SmsService.class)
                                    .sendVerificationCode(phone);
                            // The button stays unclickable until countdownTask resets it, so
                            // clicks cannot start a second countdown while one is running.
                            getCodeButton.setClickable(false);
                            startCountdown();
                        }else{
                            // A null or empty failure message is not shown.
                            if(message!=null&&!message.equals("")){
                                logMessage(message);
                            }
                        }
                    }
                });
    }

    public void startCountdown() {
        getCodeButton.setText("" + countdown);
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceManager.getInstance().getService(SmsService.class).release();
        if(handler !=null){
            // Removes a pending countdownTask, so no tick runs after the screen is destroyed.
            handler.removeCallbacks(countdownTask);
            handler = null;
        }
    }

}

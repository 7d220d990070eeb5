/*
 * Runs the TV login screen, which offers two ways in: account and password, or scanning a QR code
 * that encodes "FXTV_LOGIN_" plus the device id. onCreate builds the views and QR image, then on a
 * background thread registers a local "push" receiver, stores the device id and starts
 * PushService. A "push" broadcast carrying a uc value logs in through UserSession.loginWithUc. A
 * password login calls UserSession.login and then VersionUpdater.requestUcCode. Each successful
 * path ends in finishWithResult, which returns RESULT_OK to the caller. onDestroy stops the push
 * service and unregisters the receiver.
 */
package com.evtalor.tv.threebears.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.data.VersionUpdater;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.User;
import com.evtalor.tv.threebears.service.PushService;
import com.evtalor.tv.threebears.util.AppUtils;
import com.google.zxing.WriterException;

public class UserLoginActivity extends BaseTvActivity implements View.OnKeyListener {
	private String logTag = "UserLoginActivity";
	// 二维码图片
	private ImageView qrImage;
	private EditText accountEdit;
	private EditText passwordEdit;
	private TextView loginButton;
	private TextView registerButton;

	private User user;
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "data" extra is the uc value; null or empty shows an error toast instead of
			// attempting a login.
			String uc = intent.getStringExtra("data");
			Logger.log(logTag, "onReceive: " + uc);
			if (uc != null && !uc.equals("")) {
				loginWithScanResult(uc);
			} else {
				Toast.makeText(UserLoginActivity.this, "扫码登录出错！",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		initView();
		startPushInBackground();
	}

	/**
	 * Runs registerPush off the main thread, so the receiver registration and the preference
	 * commit do not block onCreate.
	 */
	private void startPushInBackground() {
		new Thread() {
			public void run() {
				super.run();
				registerPush();
			}
		}.start();
	}

	/**
	 * The receiver is registered before PushService starts, so any "push" broadcast sent after the
	 * start already has a listener.
	 */
	private void registerPush() {
		// 1. 设置 receiver
		registerPushReceiver();

		// 2. 保存 deviceID
		SharedPreferences mPrefs = getSharedPreferences("fxtvPushService",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mPrefsEdit = mPrefs.edit();
		mPrefsEdit.putString("deviceID", AppUtils.getDeviceId());
		// commit writes synchronously, so the device id is stored before PushService.startPush is
		// called.
		mPrefsEdit.commit();
		// 3. 开启 PushService
		PushService.startPush(this.getApplicationContext());
	}

	/**
	 * Second step of password login: only when requestUcCode(1, ...) succeeds does the screen
	 * close with RESULT_OK; on failure its message is shown and the screen stays open.
	 */
	public void requestUserUc() {
		ServiceManager.getInstance().getService(VersionUpdater.class)
				.requestUcCode(1, new VersionUpdater.ResultCallback() {

					@Override
					public void onResult(boolean success, String mess) {
						if (success) {
							finishWithResult();
						} else {
							logMessage(mess);
						}
					}
				});
	}

	public void unregisterPushReceiver() {
		if (pushReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
	}

	protected void loginWithScanResult(String uc) {
		ServiceManager
				.getInstance()
				.getService(UserSession.class)
				.loginWithUc(uc, new UserSession.ResultCallback() {

					@Override
					public void onResult(boolean success, String msg) {
						// The server message is shown on both outcomes; on failure a fixed error
						// message follows it.
						logMessage(msg);
						if (success) {
							finishWithResult();
						} else {
							logMessage("扫码登录失败！");
						}
					}
				});
	}

	private void registerPushReceiver() {
		// In-app only: no other app can send this "push" (PushService sends it locally).
		LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("push"));
	}

	private void initView() {
		accountEdit = (EditText) findViewById(R.id.account_edit);
		passwordEdit = (EditText) findViewById(R.id.passward);
		loginButton = (TextView) findViewById(R.id.login_button);
		loginButton.setOnKeyListener(this);
		qrImage = (ImageView) findViewById(R.id.qr_img);
		accountEdit.requestFocus();
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no network the click does nothing and shows no message.
				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					loginWithPassword();
				}

			}
		});
		registerButton = (TextView) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityNavigator.startActivity(UserLoginActivity.this, RegisterActivity.class);
				// Closing this screen means leaving the register screen does not return here.
				finish();
			}
		});

		// If the layout has no qr_img view, the QR code is skipped but both buttons are still
		// wired.
		if (qrImage == null) {
			return;
		}
		String url = "FXTV_LOGIN_" + AppUtils.getDeviceId();
		try {

			Logger.log("TAG", "initView: " + url);
			// The bitmap size comes from the qr_dimen resource, converted by
			// ActivityNavigator.toPixels.
			Bitmap bitmap = ActivityNavigator.encodeQr(
					url,
					ActivityNavigator.toPixels(
							UserLoginActivity.this,
							getResources().getDimension(R.dimen.qr_dimen)));
			qrImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On an encoding failure the image stays empty and password login still works.
			e.printStackTrace();
		}
	}

	private void loginWithPassword() {
		// Both fields must be non-empty; whitespace alone counts as filled in.
		if (!accountEdit.getText().toString().equals("")
				&& !passwordEdit.getText().toString().equals("")) {
			ServiceManager.getInstance().getService(UserSession.class).login(
					accountEdit.getText().toString(),
					passwordEdit.getText().toString(), new UserSession.ResultCallback() {

						@Override
						public void onResult(boolean success, String mess) {
							if (success) {
								logMessage(mess);
								requestUserUc();
							} else {
								logMessage(mess);
							}

						}
					});
		} else {
			logMessage("用户名或密码为空！");
		}
	}

	/**
	 * The caller sees RESULT_OK with an empty Intent; VideoInfoActivity checks this result and
	 * reloads its data.
	 */
	public void finishWithResult() {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	public void stopPushService() {
		PushService.stopPush(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		user = null;
		stopPushService();
		unregisterPushReceiver();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// This listener is attached only to loginButton. BACK finishes the screen but returns
		// false, so the event is not consumed. UP moves focus back to the account field and
		// consumes the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& v.getId() == R.id.login_button) {
				accountEdit.requestFocus();
				return true;
			}
			return false;
		}
		return false;
	}
}

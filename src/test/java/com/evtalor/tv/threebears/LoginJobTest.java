/*
 * Drives the login flows end to end under Robolectric. Each test starts from a freshly built
 * MainActivity and, except the direct-registration and logout tests, reaches UserLoginActivity
 * with a remote-control press on the Collection button while logged out. Results are read back
 * from four places: the UserSession and PreferenceStore services looked up through ServiceManager,
 * the user record in DatabaseHelper, and the broadcasts the application sent. The inherited server
 * supplies the uc a phone would publish and the SMS code it issued. Network-bound steps are polled
 * with Driver.waitFor rather than asserted at once.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evtalor.stub.push.PushChannel;
import com.evtalor.tv.threebears.activity.RegisterActivity;
import com.evtalor.tv.threebears.activity.SystemSettingActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.db.DatabaseHelper;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 19: password and QR login, registration with an SMS code, logout. */
public class LoginJobTest extends AppTest {
    private MainActivity main;

    /**
     * Runs before every test, so each one starts from a new main screen that has had 500 ms to
     * settle before the first key or click.
     */
    @Before
    public void mainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(500);
    }

    /**
     * This and uc look up their service at call time rather than keeping it in a field, so
     * assertions see whatever state login or logout left behind.
     */
    static UserSession session() {
        return ServiceManager.getInstance().getService(UserSession.class);
    }

    /**
     * Tests only ask whether this string is empty or equal to a known uc; its content is never
     * parsed.
     */
    static String uc() {
        return ServiceManager.getInstance().getService(PreferenceStore.class).getUc();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not an EditText, and the
     * call fails with NullPointerException if the activity's layout lacks that id.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The expected text is the receiver of equals, so a null latest toast just keeps the poll
     * going instead of throwing.
     */
    static void waitForToast(String text) {
        Driver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Lists the action of every broadcast sent through the application context so far, in send
     * order and with duplicates; tests only check membership with contains.
     */
    static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    /** Logged out, the Collection button asks for login. */
    private UserLoginActivity loginScreen() {
        // Focus followed by DPAD_CENTER exercises the tab bar's key handling as a remote would,
        // rather than calling performClick.
        main.findViewById(R.id.rb_collection).requestFocus();
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        return Driver.follow(main, UserLoginActivity.class);
    }

    @Test
    public void passwordLoginFromTheMainScreen() throws Exception {
        UserLoginActivity login = loginScreen();
        type(login, R.id.account_edit, "13800000000");
        type(login, R.id.passward, "123456");
        Driver.screenshot(login, "jobC-login");
        login.findViewById(R.id.login_button).performClick();
        // A successful login closes the screen itself; waiting for isFinishing is what tells the
        // test the request has answered.
        Driver.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("鹿粉001", session().currentUser.nickname);
        // The account is also written to the local database, not just held in the session.
        assertEquals("13800000000", DatabaseHelper.getInstance(main).getUserRecord().userName);
        assertFalse(uc().isEmpty()); // the user's uc from Base/getUC
        assertTrue(broadcasts().contains("action_login"));
        // Fails, with the offending line as message, if any captured log line contains the
        // password in plain text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("123456"));
    }

    @Test
    public void loginRejectsEmptyFieldsAndAWrongPassword() {
        UserLoginActivity login = loginScreen();
        // With both fields empty the check runs synchronously, so the toast is read at once; the
        // wrong-password case goes to the server and has to be polled.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("用户名或密码为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_edit, "13800000000");
        type(login, R.id.passward, "654321");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("密码错误");
        // A rejected password leaves the screen open and nobody logged in.
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void qrLoginThroughThePushChannel() {
        UserLoginActivity login = loginScreen();
        // The uc the server holds for user id 1, which is what a phone that scanned the code would
        // send.
        String phoneUc = server.userUc("1");
        Driver.settle(500); // the screen subscribes on a background thread
        // The topic is FXTV_LOGIN_ plus this device's id; the asserts below show the screen takes
        // the message as the uc of the user to log in and stores it.
        PushChannel.publish("FXTV_LOGIN_" + AppUtils.getDeviceId(), phoneUc);
        Driver.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1", session().currentUser.user_id);
        assertEquals(phoneUc, uc());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.register_button).performClick();
        RegisterActivity register = Driver.follow(login, RegisterActivity.class);
        // A ten-digit number is turned away locally with a toast before any request; the
        // eleven-digit one below is sent.
        type(register, R.id.register_phone, "1390000111");
        register.findViewById(R.id.get_code).performClick();
        assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_phone, "13900001111");
        register.findViewById(R.id.get_code).performClick();
        waitForToast("验证码已经发送");
        // Reads the code the server issued so the first attempt can use one sure to differ: "1111"
        // when the code is "0000", otherwise "0000".
        String code = server.lastSmsCode("13900001111");
        type(register, R.id.register_code, code.equals("0000") ? "1111" : "0000");
        type(register, R.id.register_passward, "pw1234");
        register.findViewById(R.id.register).performClick();
        waitForToast("验证码错误");
        Driver.screenshot(register, "jobC-register");

        // Typing the right code into the same screen and pressing register again completes
        // registration, which logs the new user in and stores a uc.
        type(register, R.id.register_code, code);
        register.findViewById(R.id.register).performClick();
        Driver.waitFor(register::isFinishing);
        assertEquals("用户1111", session().currentUser.nickname);
        assertFalse(uc().isEmpty());
    }

    @Test
    public void registerClosedBeforeThePhoneCheckAnswersSendsNoCode() {
        // Built directly rather than from the login screen, then paused, stopped and destroyed
        // right after the get-code click, before the phone check can answer.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(register.get(), R.id.register_phone, "13900002222");
        register.get().findViewById(R.id.get_code).performClick();
        register.pause().stop().destroy();
        // One second gives any pending request time to reach the server; afterwards the server
        // must hold no SMS code for that number.
        Driver.settle(1000);
        assertNull(server.lastSmsCode("13900002222"));
    }

    @Test
    public void logoutFromTheSettingsExitPane() {
        // Logs in straight through UserSession, with a null third argument, skipping the login
        // screen.
        session().login("13800000000", "123456", null);
        Driver.waitFor(() -> session().isLoggedIn());
        main.findViewById(R.id.rb_setting).requestFocus();
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // The settings press opens a dialog; clicking its background view is what starts
        // SystemSettingActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.system_setting_bg).performClick();
        SystemSettingActivity settings = Driver.follow(main, SystemSettingActivity.class);
        settings.findViewById(R.id.exit_tab).requestFocus();
        // Right moves focus from the exit tab into its pane, where the next centre press hits the
        // log-out button.
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_CENTER); // "Log out"
        // A non-empty uc is the signal that logout has completed, so the assertions below only run
        // after it.
        Driver.waitFor(() -> !uc().isEmpty()); // Base/getUC without a user: the guest uc again
        assertTrue(settings.isFinishing());
        assertFalse(session().isLoggedIn());
        // Logout removes the stored user record, so the lookup returns null.
        assertNull(DatabaseHelper.getInstance(main).getUserRecord());
        assertTrue(broadcasts().contains("action_logout"));
    }
}

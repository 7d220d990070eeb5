/*
 * Covers the Mine tab of MainActivity and the two screens its tiles open: SpecialActivity for
 * subscriptions and AnchoActivity for anchors. loggedInMine builds a main screen, logs in directly
 * through UserSession and moves focus into the Mine tab. The first test instead logs in through
 * the login screen and then resumes the main screen to see the name change. Grid tests press with
 * slowPress so each key is accepted. To check the error paths, they stop and restart the inherited
 * server or clear the active network: a failed page must be asked for again, and a missing network
 * must not leave the loading view showing.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evtalor.tv.threebears.activity.AnchoActivity;
import com.evtalor.tv.threebears.activity.SpecialActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the Mine tab, my subscriptions (SpecialActivity) and my anchors (AnchoActivity). */
public class MineJobTest extends AppTest {

    static String name(MainActivity main) {
        // Logged out the label shows the log-in prompt; after login it shows the user's nickname.
        return ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString();
    }


    /** The list and grid ignore keys sooner than 500 ms (real time) after the last one. */
    static void slowPress(Activity a, int key) throws InterruptedException {
        // A real sleep of 520 ms leaves a 20 ms margin over the 500 ms window, so every slowPress
        // is accepted, at over half a second per key.
        Thread.sleep(520);
        Driver.press(a, key);
    }

    @Test
    public void loggedInMineOpensSubscriptionsWithPagedGrid() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Driver.settle(1000);
        main.findViewById(R.id.rb_my).requestFocus();
        // Down from the focused Mine tab moves into its content, where the name label is checked.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Log in", name(main));
        Driver.screenshot(main, "jobC-mine-logged-out");

        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN); // the subscriptions tile
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER); // logged out: the login screen
        // Pausing and stopping the main screen matches it being covered by the login screen. The
        // restart, start and resume below bring it back, and after that it shows the new name.
        controller.pause().stop();
        UserLoginActivity login = Driver.follow(main, UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passward)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        Driver.waitFor(login::isFinishing);
        controller.restart().start().resume();
        assertEquals("鹿粉001", name(main));
        Driver.settle(1000);
        Driver.screenshot(main, "jobC-mine-logged-in");

        // Focus is still on the subscriptions tile, which opens SpecialActivity now that the user
        // is logged in.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        SpecialActivity special = Driver.follow(main, SpecialActivity.class);
        Driver.waitFor(() -> special.findViewById(R.id.specil_grid) != null);
        GridView grid = special.findViewById(R.id.specil_grid);
        // A count of 30 means the first page of the first subscription has loaded.
        Driver.waitFor(() -> grid.getCount() == 30);
        List<String> texts = Driver.texts(special.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("新手教学", "赛事回顾", "搞笑时刻", "高分操作")));
        Driver.screenshot(special, "jobC-special");

        slowPress(special, KeyEvent.KEYCODE_DPAD_RIGHT); // into the grid
        // The loop stops as soon as the count leaves 30, at most 12 downs, so it never presses
        // further once page 2 has arrived.
        for (int i = 0; i < 12 && grid.getCount() == 30; i++) {
            slowPress(special, KeyEvent.KEYCODE_DPAD_DOWN);
            Driver.settle(500);
        }
        assertEquals(31, grid.getCount()); // the second page of topic 601 is shown
        slowPress(special, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.settle(1000);
        Driver.screenshot(special, "jobC-special-page2");

        slowPress(special, KeyEvent.KEYCODE_DPAD_LEFT); // back to the list from the first column
        slowPress(special, KeyEvent.KEYCODE_DPAD_DOWN); // the second subscription
        // The second subscription's videos fit on one page of nine.
        Driver.waitFor(() -> grid.getCount() == 9);
        slowPress(special, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(special, KeyEvent.KEYCODE_DPAD_CENTER);
        // Read from the SpecialActivity shadow, because that activity made the start.
        Intent video = shadowOf(special).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1037", video.getStringExtra(AppConstants.VIDEO_ID)); // newest video of topic 602
    }

    @Test
    public void subscriptionGridAsksForAFailedPageAgainAndNoNetworkEndsTheSpinner() throws Exception {
        loggedInMine();
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        Driver.waitFor(() -> special.findViewById(R.id.specil_grid) != null);
        GridView grid = special.findViewById(R.id.specil_grid);
        Driver.waitFor(() -> grid.getCount() == 30);

        // The current network is kept so it can be restored after the no-network step.
        ConnectivityManager connectivity = (ConnectivityManager) special.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        slowPress(special, KeyEvent.KEYCODE_DPAD_DOWN); // the second subscription, with no network
        Driver.settle(1000);
        // Without a network the request is not made, and the loading view must end up GONE rather
        // than left spinning.
        assertEquals(View.GONE, special.findViewById(R.id.loading_view).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        slowPress(special, KeyEvent.KEYCODE_DPAD_UP);
        // With the network back, returning to the first subscription shows its grid and first 30
        // again.
        Driver.waitFor(() -> grid.isShown() && grid.getCount() == 30);

        slowPress(special, KeyEvent.KEYCODE_DPAD_RIGHT);
        server.stop(); // the second page fails
        for (int i = 0; i < 12; i++) {
            slowPress(special, KeyEvent.KEYCODE_DPAD_DOWN);
            Driver.settle(500);
        }
        // Twelve downs with the server stopped leave the grid at its first page.
        assertEquals(30, grid.getCount());
        server = BackendServer.start();
        slowPress(special, KeyEvent.KEYCODE_DPAD_UP);
        // Up then down puts focus back on the last row, repeating the request against the new
        // server.
        slowPress(special, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.waitFor(() -> grid.getCount() == 31); // that page, not the one after it
    }

    /** Main screen, Mine tab focused, logged in through the stand-in. */
    static MainActivity loggedInMine() {
        // The login here calls UserSession.login directly and waits for it, instead of going
        // through the login screen, before focusing the Mine tab's content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceManager.getInstance().getService(UserSession.class).login("13800000000", "123456", null);
        Driver.waitFor(() -> ServiceManager.getInstance().getService(UserSession.class).isLoggedIn());
        main.findViewById(R.id.rb_my).requestFocus();
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        return main;
    }

    @Test
    public void anchorsEntryShowsEachAnchorsVideos() throws Exception {
        MainActivity main = loggedInMine();
        // Two rights from where down left the focus reach the anchors tile, which centre opens.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        AnchoActivity ancho = Driver.follow(main, AnchoActivity.class);
        Driver.waitFor(() -> ancho.findViewById(R.id.specil_grid) != null);
        GridView grid = ancho.findViewById(R.id.specil_grid);
        // The first anchor has five videos; down to the second anchor's entry gives eight.
        Driver.waitFor(() -> grid.getCount() == 5);
        assertTrue(Driver.texts(ancho.getWindow().getDecorView()).containsAll(Arrays.asList(
                "XiaoLu小鹿", "XiaoXiong小熊", "LuoLuo洛洛", "GUN 枪战精英集锦 第2期")));
        slowPress(ancho, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.waitFor(() -> grid.getCount() == 8);
        // The settle lets the grid bind its cells before their texts are read.
        Driver.settle(1000);
        assertTrue(Driver.texts(grid).contains("KING XiaoXiong上分教学 第6期"));
        Driver.screenshot(ancho, "jobC-ancho");
    }

    @Test
    public void failedProbeShowsTheDialogInsteadOfTheScreen() {
        MainActivity main = loggedInMine();
        // With the server stopped, the request made before the subscriptions screen fails. A
        // dialog with special_dialog_button is shown instead, and no activity is started.
        server.stop();
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.special_dialog_button) != null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

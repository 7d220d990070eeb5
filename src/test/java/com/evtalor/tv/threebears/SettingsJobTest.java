/*
 * Checks the settings paths through real key presses: the menu behind the main screen's settings
 * button, the system and video settings screens, and the update dialog shown by the version check
 * at startup. mainScreen waits for the Recommend tab to fill so that the version answer has
 * arrived, and shownDialog then reports the last dialog still showing, or null. Tests that change
 * the version set it on the backend server before calling mainScreen, because the check runs when
 * the main screen starts.
 */
package com.evtalor.tv.threebears;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.SystemSettingActivity;
import com.evtalor.tv.threebears.activity.VideoSettingActivity;


import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 20: the settings menu, system and video settings, and the version update. */
public class SettingsJobTest extends AppTest {


    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the version check is sent before the Recommend tab's requests
        Driver.waitFor(() -> Driver.texts(main.findViewById(R.id.recycler_view)).contains("王者对决 精选"));
        // The extra half second lets the version dialog, if there is one, be shown before callers
        // look for it.
        Driver.settle(500);
        return main;
    }

    private static Dialog shownDialog() {
        Dialog shown = null;
        // Dismissed dialogs stay in the shown list, so only one that is still showing counts, and
        // the last such dialog wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shown = d;
        }
        return shown;
    }

    private static Dialog openMenu(MainActivity main) {
        main.findViewById(R.id.rb_setting).requestFocus();
        // OK on the focused settings button opens the menu as a dialog.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        return shownDialog();
    }

    @Test
    public void settingsButtonMenuOpensEachScreen() {
        MainActivity main = mainScreen();

        Dialog menu = openMenu(main);
        assertEquals(Arrays.asList("System settings", "Video settings", "Search"),
                Driver.texts(menu.getWindow().getDecorView()));
        // Each menu entry is clicked on a freshly opened menu, since choosing an entry opens its
        // screen.
        menu.findViewById(R.id.system_setting_bg).performClick();
        SystemSettingActivity system = Driver.follow(main, SystemSettingActivity.class);
        Driver.press(system, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.press(system, KeyEvent.KEYCODE_DPAD_DOWN); // agreement -> feedback -> about
        assertEquals("Version 1.0.0", ((TextView) system.findViewById(R.id.version_setting)).getText().toString());

        openMenu(main).findViewById(R.id.video_setting_bg).performClick();
        Driver.follow(main, VideoSettingActivity.class);

        openMenu(main).findViewById(R.id.search_setting_bg).performClick();
        Driver.follow(main, SearchActivity.class);
    }

    @Test
    public void logOutWithoutLoginOnlyTellsSo() {
        SystemSettingActivity system = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        system.findViewById(R.id.exit_tab).requestFocus();
        // RIGHT moves from the exit tab onto its log-out button, and OK presses it.
        Driver.press(system, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(system, KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals("您还没有登录示例影音", ShadowToast.getTextOfLatestToast());
        // Without a login there is nothing to log out, so only the toast appears and the screen
        // stays open.
        assertFalse(system.isFinishing());
    }

    @Test
    public void chosenVideoSettingIsHighlightedWhenReopened() {
        VideoSettingActivity settings = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_RIGHT); // quality tab -> normal
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_DOWN);  // -> high
        // OK saves the choice and BACK closes the screen.
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        Driver.press(settings, KeyEvent.KEYCODE_BACK);
        assertTrue(settings.isFinishing());

        // A new instance must read the saved choice: High gets the select color and Super does
        // not.
        VideoSettingActivity again = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        int selected = again.getResources().getColor(R.color.setting_select_color);
        assertEquals(selected, ((TextView) again.findViewById(R.id.high)).getCurrentTextColor());
        assertTrue(selected != ((TextView) again.findViewById(R.id.supper)).getCurrentTextColor());
    }

    @Test
    public void downFromTheSecondTabReachesTheBarrageTab() {
        VideoSettingActivity settings = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.press(settings, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two DOWN presses from the starting focus land on the third tab, and its page is shown
        // with it.
        assertTrue(settings.findViewById(R.id.three_tab).isFocused());
        assertTrue(settings.findViewById(R.id.three_view).isShown());
    }

    @Test
    public void newerVersionShowsDialogAndDownloadStartsInstall() {
        // Set before the main screen starts, since the version check runs at startup.
        server.setVersion("1.0.1");
        MainActivity main = mainScreen();
        Dialog update = shownDialog();
        assertEquals("修复已知问题，提升播放体验。", ((TextView) update.findViewById(R.id.content)).getText().toString());

        update.findViewById(R.id.updatevesion).performClick();
        // A one-element array lets the lambda store the started intent, because a lambda can only
        // read effectively final locals.
        Intent[] install = new Intent[1];
        Driver.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        // The progress text reads 100% once the download has finished and the install intent has
        // been sent.
        assertEquals("100%", ((TextView) update.findViewById(R.id.processtext)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file is 32 * 1024 = 32768 bytes, and the dialog has closed by now.
        assertEquals(32 * 1024, new File(install[0].getData().getPath()).length());
        assertNull(shownDialog());
    }

    @Test
    public void sameVersionShowsNothing() {
        mainScreen();
        // Equal versions must not prompt.
        assertNull(shownDialog());
    }

    @Test
    public void olderVersionWithALongerSegmentShowsNothing() {
        server.setVersion("0.10.1"); // older than 1.0.0, though its digits read 101
        mainScreen();
        // Compared segment by segment, the first segment puts 0 below 1, so no dialog appears.
        assertNull(shownDialog());
    }
}

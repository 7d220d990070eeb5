/*
 * Covers startup from the splash screen to the main screen, the guest uc that the splash fetches
 * or reuses, focus and paging on the main tab bar, and the double BACK exit. start builds the
 * splash, follows the activity it starts to MainActivity and waits a second; prefs returns the
 * PreferenceStore service that holds the uc. One test points the next splash at a base URL where
 * nothing answers, to check that the splash closes without starting any screen.
 */
package com.evtalor.tv.threebears;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evtalor.tv.threebears.activity.WelcomeApp;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragmentActivity;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;


import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: splash to the main screen, the main screen's tabs and keys, back twice to exit. */
public class StartJobTest extends AppTest {


    private MainActivity start() {
        WelcomeApp welcome = Robolectric.buildActivity(WelcomeApp.class).setup().get();
        MainActivity main = Driver.follow(welcome, MainActivity.class);
        // Gives the main screen a second to load its tabs before the checks.
        Driver.settle(1000);
        return main;
    }

    private static PreferenceStore prefs() {
        return ServiceManager.getInstance().getService(PreferenceStore.class);
    }

    @Test
    public void splashGetsUcAndOpensMainScreenOnFirstTab() {
        MainActivity main = start();

        // An empty uc would mean the splash never stored the one it requested.
        assertFalse(prefs().getUc().isEmpty());
        assertTrue(Driver.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Recommend", "Game", "Match", "Mine", "Search", "History", "Collection", "Settings")));
        assertTrue(main.findViewById(R.id.rb_remmend).isFocused());
    }

    @Test
    public void storedUcSkipsTheRequest() {
        // With a uc already stored, the splash must keep it; reading stored-uc back afterwards
        // shows that no new uc replaced it.
        prefs().saveGuestUc("stored-uc");

        start();

        assertEquals("stored-uc", prefs().getUc());
    }

    @Test
    public void splashClosesBeforeItsFirstLayoutAndWhenTheUcRequestFails() {
        // Creating and then destroying, with no setup, ends the splash before any layout pass, and
        // this must not throw.
        Robolectric.buildActivity(WelcomeApp.class).create().destroy();

        String base = server.baseUrl();
        server.stop(); // nothing answers at the base now
        // The saved base makes the next splash call an address that no longer answers.
        System.setProperty("threebears.api.base", base);
        WelcomeApp welcome = Robolectric.buildActivity(WelcomeApp.class).setup().get();
        // The splash finishing shows that the failure path closes it; no uc is stored and no main
        // screen is started.
        Driver.waitFor(welcome::isFinishing);
        assertTrue(prefs().getUc().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Overrides only isKeepScreenOn, so the flag checked below can come from nothing else in this
     * class.
     */
    public static class KeepOnScreen extends BaseFragmentActivity {
        @Override
        public boolean isKeepScreenOn() {
            return true;
        }
    }

    @Test
    public void aScreenAskingToKeepTheScreenOnGetsThatFlag() {
        int flags = Robolectric.buildActivity(KeepOnScreen.class).setup().get().getWindow().getAttributes().flags;
        // Masks the window flags for FLAG_KEEP_SCREEN_ON.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void tabFocusSwitchesPageAndDownFromTopButtonsReturnsToCheckedTab() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.main_viewPager);

        // Focus starts on the first tab; two RIGHT presses reach the third tab, pager index 2,
        // because the pager follows tab focus.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(main.findViewById(R.id.rb_match).isFocused());
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.rb_setting).requestFocus();
        // DOWN from a top button returns focus to the checked tab, rb_match, rather than to
        // whichever tab lies nearest.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.rb_match).isFocused());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        MainActivity main = start();

        Driver.press(main, KeyEvent.KEYCODE_BACK);
        // The first BACK only shows the toast.
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Driver.press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }
}

package com.evtalor.tv.threebears;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.evtalor.tv.threebears.activity.WelcomeApp;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;


import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 11: splash to the main screen, the main screen's tabs and keys, back twice to exit. */
public class StartJobTest extends AppTest {


    private MainActivity start() {
        WelcomeApp welcome = Robolectric.buildActivity(WelcomeApp.class).setup().get();
        MainActivity main = Driver.follow(welcome, MainActivity.class);
        Driver.settle(1000);
        return main;
    }

    private static PreferenceStore prefs() {
        return ServiceManager.getInstance().getService(PreferenceStore.class);
    }

    @Test
    public void splashGetsUcAndOpensMainScreenOnFirstTab() {
        MainActivity main = start();

        assertFalse(prefs().getUc().isEmpty());
        assertTrue(Driver.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Recommend", "Game", "Match", "Mine", "Search", "History", "Collection", "Settings")));
        assertTrue(main.findViewById(R.id.rb_remmend).isFocused());
    }

    @Test
    public void storedUcSkipsTheRequest() {
        prefs().saveGuestUc("stored-uc");

        start();

        assertEquals("stored-uc", prefs().getUc());
    }

    @Test
    public void tabFocusSwitchesPageAndDownFromTopButtonsReturnsToCheckedTab() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.main_viewPager);

        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(main.findViewById(R.id.rb_match).isFocused());
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.rb_setting).requestFocus();
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.rb_match).isFocused());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        MainActivity main = start();

        Driver.press(main, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Driver.press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }
}

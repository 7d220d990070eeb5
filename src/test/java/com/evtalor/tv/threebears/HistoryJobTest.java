/*
 * Tests that videos watched from the main screen show up on the history and collection screens.
 * watch opens a video by its shown title, lets its screen load, optionally clicks a button such as
 * collect, and presses BACK. open then starts the list screen, screenshots it and returns every
 * shown text. The tests keep the texts starting with "HERO" to check their order and that each
 * appears once.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtalor.tv.threebears.activity.CollectActivity;
import com.evtalor.tv.threebears.activity.HistoryActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.data.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryJobTest extends AppTest {

    /** Clicks the shown item titled {@code title}. */
    static void click(Activity a, String title) {
        // find searches depth-first in layout order and returns the first shown TextView whose
        // text equals title, or null when none matches.
        View v = find(a.getWindow().getDecorView(), title);
        while (!v.isClickable()) v = (View) v.getParent();
        // The match is usually a label inside a cell, so the loop above walks up to the first
        // clickable ancestor and clicks that.
        v.performClick();
    }

    private static View find(View v, String text) {
        // isShown requires the view and all its ancestors to be visible, so hidden views with the
        // same text are skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the video from the main screen, lets it play, presses {@code button} if any, then goes back. */
    private static void watch(MainActivity main, String title, int button) {
        click(main, title);
        // follow launches the started VideoInfoActivity, and it passes through VideoJobTest.loaded
        // before any button is pressed.
        VideoInfoActivity info = VideoJobTest.loaded(Driver.follow(main, VideoInfoActivity.class));
        if (button != 0) {
            info.findViewById(button).performClick();
            Driver.settle(800);
        }
        Driver.press(info, KeyEvent.KEYCODE_BACK);
        // BACK must finish the video screen, leaving the main screen in front for the next watch.
        assertTrue(info.isFinishing());
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of app clock let the main screen's lists arrive before titles are
        // searched.
        Driver.settle(3000);
        return main;
    }

    private static <T extends Activity> List<String> open(MainActivity main, int button, Class<T> type, String shot)
            throws Exception {
        main.findViewById(button).performClick();
        T screen = Driver.follow(main, type);
        Driver.settle(3000);
        Driver.screenshot(screen, shot);
        Driver.settle(500);
        // The second shot overwrites the first under the same name, so the saved image is the
        // later one.
        Driver.screenshot(screen, shot); // images fade in
        return Driver.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void watchedVideosShowInHistoryUnderTodayNewestFirstOnce() throws Exception {
        MainActivity main = main();
        // Four watches with one title repeated: history must list each title once, newest watch
        // first, under a first heading for today.
        watch(main, "HERO 职业联赛 第10场", 0);
        watch(main, "HERO 精彩操作 第04期", 0);
        watch(main, "HERO 职业联赛 第09场", 0);
        watch(main, "HERO 职业联赛 第10场", 0);
        List<String> texts = open(main, R.id.rb_history, HistoryActivity.class, "history");
        assertEquals(DateUtil.formatDaysAgo(0), texts.get(0));
        assertEquals(List.of("HERO 职业联赛 第10场", "HERO 职业联赛 第09场", "HERO 精彩操作 第04期"),
                texts.stream().filter(t -> t.startsWith("HERO")).toList());
    }

    @Test
    public void collectionAsksForLoginAndShowsTheVideosCollected() throws Exception {
        MainActivity main = main();
        // Collection without a login starts UserLoginActivity first; the test fills in an account
        // and password and waits until that screen finishes.
        main.findViewById(R.id.rb_collection).performClick();
        UserLoginActivity login = Driver.follow(main, UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passward)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        Driver.waitFor(login::isFinishing);
        // Collect is clicked on three of the four videos; the collection must list only those
        // three, most recently collected first.
        watch(main, "HERO 职业联赛 第10场", R.id.video_info_collect);
        watch(main, "HERO 精彩操作 第04期", 0);
        watch(main, "HERO 职业联赛 第09场", R.id.video_info_collect);
        watch(main, "HERO XiaoLu解说 第2期", R.id.video_info_collect);
        List<String> texts = open(main, R.id.rb_collection, CollectActivity.class, "collection");
        assertEquals(List.of("HERO XiaoLu解说 第2期", "HERO 职业联赛 第09场", "HERO 职业联赛 第10场"),
                texts.stream().filter(t -> t.startsWith("HERO")).toList());
    }
}

/*
 * Checks the Recommend tab of MainActivity: the three visible banner cards, the rows of videos in
 * recycler_view, key navigation between the tab, the banner and the rows, and the activities that
 * centre and a row's more button start. The @Before method waits until a known row title is bound,
 * so each test starts with the rows loaded. started consumes and checks the next Intent the
 * application started.
 */
package com.evtalor.tv.threebears;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.adater.HorizonVideoAdapter;
import com.evtalor.tv.threebears.newmoudel.Video;


import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the Recommend tab — banner, rows of videos, keys, and what they open. */
public class RecommendJobTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polling for a row title, rather than waiting a fixed delay, makes sure the row data has
        // arrived before any test reads or presses.
        Driver.waitFor(() -> Driver.texts(main.findViewById(R.id.recycler_view)).contains("王者对决 精选"));
    }

    private View focused() {
        // Null when nothing in the window has focus, in which case a caller's getId throws.
        return main.getWindow().getDecorView().findFocus();
    }

    private static Intent started(Class<?> type) {
        // Consumes the next started Intent and fails unless it targets the given class, so each
        // call checks exactly one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannerAndRowsShowStandInDataAndARowVideoOpensItsPage() {
        // left, right, centre cards: the last, second and first banner videos of the stand-in
        assertEquals(Arrays.asList("WAR 魔兽远征集锦 第1期", "HERO 精彩操作 第01期", "HERO 职业联赛 第01场"),
                Driver.texts(main.findViewById(R.id.banner_view)));
        assertTrue(Driver.texts(main.findViewById(R.id.recycler_view)).containsAll(Arrays.asList(
                "英雄战场 精选", "HERO 职业联赛 第10场", "HERO XiaoXiong解说 第1期", "王者对决 精选")));

        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN); // tab -> banner
        assertEquals(R.id.banner_view, focused().getId());
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN); // banner -> first row
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        View item = focused();
        assertEquals(R.id.rl_child, item.getId());
        // A focused item's grandparent is its row's RecyclerView, and its tag is the index passed
        // to HorizonVideoAdapter.getItem to get the Video it shows.
        RecyclerView row = (RecyclerView) item.getParent().getParent();
        Video video = ((HorizonVideoAdapter) row.getAdapter()).getItem((int) item.getTag());

        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // The page is given the video id in the "video_id" extra.
        assertEquals(video.id, started(VideoInfoActivity.class).getStringExtra("video_id"));
    }

    @Test
    public void bannerRotatesWithLeftRightOpensCentreAndUpReturnsToTab() {
        Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // Index 2 of the banner texts is the centre card. Right brings the second video to the
        // centre, and two lefts go back past the first and wrap to the last.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("HERO 精彩操作 第01期", Driver.texts(main.findViewById(R.id.banner_view)).get(2));
        Driver.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        Driver.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("WAR 魔兽远征集锦 第1期", Driver.texts(main.findViewById(R.id.banner_view)).get(2));

        Driver.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre opens the video on the centre card.
        assertEquals("1043", started(VideoInfoActivity.class).getStringExtra("video_id"));

        // Up from the banner hands focus back to the Recommend tab button.
        Driver.press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.rb_remmend, focused().getId());
    }

    @Test
    public void moreOpensTheRowsGameAndBackReturnsToTabAtTop() {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Child index 2 of recycler_view is the row whose more button is clicked; the extras below
        // show it is the row of game 2.
        View secondRow = list.getChildAt(2);
        secondRow.findViewById(R.id.tv_game_more).performClick();
        Intent content = started(ContentInfoActivity.class);
        // More passes the game id in "data" and the game name in "title".
        assertEquals("2", content.getStringExtra("data"));
        assertEquals("王者对决", content.getStringExtra("title"));

        for (int i = 0; i < 3; i++) {
            Driver.press(main, KeyEvent.KEYCODE_DPAD_DOWN); // tab -> banner -> row 1 -> row 2
        }
        assertTrue(focused().getParent().getParent() != list); // inside a row, not the banner
        assertTrue(list.canScrollVertically(-1)); // scrolled down from the top

        // Back while inside a row scrolls the list to its top and returns focus to the tab, rather
        // than leaving the screen.
        Driver.press(main, KeyEvent.KEYCODE_BACK);
        Driver.settle(1000);
        assertEquals(R.id.rb_remmend, focused().getId());
        // canScrollVertically(-1) returning false means the list is at its top again.
        assertFalse(list.canScrollVertically(-1));
    }
}

package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evtalor.tv.threebears.Driver.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the Game tab, a game's categories and video pages, and the MENU sort panel. */
public class GameJobTest extends AppTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    static String firstTitle(GridView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.gird_video_title)).getText().toString();
    }

    @Test
    public void gameTabOpensAGameWhoseVideosLoadPageByPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(2000);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.parent).hasFocus());
        assertTrue(Driver.texts(main.findViewById(R.id.parent)).containsAll(
                java.util.Arrays.asList("英雄战场", "王者对决", "魔兽远征", "枪战精英", "赛车狂飙", "方块世界")));
        Driver.screenshot(main, "jobB-game-tab");

        main.findViewById(R.id.first_layout).performClick();
        ContentInfoActivity info = Driver.follow(main, ContentInfoActivity.class);
        GridView grid = (GridView) info.findViewById(R.id.specil_grid);
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals("英雄战场", text(info, R.id.game_title));
        assertEquals(2, ((ListView) info.findViewById(R.id.item_list)).getCount());
        assertEquals("精彩集锦", text(info, R.id.anchor_type));
        assertEquals(30, grid.getCount());
        Driver.screenshot(info, "jobB-game-info");

        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(grid.isFocused());
        for (int i = 0; i < 10; i++) {
            key(info, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Driver.waitFor(() -> grid.getCount() == 32);
        Driver.settle(1000);
        assertEquals(31, grid.getLastVisiblePosition());
        Driver.screenshot(info, "jobB-game-page2");
    }

    @Test
    public void menuSortsByHottestAndBySubItemThenBackClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentInfoActivity.class)
                .putExtra("data", "1").putExtra("title", "英雄战场");
        ContentInfoActivity info = Robolectric.buildActivity(ContentInfoActivity.class, intent).setup().get();
        GridView grid = (GridView) info.findViewById(R.id.specil_grid);
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals("HERO 精彩操作 第09期", firstTitle(grid)); // latest first
        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(info, KeyEvent.KEYCODE_MENU);
        // The panel asks for focus while it is still detached; a TV grants that, Robolectric's phone config not.
        info.findViewById(R.id.latest).requestFocus();
        Driver.settle(1500);
        assertTrue(Driver.texts(info.findViewById(R.id.menu_layout)).containsAll(
                java.util.Arrays.asList("Latest", "Hottest", "职业联赛", "精彩操作")));
        Driver.screenshot(info, "jobB-game-menu");

        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.settle(1000);
        assertEquals("|       最热", text(info, R.id.video_time));
        assertEquals("HERO 职业联赛 第10场", firstTitle(grid)); // the most played of the category

        key(info, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.settle(1000);
        assertEquals("|       精彩操作", text(info, R.id.video_all));
        assertEquals("HERO 精彩操作 第04期", firstTitle(grid)); // the most played of that sub-item
        Driver.screenshot(info, "jobB-game-sub");

        key(info, KeyEvent.KEYCODE_BACK);
        assertTrue(!info.findViewById(R.id.latest).isShown() && grid.isFocused() && !info.isFinishing());

        info.findViewById(R.id.search_image).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGameWithoutCategoriesSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentInfoActivity.class)
                .putExtra("data", "99").putExtra("title", "x");
        ContentInfoActivity info = Robolectric.buildActivity(ContentInfoActivity.class, intent).setup().get();
        Driver.waitFor(() -> "数据内容为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) info.findViewById(R.id.item_list)).getCount());
    }
}

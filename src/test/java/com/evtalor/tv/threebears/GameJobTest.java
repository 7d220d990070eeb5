/*
 * Robolectric tests of the game screens, run against the test backend that AppTest starts. They
 * cover the main screen's Game tab grid, a game's ContentInfoActivity with its category list and
 * paged video grid, the MENU panel that re-sorts the grid, and what happens when the backend or
 * the network goes away. Each test drives the screens with remote keys through Driver, waits for
 * the backend's answers, and checks shown texts, focus and item counts. Some tests reshape the
 * backend's game list through reflection before the main screen loads it.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.stub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.evtalor.tv.threebears.Driver.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the Game tab, a game's categories and video pages, and the MENU sort panel. */
public class GameJobTest extends AppTest {

    /**
     * Trimmed so padding around the shown text does not matter; inner spaces, as in the "|" labels
     * below, are kept.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /**
     * Reads the grid's first child view, which is the top-left cell on screen and is item 0 only
     * while the grid is not scrolled.
     */
    static String firstTitle(GridView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.gird_video_title)).getText().toString();
    }

    /** The first game's page, opened as its tab does, once its grid shows the first videos. */
    static ContentInfoActivity heroGame() {
        // Extras as the Game tab passes them: "data" is the game's id ("1" for the first game) and
        // "title" is its shown name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentInfoActivity.class)
                .putExtra("data", "1").putExtra("title", "英雄战场");
        ContentInfoActivity info = Robolectric.buildActivity(ContentInfoActivity.class, intent).setup().get();
        // The grid is looked up again on each pass until it exists, then a second wait holds until
        // it has an adapter and at least one cell.
        Driver.waitFor(() -> info.findViewById(R.id.specil_grid) != null);
        GridView grid = (GridView) info.findViewById(R.id.specil_grid);
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return info;
    }

    @Test
    public void gameTabOpensAGameWhoseVideosLoadPageByPage() throws Exception {
        // Two seconds of app clock let the main screen's data arrive before any key is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(2000);
        // RIGHT moves to the Game tab and DOWN into its grid, which must then hold focus and show
        // all six game titles.
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.parent).hasFocus());
        assertTrue(Driver.texts(main.findViewById(R.id.parent)).containsAll(
                java.util.Arrays.asList("英雄战场", "王者对决", "魔兽远征", "枪战精英", "赛车狂飙", "方块世界")));
        Driver.screenshot(main, "jobB-game-tab");

        // Clicking the first game's cell starts ContentInfoActivity; follow checks the started
        // class and launches it.
        main.findViewById(R.id.first_layout).performClick();
        ContentInfoActivity info = Driver.follow(main, ContentInfoActivity.class);
        Driver.waitFor(() -> info.findViewById(R.id.specil_grid) != null);
        GridView grid = (GridView) info.findViewById(R.id.specil_grid);
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals("英雄战场", text(info, R.id.game_title));
        // The game has two categories, the first is shown in anchor_type, and its first page holds
        // 30 videos.
        assertEquals(2, ((ListView) info.findViewById(R.id.item_list)).getCount());
        assertEquals("精彩集锦", text(info, R.id.anchor_type));
        assertEquals(30, grid.getCount());
        Driver.screenshot(info, "jobB-game-info");

        // RIGHT moves focus from the category list into the video grid.
        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(grid.isFocused());
        // Ten DOWN presses reach the grid's last row, which asks for the next page; it brings the
        // count from 30 to 32, and the grid ends scrolled so the last item, 31, is visible.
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
        ContentInfoActivity info = heroGame();
        GridView grid = (GridView) info.findViewById(R.id.specil_grid);
        // The default order puts the newest video first.
        assertEquals("HERO 精彩操作 第09期", firstTitle(grid)); // latest first
        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        // MENU opens the sort panel over the grid.
        key(info, KeyEvent.KEYCODE_MENU);
        // The panel asks for focus while it is still detached; a TV grants that, Robolectric's phone config not.
        info.findViewById(R.id.latest).requestFocus();
        Driver.settle(1500);
        // The panel shows both sort orders and the category's sub-items.
        assertTrue(Driver.texts(info.findViewById(R.id.menu_layout)).containsAll(
                java.util.Arrays.asList("Latest", "Hottest", "职业联赛", "精彩操作")));
        Driver.screenshot(info, "jobB-game-menu");

        // From Latest, RIGHT selects Hottest; the header's sort label changes and the grid reloads
        // in that order.
        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.settle(1000);
        assertEquals("|       最热", text(info, R.id.video_time));
        assertEquals("HERO 职业联赛 第10场", firstTitle(grid)); // the most played of the category

        // DOWN moves into the sub-items, one is chosen and shown in video_all, and the grid
        // narrows to it while keeping the hottest order.
        key(info, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.settle(1000);
        assertEquals("|       精彩操作", text(info, R.id.video_all));
        assertEquals("HERO 精彩操作 第04期", firstTitle(grid)); // the most played of that sub-item
        Driver.screenshot(info, "jobB-game-sub");

        // BACK closes only the panel: its options are hidden, focus returns to the grid and the
        // activity does not finish.
        key(info, KeyEvent.KEYCODE_BACK);
        assertTrue(!info.findViewById(R.id.latest).isShown() && grid.isFocused() && !info.isFinishing());

        // a touch hides the panel grid's selection: UP on it, and the grid focused again when reopened
        key(info, KeyEvent.KEYCODE_MENU);
        // The tap puts the screen in touch mode, UP is pressed while in it, a second tap follows,
        // then BACK closes and MENU reopens the panel.
        touch(info, R.id.game_title);
        key(info, KeyEvent.KEYCODE_DPAD_UP);
        touch(info, R.id.game_title);
        key(info, KeyEvent.KEYCODE_BACK);
        key(info, KeyEvent.KEYCODE_MENU);
        // Even after touch mode cleared the panel grid's selection, reopening gives choose_grid
        // focus.
        assertTrue(info.findViewById(R.id.choose_grid).isFocused());

        // Only the intent the search button starts is checked; SearchActivity itself is not
        // launched.
        info.findViewById(R.id.search_image).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on the view through the window's input queue: the screen enters touch mode. */
    static void touch(Activity a, int id) {
        // getLocationInWindow gives the view's top-left corner, and the tap lands one pixel inside
        // it.
        int[] at = new int[2];
        a.findViewById(id).getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The same coordinates for down and up make a tap and not a drag; down time, event
            // time and meta state are 0.
            MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0);
            // The touchscreen source is what makes the view root handle the event as a touch.
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            a.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(e);
        }
        Driver.settle(300);
    }

    @Test
    public void aGameWithoutCategoriesSaysSo() throws Exception {
        // Game id "99" has no categories on the test backend, so the screen must show its
        // empty-data toast and leave the category list empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentInfoActivity.class)
                .putExtra("data", "99").putExtra("title", "x");
        ContentInfoActivity info = Robolectric.buildActivity(ContentInfoActivity.class, intent).setup().get();
        Driver.waitFor(() -> "数据内容为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) info.findViewById(R.id.item_list)).getCount());
    }

    /** The stand-in's games, to serve the Game tab fewer or more than its data holds. */
    static JsonArray games(BackendServer server) throws Exception {
        // Reads the backend's private db object; the array returned is the one it serves from, so
        // edits change the answers to later requests.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray("games");
    }

    @Test
    public void gameTabTakesTwoGamesAndTheDownKeyWithoutBackend() throws Exception {
        // Keeps only the first two games, so the Game tab has fewer cells than the usual six.
        JsonArray games = games(server);
        while (games.size() > 2) games.remove(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(2000);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(Driver.texts(main.findViewById(R.id.parent)).containsAll(Arrays.asList("英雄战场", "王者对决")));

        // Stopping the backend means a new main screen gets no game list at all.
        server.stop(); // no game list: DOWN on the Game tab finds no grid
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(2000);
        key(offline, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(offline, KeyEvent.KEYCODE_DPAD_DOWN);
        // With no games, focus after DOWN must still be inside the tab's parent layout.
        assertTrue(offline.findViewById(R.id.parent).hasFocus());
    }

    @Test
    public void fullPageOfGamesStopsRightAtTheLastColumnOnly() throws Exception {
        JsonArray games = games(server);
        // Appends copies from the start of the list until there are 24; with 6 games this appends
        // copies of items 0 to 17, the later ones copied from earlier copies.
        for (int i = 0; games.size() < 24; i++) games.add(games.get(i).deepCopy());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(2000);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView grid = main.findViewById(R.id.parent).findViewById(R.id.recycler_view);
        // Eight RIGHTs reach the last column, then three DOWNs reach the bottom of that column.
        for (int i = 0; i < 8; i++) key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 3; i++) key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        View last = main.getWindow().getDecorView().findFocus();
        assertEquals(20, grid.getChildAdapterPosition(last)); // the last game, bottom of the last column
        // RIGHT from the last column must leave focus where it was.
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(last.isFocused());

        // back to the first column and right again: the end cells' views, recycled, let RIGHT through
        for (int i = 0; i < 2; i++) key(main, KeyEvent.KEYCODE_DPAD_UP);
        // Two UPs and four LEFTs go back, then four RIGHTs go right again, ending on item 18 and
        // not past the end.
        for (int i = 0; i < 4; i++) key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 4; i++) key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(18, grid.getChildAdapterPosition(main.getWindow().getDecorView().findFocus()));
    }

    @Test
    public void failedPageLoadsWhenTheBackendIsBackAndNoNetworkEndsTheSpinner() throws Exception {
        ContentInfoActivity info = heroGame();
        GridView grid = (GridView) info.findViewById(R.id.specil_grid);

        // The active NetworkInfo is saved so the same one can be put back after the offline step.
        ConnectivityManager connectivity = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the screen sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        key(info, KeyEvent.KEYCODE_DPAD_DOWN); // the second category, with no network
        Driver.settle(1000);
        // Without a network, the load must end with the spinner gone rather than left showing.
        assertEquals(View.GONE, info.findViewById(R.id.loading_view).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, UP returns to the first category, which must load its 30 videos
        // again.
        key(info, KeyEvent.KEYCODE_DPAD_UP);
        Driver.waitFor(() -> grid.isShown() && grid.getCount() == 30);

        // Focus moves into the grid before the backend stops, so the DOWN presses below go to the
        // grid.
        key(info, KeyEvent.KEYCODE_DPAD_RIGHT);
        server.stop(); // the second page fails
        for (int i = 0; i < 10; i++) {
            key(info, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // The failed request adds nothing, so the first page's 30 videos remain.
        assertEquals(30, grid.getCount());
        // The new backend is stored in the field, so AppTest's stopBackend stops this one.
        server = BackendServer.start();
        // UP then DOWN returns to the last row, which must ask for the next page again.
        key(info, KeyEvent.KEYCODE_DPAD_UP);
        key(info, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.waitFor(() -> grid.getCount() == 32); // that page, not the one after it
    }
}

/*
 * Drives the search screen end to end through real key events: keypad entry, hot words, video and
 * anchor result lists, paging against the backend server, and the stored history. Each test opens
 * SearchActivity, either directly or from the main screen's search button, and passes it through
 * firstKeyFocused so that focus and window focus are settled before any key is sent. Typing goes
 * through type and clickKey, which focus a keypad child by index, confirm it and then walk the
 * letter popup. Every key goes through press, which sends a down and an up event to the view root
 * and then waits 300 ms. Result counts are read from the adapters with dataCount, not from
 * laid-out rows.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.evtalor.tv.threebears.activity.AnchoInfoActivity;
import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.SearchHistory;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.newmoudel.req.SearchWord;
import com.evtalor.tv.threebears.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: search — keypad, hot words, history, video and anchor results. */
public class SearchJobTest extends AppTest {


    @Test
    public void typedWordFindsVideosAndAnchorsAndAnAnchorOpensItsVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_search).performClick();
        // firstKeyFocused sleeps past the keypad's delayed refocus, so the typing below starts
        // from a known key.
        SearchActivity search = firstKeyFocused(Driver.follow(main, SearchActivity.class));
        Driver.waitFor(() -> Driver.texts(search.findViewById(R.id.search_content)).contains("1. HERO"));
        Driver.screenshot(search, "search-hot");

        // The key index is the child position in key_board, one less than the printed digit. The
        // cell counts DOWN presses in the popup, whose cell 0 is the digit itself: on 9 the cells
        // are 9, W, X, Y, Z, so cell 2 gives X.
        type(search, 8, 2); // X on 9 WXYZ
        type(search, 3, 3); // I on 4 GHI
        type(search, 5, 3); // O on 6 MNO
        type(search, 5, 2); // N
        type(search, 3, 1); // G
        assertEquals("XIONG", text(search, R.id.et_search_edit));
        // Moves DOWN until the enter button has focus, giving up after four presses so that a
        // changed layout fails at the assertions instead of looping.
        for (int i = 0; i < 4 && focused(search).getId() != R.id.bt_search_enter; i++) {
            press(search, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits on the adapter's data count; eight videos match XIONG.
        Driver.waitFor(() -> dataCount(search, R.id.video_recycler) == 8);
        assertTrue(Driver.texts(search.findViewById(R.id.video_recycler)).contains("KING DaXiong上分教学 第1期"));
        Driver.screenshot(search, "search-results");

        press(search, KeyEvent.KEYCODE_DPAD_DOWN); // Videos -> Anchors tab
        Driver.waitFor(() -> dataCount(search, R.id.anchor_recycler) == 2);
        // The anchor order is checked exactly, with XiaoXiong first, because the next step opens
        // the first card.
        assertEquals(Arrays.asList("XiaoXiong小熊", "DaXiong大熊"), Driver.texts(search.findViewById(R.id.anchor_recycler)));
        Driver.screenshot(search, "search-anchors");

        // RIGHT moves from the Anchors tab into the first anchor card, XiaoXiong, and OK opens it.
        press(search, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        AnchoInfoActivity anchor = Driver.follow(search, AnchoInfoActivity.class);
        Driver.waitFor(() -> dataCount(anchor, R.id.recycler_view) == 8); // anchor 302's videos
        // The header puts the chosen anchor's name, padded with spaces, inside curly quotes.
        assertEquals("\u201c XiaoXiong小熊 \u201d的搜索结果", text(anchor, R.id.ancho_name));
        Driver.screenshot(anchor, "search-anchor-videos");

        // Both screens are closed before searching again, so the next SearchActivity reads the
        // history afresh.
        anchor.finish();
        search.finish();
        main.findViewById(R.id.rb_search).performClick();
        SearchActivity again = Driver.follow(main, SearchActivity.class);
        Driver.settle(500);
        // A single entry shows that the search above saved its word once.
        assertEquals(Arrays.asList("XIONG"), Driver.texts(again.findViewById(R.id.search_history_recycler)));
    }

    @Test
    public void wordWithNoMatchShowsTheEmptyResult() throws Exception {
        SearchActivity search = open();
        type(search, 4, 1); // J on 5 JKL
        // Clicking enter directly runs the search without moving focus onto it.
        search.findViewById(R.id.bt_search_enter).performClick();
        Driver.waitFor(() -> Driver.texts(search.findViewById(R.id.search_content)).contains("无相关视频"));
        // Focusing the Anchors tab switches to the anchor results, which have their own empty
        // text.
        search.findViewById(R.id.rb_anchor).requestFocus();
        Driver.waitFor(() -> Driver.texts(search.findViewById(R.id.search_content)).contains("无相关主播"));
        Driver.settle(300);
        Driver.screenshot(search, "search-empty");

        clickKey(search, 9); // 清空, then MU: one anchor, no video
        type(search, 5, 1);
        type(search, 7, 2);
        search.findViewById(R.id.bt_search_enter).performClick();
        Driver.waitFor(() -> Driver.texts(search.findViewById(R.id.search_content)).contains("MuMu木木"));
        Driver.settle(300);
        // With one anchor found, the anchors page must drop its empty text even though the video
        // page stays empty.
        assertFalse(Driver.texts(search.findViewById(R.id.search_content)).contains("无相关主播"));
        search.findViewById(R.id.rb_video).requestFocus(); // no video: the anchors are still reached
        // DOWN from the Videos tab reaches the Anchors tab, as in the first test, and RIGHT then
        // enters the single anchor card.
        press(search, KeyEvent.KEYCODE_DPAD_DOWN);
        press(search, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(search.findViewById(R.id.anchor_recycler).hasFocus());
    }

    @Test
    public void keypadOffersEveryLetterAndEditsTheField() throws Exception {
        SearchActivity search = open();
        ViewGroup keys = search.findViewById(R.id.key_board);
        // Child 8 is the 9 key; OK on it opens the popup, which lists the digit and then its
        // letters.
        keys.getChildAt(8).requestFocus();
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("9", "W", "X", "Y", "Z"), Driver.texts(popup()));
        // One DOWN moves from the 9 cell to W and OK types it, so the field reads W before 1 and 0
        // follow.
        press(popup(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(popup(), KeyEvent.KEYCODE_DPAD_CENTER);
        clickKey(search, 0); // "1" and "0" type themselves
        clickKey(search, 10);
        assertEquals("W10", text(search, R.id.et_search_edit));
        clickKey(search, 11); // 删除
        // Delete removes only the last character: W10 becomes W1.
        assertEquals("W1", text(search, R.id.et_search_edit));
        clickKey(search, 9); // 清空
        assertEquals("", text(search, R.id.et_search_edit));

        search.findViewById(R.id.bt_search_enter).performClick(); // blank: no search
        Driver.settle(500);
        // The hot-word list still showing means the blank word did not switch to results, and the
        // history stays empty.
        assertTrue(search.findViewById(R.id.search_hot_recycler).isShown());
        assertTrue(ServiceManager.getInstance().getService(SearchHistory.class).getWords().isEmpty());
    }

    @Test
    public void historyKeepsSixNewestWordsAndTheBinClearsIt() throws Exception {
        SearchHistory history = ServiceManager.getInstance().getService(SearchHistory.class);
        // Eight additions with A repeated. The expected list shows that the repeated A is not
        // moved to the front, so the distinct words, newest first, are G F E D C B A, and the
        // limit of six drops A.
        for (String w : new String[]{"A", "B", "C", "D", "A", "E", "F", "G"}) history.addWord(new SearchWord(w));
        SearchActivity search = open();
        assertEquals(Arrays.asList("G", "F", "E", "D", "C", "B"), Driver.texts(search.findViewById(R.id.search_history_recycler)));
        Driver.screenshot(search, "search-history");

        // The bin clears both the shown list and the stored value.
        search.findViewById(R.id.iv_trash).performClick();
        Driver.settle(300);
        assertTrue(Driver.texts(search.findViewById(R.id.search_history_recycler)).isEmpty());
        // The cleared history is stored as an empty string under the key history, not removed, so
        // the null default would make this check fail.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).getString("history", null));
    }

    /** The results of the first hot word, 1. HERO: 20 of 36 videos. */
    private SearchActivity hotWordResults() throws InterruptedException {
        SearchActivity search = open();
        // Waits for the hot words to be laid out before focusing the first one.
        Driver.waitFor(() -> ((ViewGroup) search.findViewById(R.id.search_hot_recycler)).getChildCount() > 0);
        ((ViewGroup) search.findViewById(R.id.search_hot_recycler)).getChildAt(0).requestFocus();
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first result page holds 20 videos.
        Driver.waitFor(() -> dataCount(search, R.id.video_recycler) == 20);
        return search;
    }

    /** DOWN through the video grid, one press per 400 ms, at most {@code times}. */
    private static void downTheGrid(SearchActivity search, int times) throws InterruptedException {
        // Stops early once the second page has brought the total to 36, so no extra DOWN presses
        // are sent at the end of the grid.
        for (int i = 0; i < times && dataCount(search, R.id.video_recycler) < 36; i++) {
            Thread.sleep(420); // the grid takes one DOWN per 400 ms
            press(search, KeyEvent.KEYCODE_DPAD_DOWN);
            Driver.settle(700); // the grid scrolls to the focused row
        }
    }

    @Test
    public void failedResultPageLoadsWhenTheBackendIsBack() throws Exception {
        SearchActivity search = hotWordResults();
        ((ViewGroup) search.findViewById(R.id.video_recycler)).getChildAt(0).findViewById(R.id.rl_child).requestFocus();
        server.stop(); // page 2 fails
        // Twelve DOWN presses reach the grid's end and ask for page 2, which fails, so the count
        // stays at 20.
        downTheGrid(search, 12);
        assertEquals(20, dataCount(search, R.id.video_recycler));
        server = BackendServer.start();
        // After the restart, three UP presses move off the last row so that going down again asks
        // for page 2 once more.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(420);
            press(search, KeyEvent.KEYCODE_DPAD_UP); // the grid scrolls back, then down to its end again
        }
        downTheGrid(search, 4);
        Driver.waitFor(() -> dataCount(search, R.id.video_recycler) == 36);
    }

    @Test
    public void hotWordResultsPageOnAndAVideoOpensItsDetail() throws Exception {
        SearchActivity search = hotWordResults();
        ViewGroup list = (ViewGroup) search.findViewById(R.id.video_recycler).getParent(), box = (ViewGroup) list.getParent();
        box.removeView(list); // the list leaves the window and comes back, as a page of a pager does
        box.addView(list, 0);
        ((ViewGroup) search.findViewById(R.id.video_recycler)).getChildAt(0).findViewById(R.id.rl_child).requestFocus();
        downTheGrid(search, 12);
        Driver.waitFor(() -> dataCount(search, R.id.video_recycler) == 36); // page 2: 16 more
        Driver.screenshot(search, "search-paged");

        // OK on the card that holds focus after paging opens its detail. Only the class and a
        // numeric id are checked, because which card has focus depends on scrolling.
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(AppConstants.VIDEO_ID).matches("\\d+"));
    }

    private SearchActivity open() throws InterruptedException {
        return firstKeyFocused(Robolectric.buildActivity(SearchActivity.class).setup().get());
    }

    /** The keypad puts focus on its "5" key at start and again a second later; the window has the focus, as on the TV. */
    private static SearchActivity firstKeyFocused(SearchActivity search) throws InterruptedException {
        // 1300 ms covers both the focus at start and the refocus about a second later, so the
        // later refocus cannot pull focus off a key the test has moved to.
        Thread.sleep(1300);
        Driver.waitFor(() -> focused(search) != null);
        // Tells the view root that the window has focus, which key navigation needs before DOWN or
        // OK move anything.
        search.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        Driver.settle(100);
        return search;
    }

    /**
     * Returns null while nothing in the window has focus; firstKeyFocused waits until this is no
     * longer the case.
     */
    private static View focused(Activity a) { return a.getWindow().getDecorView().findFocus(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * A RecyclerView's child count covers only laid-out rows, while the adapter's data count
     * covers every loaded item, so 36 can be seen while only a few rows are visible.
     */
    private static int dataCount(Activity a, int id) {
        return ((HeadFootRecyclerAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter()).getDataCount();
    }

    private static View popup() {
        // The newest popup is the letter popup opened by the last clickKey, so type must call this
        // after clickKey.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Indices 0 to 8 are the digits 1 to 9, 9 clears, 10 types 0 and 11 deletes; for MU, index 7
     * is the 8 key and its cell 2 is U.
     */
    private static void clickKey(SearchActivity s, int key) {
        ((ViewGroup) s.findViewById(R.id.key_board)).getChildAt(key).requestFocus();
        press(s, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** OK on a keypad key, then DOWN to the letter's cell of the popup and OK. */
    private static void type(SearchActivity s, int key, int cell) {
        clickKey(s, key);
        // Each DOWN calls popup() again, so the presses go to the popup window's own view root,
        // not to the activity's.
        for (int i = 0; i < cell; i++) press(popup(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(popup(), KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static void press(Activity a, int code) { press(a.getWindow().getDecorView(), code); }

    /** A key through the window's input pipeline, so focus moves as on the TV. */
    private static void press(View window, int code) {
        android.view.ViewRootImpl root = window.getRootView().getViewRootImpl();
        // Grants window focus first when the view lacks it, as a freshly shown popup may.
        if (!window.hasWindowFocus()) root.windowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Waiting 300 ms after each press lets posted focus moves and scrolls run before the next
        // key.
        Driver.settle(300);
    }
}

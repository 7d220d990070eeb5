/*
 * Exercises the match screens with remote-control keys: the Match tab of MainActivity,
 * ActivityAllMatch with a game's matches, ActivityMatchAblumVideo with a match's albums beside a
 * paged video grid, and ActivityMatchVideos, which is only opened directly by Intent. Each step
 * presses a key through Driver.key and polls with Driver.waitFor until the asynchronous loads have
 * reached the views. The activity a press started is read as the next started Intent on the
 * application shadow. Grids ask for another page when focus reaches their last row, so two tests
 * stop the inherited server to make one page request fail, then start a new one and check that the
 * same page is requested again. The id "999" names a game and a match that have nothing behind
 * them.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.activity.Match.ActivityAllMatch;
import com.evtalor.tv.threebears.activity.Match.ActivityMatchAblumVideo;
import com.evtalor.tv.threebears.activity.Match.ActivityMatchVideos;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.evtalor.tv.threebears.Driver.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the Match tab, a match's albums and their videos; the unrouted ActivityMatchVideos. */
public class MatchJobTest extends AppTest {

    /** The title shown beside the focused poster or tile. */
    static String focused(Activity a, int titleId) {
        // Finds the title TextView among the focused view's siblings, so the title must share a
        // parent with the focusable view. It throws NullPointerException if nothing has focus and
        // ClassCastException if the id is not a TextView.
        View v = a.getWindow().getDecorView().findFocus();
        return ((TextView) ((View) v.getParent()).findViewById(titleId)).getText().toString();
    }

    static String nextStarted() {
        // Consumes the next started Intent, so successive calls return successive starts; it
        // throws NullPointerException if no activity was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void matchTabOpensAMatchWhoseAlbumVideosLoadPageByPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two rights walk the tab bar onto the Match tab, and the 1.5 s settle lets its pager
        // load before down enters it.
        Driver.settle(2000);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Driver.settle(1500);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("英雄战场", focused(main, R.id.match_title));
        Driver.screenshot(main, "jobB-match-tab");
        // Three rights from the first poster run past the end of page 0, so the pager turns to
        // item 1.
        for (int i = 0; i < 3; i++) {
            key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(1, ((ViewPager) main.findViewById(R.id.match_viewPager)).getCurrentItem());
        assertEquals("卡牌大师", focused(main, R.id.match_title)); // 7 matches: the second page holds one
        // Three lefts walk back across the page boundary to the first poster on page 0.
        for (int i = 0; i < 3; i++) {
            key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals("英雄战场", focused(main, R.id.match_title));
        key(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(main.findViewById(R.id.rb_match).isFocused());
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down re-enters the page, and the two lefts and the centre press that follow end up
        // starting ActivityAllMatch.
        key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);

        ActivityAllMatch all = Driver.follow(main, ActivityAllMatch.class);
        // Focus appearing anywhere in the window is the sign that the match list has loaded.
        Driver.waitFor(() -> all.getWindow().getDecorView().findFocus() != null);
        assertEquals(Arrays.asList("英雄战场 春季联赛", "英雄战场 秋季联赛"), Driver.texts(all.findViewById(R.id.match_list)));
        key(all, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("英雄战场 秋季联赛", focused(all, R.id.match_name));
        Driver.screenshot(all, "jobB-match-all");
        key(all, KeyEvent.KEYCODE_DPAD_LEFT);
        // Left returns to the first match, which centre opens.
        key(all, KeyEvent.KEYCODE_DPAD_CENTER);

        ActivityMatchAblumVideo album = Driver.follow(all, ActivityMatchAblumVideo.class);
        Driver.waitFor(() -> album.findViewById(R.id.specil_grid) != null);
        GridView grid = (GridView) album.findViewById(R.id.specil_grid);
        // Counts and key presses only mean something once the grid has both an adapter and
        // laid-out children.
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(Arrays.asList("春季联赛 全部比赛", "春季联赛 决赛"), Driver.texts(album.findViewById(R.id.item_list)));
        // The first page of an album holds 30 videos.
        assertEquals(30, grid.getCount());
        Driver.screenshot(album, "jobB-match-album");
        key(album, KeyEvent.KEYCODE_DPAD_RIGHT);
        // After right moves into the grid, ten downs reach the last loaded row, which asks for the
        // next page: 30 plus 3 gives the 33 waited for.
        for (int i = 0; i < 10; i++) {
            key(album, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Driver.waitFor(() -> grid.getCount() == 33);
        Driver.settle(1000);
        // Once the second page is in, the grid has scrolled to show its last item, position 32 of
        // the 33 (zero-based).
        assertEquals(32, grid.getLastVisiblePosition());
        Driver.screenshot(album, "jobB-match-album-page2");
        key(album, KeyEvent.KEYCODE_DPAD_CENTER);
        // The Intent of the start caused by the centre press on the focused video.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1031", video.getStringExtra(AppConstants.VIDEO_ID)); // the album's 31st video
    }

    /** The albums of a match, the first album's grid shown. */
    static ActivityMatchAblumVideo albums(String matchId) {
        // Opens the album screen directly, with the match id in the "id" extra, and applies the
        // same two waits as the Match-tab path so callers get a grid ready for keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatchAblumVideo.class).putExtra("id", matchId);
        ActivityMatchAblumVideo album = Robolectric.buildActivity(ActivityMatchAblumVideo.class, intent).setup().get();
        Driver.waitFor(() -> album.findViewById(R.id.specil_grid) != null);
        GridView grid = (GridView) album.findViewById(R.id.specil_grid);
        Driver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return album;
    }

    @Test
    public void albumGridAsksForAFailedPageAgain() throws Exception {
        ActivityMatchAblumVideo album = albums("401");
        GridView grid = (GridView) album.findViewById(R.id.specil_grid);
        key(album, KeyEvent.KEYCODE_DPAD_RIGHT);
        server.stop(); // the second page fails
        for (int i = 0; i < 10; i++) {
            key(album, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // With the server down the second page never arrives, so only the first 30 remain.
        assertEquals(30, grid.getCount());
        server = BackendServer.start();
        // Up and then down put focus back on the last row, which fires the page request again;
        // reaching 33 shows the failed page was asked for anew.
        key(album, KeyEvent.KEYCODE_DPAD_UP);
        key(album, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.waitFor(() -> grid.getCount() == 33);
    }

    @Test
    public void anotherAlbumOpensTheVideoItsFrameIsOn() throws Exception {
        ActivityMatchAblumVideo album = albums("401");
        GridView grid = (GridView) album.findViewById(R.id.specil_grid);
        key(album, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(album, KeyEvent.KEYCODE_DPAD_DOWN); // the second row's first video
        key(album, KeyEvent.KEYCODE_DPAD_LEFT); // back to the album list
        key(album, KeyEvent.KEYCODE_DPAD_DOWN); // album 502: three videos
        // Selecting album 502 in the list replaces the grid's contents, three videos instead of
        // 30.
        Driver.waitFor(() -> grid.getCount() == 3);
        key(album, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right then centre opens the first video of album 502, not the second-row video the grid
        // had focused before the album changed.
        key(album, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1034", video.getStringExtra(AppConstants.VIDEO_ID));
    }

    @Test
    public void matchVideosScreenListsAlbumsAndItsHeaderAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatchVideos.class).putExtra("id", "401");
        ActivityMatchVideos screen = Robolectric.buildActivity(ActivityMatchVideos.class, intent).setup().get();
        // Match 401 has two albums, so a count of 2 means the album list has loaded.
        Driver.waitFor(() -> ((ListView) screen.findViewById(R.id.match_ablum)).getCount() == 2);
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        // Up from the album list reaches the search button. Its label turns bg_blue while that
        // button is focused and returns to text_color_gray once focus moves back down.
        assertTrue(screen.findViewById(R.id.tv_search).isFocused());
        TextView label = (TextView) screen.findViewById(R.id.search_txt);
        assertEquals(screen.getResources().getColor(R.color.bg_blue), label.getCurrentTextColor());
        Driver.screenshot(screen, "jobB-matchvideos");
        key(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre on the search button starts SearchActivity.
        assertEquals(SearchActivity.class.getName(), nextStarted());
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(screen.findViewById(R.id.match_ablum).isFocused());
        assertEquals(screen.getResources().getColor(R.color.text_color_gray), label.getCurrentTextColor());
        // With nobody logged in, the collection button starts the login screen instead.
        screen.findViewById(R.id.tv_collection).performClick(); // nobody is logged in
        assertEquals(UserLoginActivity.class.getName(), nextStarted());

        GridView grid = (GridView) screen.findViewById(R.id.match_ablum_video);
        // This screen's grid pages by 12, unlike the 30 per page of ActivityMatchAblumVideo.
        Driver.waitFor(() -> grid.getCount() == 12); // album 501's first page
        assertEquals("1001", ((Video) grid.getItemAtPosition(0)).id);
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.waitFor(() -> grid.getCount() == 3); // album 502's three
        assertEquals("1034", ((Video) grid.getItemAtPosition(0)).id);
        key(screen, KeyEvent.KEYCODE_DPAD_UP); // back on album 501, still in the list
        Driver.waitFor(() -> grid.getCount() == 12);
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(grid.isFocused());
        for (int i = 0; i < 4; i++) {
            key(screen, KeyEvent.KEYCODE_DPAD_DOWN); // the fourth, on the last row, asks for page 2
        }
        // Page 2 appends another 12 to the first 12, giving 24.
        Driver.waitFor(() -> grid.getCount() == 24);
        // One more down moves from the last row of page 1 onto position 12, page 2's first video,
        // which centre then opens.
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.screenshot(screen, "jobB-matchvideos-page2");
        key(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1013", video.getStringExtra(AppConstants.VIDEO_ID)); // page 2's first video
    }

    @Test
    public void matchVideosGridAsksForAFailedPageAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatchVideos.class).putExtra("id", "401");
        ActivityMatchVideos screen = Robolectric.buildActivity(ActivityMatchVideos.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.match_ablum_video);
        Driver.waitFor(() -> grid.getCount() == 12);
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        server.stop(); // page 2 fails
        for (int i = 0; i < 4; i++) {
            key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // With the server stopped, page 2 fails and the grid keeps only its first 12.
        assertEquals(12, grid.getCount());
        server = BackendServer.start();
        // Focus is still on the last row, so a single down repeats the request once a new server
        // is running.
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.waitFor(() -> grid.getCount() == 24);
        assertEquals("1013", ((Video) grid.getItemAtPosition(12)).id); // page 2, not page 3
    }

    @Test
    public void aMatchWithoutAlbumsSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatchAblumVideo.class).putExtra("id", "999");
        ActivityMatchAblumVideo album = Robolectric.buildActivity(ActivityMatchAblumVideo.class, intent).setup().get();
        // An empty album list for the match is reported with a toast rather than an error, and the
        // list shows no rows.
        Driver.waitFor(() -> "数据内容为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) album.findViewById(R.id.item_list)).getCount());
    }

    @Test
    public void gameWithoutMatchesAndMatchWithoutAlbumsOpenEmpty() {
        Intent all = new Intent(RuntimeEnvironment.getApplication(), ActivityAllMatch.class).putExtra("id", "999");
        ActivityAllMatch matches = Robolectric.buildActivity(ActivityAllMatch.class, all).setup().get();
        Intent videos = new Intent(RuntimeEnvironment.getApplication(), ActivityMatchVideos.class).putExtra("id", "999");
        ActivityMatchVideos albums = Robolectric.buildActivity(ActivityMatchVideos.class, videos).setup().get();
        // An empty load leaves nothing to poll for, so both screens get a fixed second before the
        // test checks that neither added an entry.
        Driver.settle(1000);
        assertTrue(Driver.texts(matches.findViewById(R.id.match_list)).isEmpty());
        assertEquals(0, ((ListView) albums.findViewById(R.id.match_ablum)).getCount());
    }
}

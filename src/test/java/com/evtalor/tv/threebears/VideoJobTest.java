/*
 * Tests the video detail screen: playback, the paged playlist and its tabs, full-screen keys and
 * the definition menu, like and collect after login, and related videos. open starts
 * VideoInfoActivity with a video id in its intent and with window focus, and loaded waits until
 * the activity's video field is set and the page has settled. Every test goes through loaded
 * before it checks texts or the player. Tests that stop the backend server start it again and
 * assign it back to the server field.
 */
package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.stub.BackendServer;
import com.youku.cloud.player.YoukuPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoJobTest extends AppTest {


    static VideoInfoActivity loaded(VideoInfoActivity a) {
        // The video field is set once the detail answer arrives; the extra 1.5 s lets the player
        // and the lists fill in.
        Driver.waitFor(() -> a.video != null);
        Driver.settle(1500);
        return a;
    }

    static VideoInfoActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class);
        intent.putExtra(AppConstants.VIDEO_ID, id);
        // Window focus is given at setup so that the key presses in later tests move focus.
        return loaded(Robolectric.buildActivity(VideoInfoActivity.class, intent).setup().windowFocusChanged(true).get());
    }

    static YoukuPlayerView player(Activity a) {
        return (YoukuPlayerView) a.findViewById(R.id.youku_player_view);
    }

    @Test
    public void videoFromTheMainScreenPlaysAndItsPlaylistSwitchesTheVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.settle(3000);
        // Opens a video by clicking its title on the main screen, through HistoryJobTest's helper.
        HistoryJobTest.click(main, "HERO 职业联赛 第10场");
        VideoInfoActivity a = loaded(Driver.follow(main, VideoInfoActivity.class));
        List<String> texts = Driver.texts(a.getWindow().getDecorView());
        // This video's playlist has two tabs, 1-20 and 21-25, and the next episode is listed.
        assertTrue(texts.toString(), texts.containsAll(List.of("MuMu木木", "1-20", "21-25", "HERO 职业联赛 第11场")));
        // The second text on the screen is the play-count line.
        assertTrue(texts.get(1).startsWith("播放：98190"));
        assertTrue(player(a).isPlaying());
        Driver.screenshot(a, "video-detail-playlist");

        RecyclerView list = (RecyclerView) a.findViewById(R.id.video_recycle);
        // Position 10 is the eleventh item of the first tab, and clicking it switches the playing
        // video to id 1011.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Driver.waitFor(() -> "1011".equals(a.video.id));
        Driver.settle(1000);
        assertTrue(Driver.texts(a.getWindow().getDecorView()).contains("LuoLuo洛洛"));
        assertTrue(player(a).isPlaying());
        ((RecyclerView) a.findViewById(R.id.tab_recycle)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Driver.settle(1000);
        assertTrue(Driver.texts(a.findViewById(R.id.video_recycle)).contains("HERO 精彩操作 第03期"));
    }

    @Test
    public void playlistPageThatFailedLoadsWhenTheBackendIsBackWithoutThePlayingMark() {
        VideoInfoActivity a = open("1002");
        RecyclerView tabs = (RecyclerView) a.findViewById(R.id.tab_recycle);
        // With the server stopped, the tab click's request for page two fails.
        server.stop(); // the second page fails
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        Driver.settle(1000);
        server = BackendServer.start();
        // A second click on the same tab must request the page again instead of keeping the failed
        // state.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        Driver.settle(1000);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.video_recycle);
        assertTrue(Driver.texts(list).contains("HERO 精彩操作 第03期"));
        // No row of page two may carry the selected mark, because the playing video belongs to
        // page one.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(list.getChildAt(i).isSelected()); // 1002 plays from the first page
        }
    }

    @Test
    public void fullScreenKeysSeekChooseDefinitionAndBackOut() throws Exception {
        VideoInfoActivity a = open("1050");
        // Video 1050 has no playlist tabs.
        assertFalse(Driver.texts(a.getWindow().getDecorView()).contains("1-20"));
        Driver.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // 3.5 s lets the switch to full screen and the start of playback finish.
        Driver.settle(3500);
        YoukuPlayerView p = player(a);
        assertTrue(p.isFullScreen());
        int before = p.getCurrentPosition();
        Driver.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // a step is duration/20; a short press moves one step
        assertEquals(before / 3000 + 1, p.getCurrentPosition() / 3000);
        Driver.settle(500);
        // MENU opens the definition menu.
        Driver.press(a, KeyEvent.KEYCODE_MENU);
        Driver.settle(300);
        assertTrue(Driver.texts(a.getWindow().getDecorView()).containsAll(List.of("Normal", "High", "Super")));
        a.findViewById(R.id.play_setting_high).requestFocus();
        Driver.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Driver.settle(300);
        Driver.screenshot(a, "video-fullscreen-menu");
        // BACK closes one level per press: first the menu, then full screen, then the screen
        // itself.
        Driver.press(a, KeyEvent.KEYCODE_BACK);
        assertFalse(Driver.texts(a.getWindow().getDecorView()).contains("High"));
        assertTrue(p.isFullScreen());
        Driver.press(a, KeyEvent.KEYCODE_BACK);
        assertFalse(p.isFullScreen());
        Driver.press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutLikeAsksForLoginThenLikeAndCollectStay() throws Exception {
        VideoInfoActivity a = open("1050");
        // Liking while logged out opens the login screen.
        a.findViewById(R.id.video_info_mark).performClick();
        UserLoginActivity login = Driver.follow(a, UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.account_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passward)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        Driver.waitFor(login::isFinishing);
        // Robolectric does not pass results between activities on its own, so the login's result
        // code is handed to the detail screen by hand.
        shadowOf(a).receiveResult(new Intent(a, UserLoginActivity.class), shadowOf(login).getResultCode(), null);
        Driver.settle(1000);
        a.findViewById(R.id.video_info_mark).performClick();
        Driver.settle(800);
        // Like and then collect, each with time to reach the server.
        a.findViewById(R.id.video_info_collect).performClick();
        Driver.settle(800);
        a.finish();

        VideoInfoActivity again = open("1050");
        // A new screen shows both states, so they outlive the screen that set them.
        assertTrue(Driver.texts(again.getWindow().getDecorView()).containsAll(List.of("已收藏", "已点赞")));
        // Clicking like again undoes it; the third opening shows collect kept and like back to its
        // plain label.
        again.findViewById(R.id.video_info_mark).performClick();
        Driver.settle(800);
        again.finish();
        assertTrue(Driver.texts(open("1050").getWindow().getDecorView()).containsAll(List.of("已收藏", "点赞")));
    }

    @Test
    public void relatedVideosLoadAndMoreOpensTheirGame() {
        VideoInfoActivity a = open("1050");
        // DOWN from the starting focus reaches the first related video, and OK switches the screen
        // to it.
        Driver.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Driver.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Driver.waitFor(() -> !"1050".equals(a.video.id));
        // More opens the game of the video now shown.
        a.findViewById(R.id.more_value).performClick();
        ContentInfoActivity game = Driver.follow(a, ContentInfoActivity.class);
        Driver.settle(2000);
        assertTrue(Driver.texts(game.getWindow().getDecorView()).contains("赛车狂飙"));
    }
}

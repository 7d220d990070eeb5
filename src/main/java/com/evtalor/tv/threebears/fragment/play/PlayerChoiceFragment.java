/*
 * Shows a playlist picker with two horizontal lists: a row of page tabs and a row of videos for
 * the chosen page. It reads the current Video from its arguments and takes paging data from a
 * PlaylistPanel set through setLoopController. A picked video is reported to the host activity
 * through VideoSelectListener. refreshSelection runs after the view is created and again when the
 * panel is set, and it works only once both exist, so either order is fine. Key listeners move
 * focus between the two rows, and handleAction places focus for actions that come from outside.
 */
package com.evtalor.tv.threebears.fragment.play;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.LoopTvAdapter;
import com.evtalor.tv.threebears.adater.PlayerChoiceAdapter;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.resp.LoopVideo;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.OnItemClickListener;
import com.evtalor.tv.threebears.view.OnKeyEventListener;
import com.evtalor.tv.threebears.view.mediaplayer.PlaylistPanel;
import com.evtalor.tv.threebears.view.mediaplayer.VideoSelectListener;

import java.util.List;

public class PlayerChoiceFragment extends BaseFragment {


    private RecyclerView videoRecycle;
    private RecyclerView tabRecycle;
    private PlayerChoiceAdapter videoAdapter;
    private LoopTvAdapter tabAdapter;
    private VideoSelectListener playerCallback;
    private Video video;
    private LoopVideo loopVideo;

    private PlaylistPanel loopController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // The arguments must hold the Video under "video". Without it, video is null and
            // reading loop throws NullPointerException.
            video = (Video) b.getSerializable("video");
            loopVideo = video.loop;
        }
        Logger.debug("FragmentPlayerChoice", "onCreate: " + video);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent and stored in contentView, a field this class
        // inherits from BaseFragment.
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_player_choice, null);

        return contentView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoSelectListener, or attaching throws
        // ClassCastException.
        playerCallback = (VideoSelectListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabRecycle = (RecyclerView) view.findViewById(R.id.tab_recycle);
        videoRecycle = (RecyclerView) view.findViewById(R.id.video_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        videoRecycle.setLayoutManager(manager);
        LinearLayoutManager tabManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecycle.setLayoutManager(tabManager);
        videoAdapter = new PlayerChoiceAdapter(getContext());
        videoRecycle.setAdapter(videoAdapter);
        tabAdapter = new LoopTvAdapter(getContext());
        tabRecycle.setAdapter(tabAdapter);

        // This does nothing if setLoopController has not run yet; that call fills the lists later.
        refreshSelection();
        videoAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Video video = videoAdapter.getVideos().get(pos);
                // Picking the video already shown (same id) is ignored. Any other moves the mark
                // and tells the host, passing true.
                if (!video.id.equals(PlayerChoiceFragment.this.video.id)) {
                    videoAdapter.setSelectedPosition(pos);
                    playerCallback.onVideoSelected(video, true);
                }
            }
        });
        tabAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tab click loads that page and gives the tab focus once the page's videos
                // arrive.
                loadVideos(pos, true);
                tabAdapter.setSelectedPosition(pos);
            }
        });

        videoAdapter.setKeyListener(new OnKeyEventListener() {

            @Override
            public boolean onKeyEvent(View v, int keyCode, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down from a video moves focus to the tab of the playing page, but only when
                    // there are fewer than 8 tabs. Returning true consumes the key, so the default
                    // focus search is skipped.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && tabAdapter.getItemCount() < 8) {
                        tabAdapter.setFocusPosition(loopController.getSelectedIndex());
                        return true;
                    }
                    // Left from the item just after the playing one scrolls back and focuses the
                    // playing item. For example, left from index 3 when the playing index is 2.
                    // Focus is cleared to -1 before it is set.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == loopController.getIndexInPage() + 1) {
                        videoRecycle.smoothScrollToPosition(loopController.getIndexInPage());
                        videoAdapter.setFocusPosition(-1);
                        videoAdapter.setFocusPosition(loopController.getIndexInPage());

                        return true;
                    }
                }
                return false;
            }
        });
        tabAdapter.setKeyListener(new OnKeyEventListener() {
            @Override
            public boolean onKeyEvent(View v, int keyCode, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up from a tab, when the page has fewer than 4 videos, focuses the last
                    // video. With 0 videos this passes -1, the same value used elsewhere here to
                    // clear focus.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            && videoAdapter.getItemCount() < 4) {
                        videoAdapter.setFocusPosition(videoAdapter.getItemCount() - 1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void handleAction(int action, int keyCode) {
        switch (action) {
            case R.id.video_go_fullscreen:
                // If the shown tab is the playing page, focus returns to the playing item;
                // otherwise it goes to the first item.
                if (loopController.getSelectedIndex() == tabAdapter.getSelectedPosition()) {
                    videoAdapter.setFocusPosition(loopController.getIndexInPage());
                    videoRecycle.scrollToPosition(loopController.getIndexInPage());
                } else {
                    videoAdapter.setFocusPosition(0);
                    videoRecycle.scrollToPosition(0);
                }
                break;
            case R.id.video_info_collect:
            case R.id.video_info_mark:
                // For collect or mark, focus moves to the first video only when the last tab is
                // selected.
                if (tabAdapter.getSelectedPosition() == tabAdapter.getItemCount() - 1) {
                    videoAdapter.setFocusPosition(0);

                }
                break;
        }
    }

    public void setLoopController(PlaylistPanel loopController) {
        this.loopController = loopController;
        Logger.debug("FragmentPlayerChoice", "setILoopVideoController: " + this.loopController);
        refreshSelection();
    }

    private void refreshSelection() {
        // The adapter, the video and the panel must all be present. It fills the tabs from the
        // panel titles, selects the playing page and loads that page without giving focus to a
        // tab.
        if (videoAdapter != null && this.video != null && this.loopController != null) {
            tabAdapter.setItems(this.loopController.getTitles());
            tabAdapter.setSelectedPosition(this.loopController.getSelectedIndex());
            // The selected video position is taken from getIndexInPage, the same value used to scroll
            // the list.
            videoAdapter.setSelectedPosition(this.loopController.getIndexInPage());
            loadVideos(this.loopController.getSelectedIndex(), false);
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // With no saved state nothing is restored. Otherwise a saved video that is not equal to
        // the current one replaces it.
        if (savedInstanceState == null) {
            return;
        }
        Video video = (Video) savedInstanceState.getSerializable("video");
        if (video != null && !video.equals(this.video)) {
            this.video = video;
            Logger.debug("FragmentPlayerChoice", "onReshow: " + this.video);
        }
    }

    /**
     * Shows a loading indicator that is dismissed when the page arrives or fails (no videos).
     */
    public void loadVideos(int page, final boolean focus) {
        // The panel must already be set. setSelection changes the page and delivers its videos to
        // the listener below.
        AppUtils.showLoading(getContext());
        this.loopController.setSelection(page, new PlaylistPanel.PlaylistListenerAdapter() {
            @Override
            public void onDataLoaded(List<Video> videos, int page) {
                videoAdapter.setVideos(videos);
                Logger.debug("FragmentPlayerChoice", "onSuccess: " + AppUtils.sizeOf(videos)
                        + " page=" + page + " Position=" + loopController.getSelectedIndex() + " getPositionFromPage=" + loopController.getIndexInPage());
                // Marks and scrolls to the current count position only on the selected page; other
                // pages start at the top with no mark.
                if (page == loopController.getSelectedIndex()) {
                    videoAdapter.setSelectedPosition(loopController.getIndexInPage());
                    videoRecycle.scrollToPosition(loopController.getIndexInPage());
                } else {
                    videoAdapter.setSelectedPosition(-1);
                    videoRecycle.scrollToPosition(0);
                }
                // Video focus is cleared after each load. The focus argument decides whether the
                // tab gets focus: true from a tab click, false from refreshSelection.
                videoAdapter.setFocusPosition(-1);
                if (focus) {
                    tabAdapter.setFocusPosition(page);
                } else {
                    tabAdapter.setFocusPosition(-1);
                }
                AppUtils.dismissLoading();
            }
        });

    }
}

/*
 * Shows the videos of one match on a TV screen. On the left is a list of albums fetched for the
 * match id; on the right is a grid of the selected album's videos, loaded page by page. Start-up
 * runs in a fixed order: the layout and both adapters are set up empty, then the album request
 * runs, and its success asks for the first page of album 0. Choosing another album resets page to
 * 1 and replaces the grid's list, while a load-more from the grid raises page and appends. Key and
 * focus listeners move focus between the search button, the album list and the grid, and the
 * header buttons open search, history, favourites or a menu.
 */
package com.evtalor.tv.threebears.activity.Match;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.CollectActivity;
import com.evtalor.tv.threebears.activity.HistoryActivity;
import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.MatchAblum;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.view.SelfGridView;

import java.util.List;

public class ActivityMatchVideos extends BaseTvActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Log tag used when reading the message of a failed request throws.
     */
    private String tag = "ActivityMatchVideos";
    private AlbumAdapter albumAdapter;
    private ListView albumList;
    private SelfGridView videoGrid;
    private VideoAdapter videoAdapter;
    ImageView searchView;
    /**
     * Match id taken from the "id" extra and sent as the id of the album request.
     */
    private String matchId;
    private int page = 1;//当前页
    private int pageSize = 12;//每页请求条数
    /**
     * Index of the album whose videos are shown. onLoadMore uses this field, so further pages come
     * from the album that was last selected.
     */
    private int selectedAlbum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the full-screen flags come before setContentView, because Android
        // requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_match_videos);
        // The match id has to be read before loadData runs, because the album request sends it.
        matchId = getExtraString("id");
        initViews();
        // loadData only starts the album request; the grid fills later, from that request's
        // success.
        loadData();
    }

    private void loadData() {
        loadAlbumList();
    }

    /**
     * Requests one page of videos for the album at position, sending the album id with the current
     * page and pageSize as strings. With isLoadMore the result is added after the videos already
     * shown; otherwise it replaces them, so the grid starts over. position must index a loaded
     * album, since its id is read directly.
     */
    private void loadVideos(int position, final boolean isLoadMore) {
        AppUtils.showLoading(this);
        ReqOrderList request = new ReqOrderList("TV", "competitionList");
        request.id = albumAdapter.getAlbum(position).id;
        request.page = page + "";
        request.pagesize = pageSize + "";
        getModule(RequestService.class).request(this, request, new TypedCallback<List<Video>>() {

            @Override
            public void onSuccess(List<Video> result, RequestError error) {
                if (result != null) {
                    // initVideoGrid creates videoAdapter before any request can run, so results
                    // normally go to appendVideos or replaceVideos on that adapter.
                    if (videoAdapter == null) {
                        videoAdapter = new VideoAdapter(result);
                    } else {
                        if (isLoadMore) {
                            videoAdapter.appendVideos(result);
                        } else {
                            videoAdapter.replaceVideos(result);
                        }
                    }
                } else {
                    // A null result leaves the grid's list as it was and only shows this message.
                    logMessage("数据不可用，请稍后再试");
                }
                // Runs after a null result as well, so every successful response passes true to
                // setmIsLoadMore.
                videoGrid.setmIsLoadMore(true);
            }

            @Override
            public void onError(RequestError error) {
                // A failed further page is taken back, and the next DOWN at the end asks for it again.
                if (isLoadMore) {
                    // Example: onLoadMore raised page from 2 to 3 and the request failed, so page
                    // goes back to 2 and still counts only loaded pages.
                    page--;
                    videoGrid.setmIsLoadMore(true);
                }
                // error.message is read inside try, so a failure there, such as a null error, is
                // logged under tag instead of escaping the callback.
                try {
                    logMessage(error.message);
                } catch (Exception e) {
                    Logger.error(tag, "getData_e=" + e);
                }
            }

            @Override
            public void onStart() {
                AppUtils.dismissLoading();
            }
        });
    }


    private void initVideoGrid() {
        videoGrid = (SelfGridView) findViewById(R.id.match_ablum_video);
        // Starts with a null list, so getCount is 0 until the first page arrives.
        videoAdapter = new VideoAdapter(null);
        videoGrid.setAdapter(videoAdapter);
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes the adapter's list directly, and that video's id is passed to
                // VideoInfoActivity under AppConstants.VIDEO_ID.
                bundle.putString(AppConstants.VIDEO_ID, videoAdapter.getVideo(position).id);
                ActivityNavigator.startActivity(ActivityMatchVideos.this, VideoInfoActivity.class, bundle);
            }
        });
        videoGrid.setmIsLoadMore(true);
        videoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        videoGrid.setOnLoadMoreListener(new SelfGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // The activity's page field is raised before the request, so loadVideos sends the
                // next number, such as 2 after the first page; onError lowers it again if that
                // page fails.
                ActivityMatchVideos.this.page++;
                loadVideos(selectedAlbum, true);
            }
        });
    }

    /**
     * Fetches the match's albums using matchId. On success they go into the album adapter, and the
     * first album's videos are requested.
     */
    private void loadAlbumList() {
        AppUtils.showLoading(this);
        ReqOrderList request = new ReqOrderList("TV", "competitionAlbum");
        request.id = matchId;
        getModule(RequestService.class).request(this, request, new TypedCallback<List<MatchAblum>>() {

            @Override
            public void onSuccess(List<MatchAblum> result, RequestError error) {
                if (result != null) {
                    if (albumAdapter == null) {
                        albumAdapter = new AlbumAdapter(result);
                    } else {
                        // albumAdapter already exists from initAlbumList, so results are appended.
                        // If its list was still null, the result list itself becomes the adapter's
                        // list.
                        albumAdapter.appendAlbums(result);
                    }
                } else {
                    logMessage("数据不可用，请稍后再试");
                }
                // The first album's videos are loaded only when there is a first album.
                if (albumAdapter.getCount() > 0) {
                    loadVideos(0, false);
                }
            }

            @Override
            public void onError(RequestError error) {
                try {
                    logMessage(error.message);
                } catch (Exception e) {
                    Logger.error(tag, "getData_e=" + e);
                }
            }

            @Override
            public void onStart() {
                AppUtils.dismissLoading();
            }
        });
    }

    /**
     * The album list and grid are built first, because albumList must exist before it gets the key
     * listener below.
     */
    private void initViews() {
        initAlbumList();
        initVideoGrid();
        searchView = (ImageView) findViewById(R.id.tv_search);
        searchView.setOnFocusChangeListener(this);
        searchView.setOnKeyListener(this);
        albumList.setOnKeyListener(this);
        // All four header buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.tv_search, R.id.tv_history, R.id.tv_collection, R.id.tv_setting}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initAlbumList() {
        albumList = (ListView) findViewById(R.id.match_ablum);
        albumAdapter = new AlbumAdapter(null);
        albumList.setAdapter(albumAdapter);
        // Selection, not click, drives loading, so moving the D-pad highlight onto an album
        // reloads the grid. Example: on album 1 at page 3, selecting album 2 sets page to 1 and
        // selectedAlbum to 2, then replaces the grid with album 2's first page.
        albumList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // parent is passed so that selectAlbum can request focus back on the list after
                // redrawing it.
                albumAdapter.selectAlbum(position, parent);
                page = 1;
                selectedAlbum = position;
                loadVideos(position, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                ActivityNavigator.startActivity(this, SearchActivity.class);
                break;
            case R.id.tv_history:
                ActivityNavigator.startActivity(this, HistoryActivity.class);
                break;
            case R.id.tv_collection:
                // Favourites need a signed-in session; without one the login screen opens instead.
                UserSession session = getModule(UserSession.class);
                if (session.isLoggedIn()) {
                    ActivityNavigator.startActivity(this, CollectActivity.class);
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                break;
            case R.id.tv_setting:
                AppUtils.showMenu(this);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // In this class only the search view is given this focus listener, in initViews.
        if (v == searchView) {
            updateSearchFocus(hasFocus);
        }
    }

    /**
     * Moves focus by hand between the search view, the album list and the video grid. Apart from
     * RIGHT into the grid it returns false, so the normal key handling still runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only key-down: on the key-up of UP the first album is already selected.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (v == searchView) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                albumList.requestFocus();
            }
        } else if (v == albumList) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // UP leaves the list only from the first album; on any other album the ListView
                // moves its own selection up.
                if (albumAdapter.getSelectedIndex() == 0) {
                    searchView.requestFocus();
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Consumed once the grid has focus, or the window moves focus on from the grid.
                return videoGrid.requestFocus();
            }
        }
        return false;
    }

    /**
     * Highlights the search entry while it has focus: it plays translate_search and turns
     * search_txt and search_img blue. Losing focus turns them gray again, with no animation.
     */
    private void updateSearchFocus(boolean hasFocus) {
        if (hasFocus) {
            if (searchView != null) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_search);
                searchView.startAnimation(animation);
            }
            ((TextView) findViewById(R.id.search_txt)).setTextColor(getResources().getColor(R.color.bg_blue));
            ((ImageView) findViewById(R.id.search_img)).setBackgroundColor(getResources().getColor(R.color.bg_blue));
        } else {
            ((TextView) findViewById(R.id.search_txt)).setTextColor(getResources().getColor(R.color.text_color_gray));
            ((ImageView) findViewById(R.id.search_img)).setBackgroundColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * Album list adapter. Each MatchAblum carries its own selected flag as "1" or "0", and
     * selectedIndex records which album holds "1" so that the flag can be cleared later.
     */
    class AlbumAdapter extends BaseAdapter {
        private List<MatchAblum> albums;
        private int selectedIndex = 0;

        public AlbumAdapter(List<MatchAblum> albums) {
            this.albums = albums;
            if (this.albums != null) {
                // A non-null list must hold at least one album, because the first one is marked
                // selected here.
                this.albums.get(0).selected = "1";
            }
        }

        /**
         * Merges into the existing list in place with addAll; the argument must be non-null once a
         * list exists.
         */
        public void appendAlbums(List<MatchAblum> albums) {
            if (this.albums == null) {
                this.albums = albums;
            } else {
                this.albums.addAll(albums);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the old index before setting the new one, so at most one album shows the
         * listselect background. position must be within the list.
         */
        public void selectAlbum(int position, View v) {
            albums.get(selectedIndex).selected = "0";
            selectedIndex = position;
            albums.get(selectedIndex).selected = "1";
            notifyDataSetChanged();
            v.requestFocus();
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getCount() {
            return albums == null ? 0 : albums.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlbum(position);
        }

        public MatchAblum getAlbum(int position) {
            return albums == null ? null : albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            // A recycled row brings its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = View.inflate(ActivityMatchVideos.this, R.layout.item_ablum, null);
                holder = new AlbumViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.match_name);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            MatchAblum album = albums.get(position);
            // The background follows the album's own flag, not selectedIndex.
            if ("1".equals(album.selected)) {
                holder.nameView.setBackgroundResource(R.drawable.listselect);
            } else {
                holder.nameView.setBackgroundResource(R.color.color_transparency);
            }
            holder.nameView.setText(album.title);
            return convertView;
        }

        class AlbumViewHolder {
            TextView nameView;
        }
    }

    /**
     * Grid adapter for one album's videos; it keeps the list it is given and either grows that
     * list or swaps it for another.
     */
    class VideoAdapter extends BaseAdapter {

        private List<Video> videos;

        public VideoAdapter(List<Video> videos) {
            this.videos = videos;
        }

        public void appendVideos(List<Video> videos) {
            if (this.videos == null) {
                this.videos = videos;
            } else {
                // addAll changes the earlier list object in place.
                this.videos.addAll(videos);
            }
            notifyDataSetChanged();
        }

        public void replaceVideos(List<Video> videos) {
            this.videos = videos;
            // notifyDataSetInvalidated marks the old data as no longer valid, unlike the change
            // notice used when appending.
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            return getVideo(position);
        }

        public Video getVideo(int position) {
            // Unlike getAlbum there is no null check, so callers may only ask for positions below
            // getCount.
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ActivityMatchVideos.this, R.layout.grid_item, null);
                holder = new VideoViewHolder();
                holder.itemImage = (ImageView) convertView.findViewById(R.id.item_img);
                holder.timeView = (TextView) convertView.findViewById(R.id.gird_video_time);
                holder.dateView = (TextView) convertView.findViewById(R.id.gird_day_time);
                holder.titleView = (TextView) convertView.findViewById(R.id.gird_video_title);
                holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.grid_bg);
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }

            //设置背景
            getModule(ImageLoader.class).loadImage(
                    ActivityMatchVideos.this, holder.itemImage, videos.get(position).image, R.drawable.default_img);
            holder.timeView.setText(videos.get(position).duration);
            holder.titleView.setText(videos.get(position).title);
            holder.dateView.setText(videos.get(position).publish_time);
            // Stores the position as a string in the background layout's tag.
            holder.bgLayout.setTag(position + "");
            return convertView;
        }

        class VideoViewHolder {
            ImageView itemImage;
            TextView timeView;
            TextView dateView;
            TextView titleView;
            RelativeLayout bgLayout;
        }
    }
}

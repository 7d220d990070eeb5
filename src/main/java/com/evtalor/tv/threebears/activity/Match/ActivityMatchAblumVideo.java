/*
 * Shows the albums of one competition as a list of titles and loads the selected album's videos
 * into a fragment beside it. The competition id arrives in the "id" extra, and fetchAlbums sends
 * it as a "competitionAlbum" request. A non-empty result reaches showAlbums, which keeps albums
 * and titles in the same order so that one list position indexes both. Each selection calls
 * showFragment, which creates a single AlbumVideoFragment under the tag "tag" on first use and
 * reuses it afterwards; highlightSelected then recolours the titles. A right press on the list is
 * handed to the listener set through setListener.
 */
package com.evtalor.tv.threebears.activity.Match;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.adater.StringListAdapter;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.newmoudel.MatchAblum;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMatchAblumVideo extends BaseTvActivity implements
        View.OnKeyListener {

    private SelfListView albumList;
    private String matchId;
    private com.evtalor.tv.threebears.adater.StringListAdapter adapter;
    private List<String> titles;

    private int position = 0;

    /**
     * Receives right presses on the album list; until setListener is called it is null, and a
     * right press is only consumed.
     */
    private ContentInfoActivity.OnRightKeyListener listener;

    /**
     * Position of the highlighted title; it is -1 before the first selection, so that first call
     * has no old title to reset.
     */
    private int selectedPosition = -1;
    private List<MatchAblum> albums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_match_ablum_video);

        initViews();
    }

    private FragmentManager fragmentManager;

    private void initViews() {
        albumList = (SelfListView) findViewById(R.id.item_list);
        titles = new ArrayList<String>();
        fragmentManager = getSupportFragmentManager();

        fetchAlbums();
    }

    private void fetchAlbums() {
        matchId = getExtraString("id");

        AppUtils.showLoading(this);
        ReqOrderList reqOrderList = new ReqOrderList("TV", "competitionAlbum");
        reqOrderList.id = matchId;

        getModule(RequestService.class).request(this, reqOrderList,
                new TypedCallback<List<MatchAblum>>() {
                    @Override
                    public void onSuccess(List<MatchAblum> data, RequestError error) {
                        // A null or empty list only logs a message, and no list is set up.
                        if (data != null && data.size() > 0) {
                            showAlbums(data);
                        } else {
                            logMessage("数据内容为空！");
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        logMessage(error.message);
                    }

					@Override
					public void onStart() {
						AppUtils.dismissLoading();
						
					}
                });
    }

    private void showAlbums(List<MatchAblum> data) {
        albums = data;
        for (MatchAblum matchAblum : data) {
            titles.add(matchAblum.title);
        }

        // The adapter, the key listener and the selection listener are attached only when there is
        // at least one title. The list gets a fixed width of 300 pixels and the full height of its
        // LinearLayout parent.
        if (albumList != null && titles.size() > 0) {
            adapter = new StringListAdapter(getApplicationContext(), titles,
                    albumList);
            albumList.setAdapter(adapter);
            albumList.setVisibility(View.VISIBLE);
            albumList.setOnKeyListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    300, LayoutParams.MATCH_PARENT);
            albumList.setLayoutParams(layoutParams);
            albumList
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            showFragment(position);
                            highlightSelected(parent, position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
        }
    }

    /**
     * 选中列表中选中一列
     */
    public void highlightSelected(View parent, int position) {
        // Title views are found by the tag "text" + position, so the adapter must tag them that
        // way. A missing tag makes titleView null and throws.
        TextView titleView = (TextView) parent.findViewWithTag("text" + position);
        titleView.setTextColor(getResources().getColor(R.color.selected_color));
        if (selectedPosition >= 0) {
            titleView = (TextView) parent
                    .findViewWithTag("text" + selectedPosition);
            titleView.setTextColor(getResources().getColor(R.color.color_white));
        }
        selectedPosition = position;
    }

    /**
     * The lookup by tag "tag" makes repeated selections reuse one fragment instance instead of
     * adding a new one to sp_item each time.
     */
    private void showFragment(int position) {
        Fragment fragment = fragmentManager.findFragmentByTag("tag");
        if (fragment == null) {

            fragment = new com.evtalor.tv.threebears.fragment.match.AlbumVideoFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.sp_item, fragment, "tag");
            fragmentTransaction.commit();
        }
        com.evtalor.tv.threebears.fragment.match.AlbumVideoFragment albumFragment = (com.evtalor.tv.threebears.fragment.match.AlbumVideoFragment) fragment;

        // position comes from the list and indexes albums, which holds the same entries in the
        // same order as the adapter's titles.
        String albumId = albums.get(position).id;
        albumFragment.loadAlbum(albumId, AppConstants.GAME,this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 间隔 500ms 以内的按键被吞掉
            if ((System.currentTimeMillis() - lastKeyTime) > 500) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right on the list goes to the listener if one is set, and the press is
                    // consumed either way, with lastKeyTime reset.
                    if (v == albumList && listener != null)
                        listener.onRightKey();
                    lastKeyTime = System.currentTimeMillis();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                lastKeyTime = System.currentTimeMillis();
            } else {
                return true;
            }
        } else {
            // ACTION_UP passes on; any other action that is not a down press is consumed.
            return event.getAction() != KeyEvent.ACTION_UP;
        }
        return false;
    }

    /**
     * Time of the last accepted key press; it starts at 0, so the first press passes the 500 ms
     * check.
     */
    long lastKeyTime;

    /**
     * Makes the album list focusable and gives it focus; before initViews has found the list view
     * it does nothing.
     */
    public void requestListFocus() {
        if (albumList != null) {
            albumList.setFocusable(true);
            albumList.requestFocus();
        }
    }

    public void setListener(ContentInfoActivity.OnRightKeyListener listener) {
        this.listener = listener;
    }

}

/*
 * Lists the matches of one competition as a horizontal row of poster cards on a TV screen and
 * opens the albums of the chosen match. onCreate reads the competition id from the "id" extra, and
 * fetchMatches asks the RequestService for up to 100 "competitionList" entries. The success
 * callback stores them in matches and calls showMatches, which builds one card per entry. Each
 * card's root view gets its list index as its id, so onClick, onItemFocusChange and onKey map a
 * focused poster back to matches through that index. D-pad presses set lastDirection, and
 * onItemFocusChange uses it to scroll the ScrollerView so the newly focused card stays on screen.
 */
package com.evtalor.tv.threebears.activity.Match;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.CollectActivity;
import com.evtalor.tv.threebears.activity.HistoryActivity;
import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.animation.ScaleAnimations;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.GameMatch;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.view.ScrollerView;

import java.util.List;

public class ActivityAllMatch extends BaseTvActivity implements OnClickListener, OnFocusChangeListener,
        OnKeyListener {

    /**
     * Scale factor a focused card's frame grows to, and shrinks back from when it loses focus.
     */
    private static final float MAGNIFY_VALUE = 1.1f;

    /**
     * Empty hook, called with true once showMatches has built every card; nothing here reacts to
     * it.
     */
    public void onMatchesLoaded(boolean isSuccess) {

    };

    /**
     * Time of the last accepted key press, which onKey uses to drop presses within 400 ms of it;
     * starting at 0 lets the first press through.
     */
    public long lastKeyTime;
    private String matchId;

    private LinearLayout matchList;

    /**
     * Direction of the last accepted left or right press, compared with directionLeft and
     * directionRight. The value -1 means neither key has been pressed yet, so focus changes before
     * that never scroll.
     */
    private int lastDirection = -1;

    private int directionLeft = 0;

    private int directionRight = 1;

    /**
     * Card width in pixels, a fifth of the screen width, computed on first use; -1 marks it as not
     * yet computed. On a 1920-pixel screen it is 384.
     */
    private int itemWidth = -1;

    private ScrollerView scroller;

    /**
     * List index of the card that last gained focus; DPAD_DOWN puts focus back on that card.
     */
    private int focusedRow = 0;

    private List<GameMatch> matches;

    private String tag = "ActivityAllMatch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_all_match);

        matchId = getExtraString("id");
        initScroller();
        fetchMatches();
    }

    /**
     * 初始化滚动条
     */
    private void initScroller() {
        scroller = (ScrollerView) findViewById(R.id.all_match_secroll);
        scroller.setDuration(300);
    }

    /**
     * Shows the loading indicator and requests the first page, up to 100 matches, of the current
     * competition. A null result only logs a message and leaves the row empty.
     */
    private void fetchMatches() {
        AppUtils.showLoading(this);
        ReqOrderList reqOrderList = new ReqOrderList("TV", "competitionList");
        reqOrderList.id = matchId;
        reqOrderList.page = "1";
        reqOrderList.pagesize = "100";
        getModule(RequestService.class).request(this, reqOrderList,
                new TypedCallback<List<GameMatch>>() {
                    @Override
                    public void onSuccess(List<GameMatch> match, RequestError error) {
                        if (match != null) {
                            matches = match;
                            showMatches();
                        } else {
                            logMessage("未获取数据，请检查网络是否可用");
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        // Failures while reading the error, such as a null error, are logged here
                        // instead of escaping the callback.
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
     * Builds the cards from matches and adds them to match_list without clearing it first, so it
     * expects to run once per loaded list.
     */
    private void showMatches() {
        matchList = (LinearLayout) findViewById(R.id.match_list);
        if (itemWidth < 0)
            itemWidth = ActivityNavigator.getScreenWidth(this) / 5;
        int screenHeight = ActivityNavigator.getScreenHeight(this);
        for (int i = 0; i < matches.size(); i++) {
            View view = View.inflate(this, R.layout.item_all_match, null);
            // The index doubles as the card's view id; onClick and onItemFocusChange read it back
            // to find the match.
            view.setId(i);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.item_match_image);
            TextView matchName = (TextView) view.findViewById(R.id.match_name);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            layoutParams.width = itemWidth;
            // Poster height is the screen height divided by 1.7, e.g. 1080 / 1.7 gives 635 pixels
            // after truncation.
            layoutParams.height = (int) (screenHeight / 1.7);
            LayoutParams layoutParams2 = matchName.getLayoutParams();
            layoutParams2.width = itemWidth;
            imageView.setLayoutParams(layoutParams);
            getModule(ImageLoader.class).loadImage(this, imageView, matches.get(i).image,
                    R.drawable.default_img);
            matchName.setText(matches.get(i).title);
            // The listeners sit on the image, not on the card root, so the handlers climb two
            // parents to reach the root that holds the index.
            imageView.setOnFocusChangeListener(this);
            imageView.setOnKeyListener(this);
            imageView.setOnClickListener(this);
            matchList.addView(view);
        }
        // Focuses the first item's root, when the list has one.
        if (matchList.getChildCount() > 0)
            matchList.getChildAt(0).requestFocus();
        onMatchesLoaded(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_search:
                ActivityNavigator.startActivity(this,
                        SearchActivity.class);
                break;
            case R.id.tv_setting:
                AppUtils.showMenu(this);
                break;
            case R.id.tv_collection:

                UserSession module = getModule(UserSession.class);
                if (module.isLoggedIn()) {
                    ActivityNavigator.startActivity(this,
                            CollectActivity.class);
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                break;
            case R.id.tv_history:
                ActivityNavigator.startActivity(this,
                        HistoryActivity.class);
                break;

            default:
                try {
                    // The clicked image's grandparent is the card root, whose id is its index in
                    // matches; a bad index throws and is logged by the catch below.
                    int id = ((View) v.getParent().getParent()).getId();
                    GameMatch gameMatch = matches.get(id);
                    Bundle bundle = new Bundle();
                    // The match id goes under the same "id" extra key that ActivityMatchAblumVideo
                    // reads.
                    bundle.putString("id", gameMatch.id);
                    ActivityNavigator.startActivity(this, ActivityMatchAblumVideo.class,
                            bundle);
                } catch (Exception e) {
                    Logger.error(tag, "onClick_e=" + e);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes from any view other than tv_search are handled as poster focus.
        if (v.getId() != R.id.tv_search) {
            onItemFocusChange(v, hasFocus);
        }
    }

    private void onItemFocusChange(View v, boolean hasFocus) {
        if (itemWidth < 0) {
            itemWidth = ActivityNavigator.getScreenWidth(this) / 5;
        }

        // parent is the frame around the poster, which gets highlighted and scaled; infoView is
        // the card root, whose id is the match index.
        View parent = (View) v.getParent();
        View infoView = (View) parent.getParent();
        if (hasFocus) {

            // Focusing the first card snaps the row back to its start.
            if (infoView.getId() == 0) {
                scroller.smoothScrollTo(0, 0, null);
            }
            int[] location = AppUtils.getLocationOnScreen(v);
            // The row scrolls only when the focused poster is partly off screen on the side the
            // user moved toward. Moving left with the poster's left edge at x <= 0 scrolls back by
            // the width of the next left focus target, plus a third of the scroller width, plus
            // 10. With a 384-pixel neighbour and a 1920-pixel scroller that is 384 + 640 + 10 =
            // 1034 pixels. With nothing to the left it scrolls a third of the scroller width.
            if (lastDirection == directionLeft) {
                if (location[0] <= 0) {
                    if (v.focusSearch(View.FOCUS_LEFT) != null) {
                        scroller.smoothScrollBy(
                                -(v.focusSearch(View.FOCUS_LEFT).getWidth()
                                        + scroller.getWidth()
                                        / 3 + 10), 0, null);
                    } else {
                        scroller.smoothScrollBy(-scroller.getWidth() / 3, 0,
                                null);
                    }
                }
            } else if (lastDirection == directionRight) {
                // Mirror case: moving right with the poster's right edge past the screen width
                // scrolls forward by the same amounts.
                if (ActivityNavigator.getScreenWidth(this) < location[0]
                        + v.getWidth()) {
                    if (v.focusSearch(View.FOCUS_RIGHT) != null) {
                        scroller.smoothScrollBy(
                                v.focusSearch(View.FOCUS_RIGHT)
                                        .getWidth()
                                        + scroller.getWidth()
                                        / 3 + 10, 0, null);
                    } else {
                        scroller.smoothScrollBy(scroller.getWidth() / 3, 0,
                                null);
                    }
                }
            }
            focusedRow = infoView.getId();
            parent.setBackgroundResource(R.drawable.select2);
            // Raising the frame in its parent's drawing order lets the enlarged frame draw over
            // its neighbours.
            parent.bringToFront();
            parent.invalidate();
            ScaleAnimations.startScaleAnimation(parent, null, 1f,
                    MAGNIFY_VALUE, 1f,
                    MAGNIFY_VALUE);
        } else {
            parent.setBackgroundResource(R.color.color_transparency);
            ScaleAnimations.startScaleAnimation(parent, null, MAGNIFY_VALUE, 1f,
                    MAGNIFY_VALUE, 1f);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 间隔 400ms 以内的按键被吞掉
            if (System.currentTimeMillis() - lastKeyTime > 400) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    lastDirection = directionRight;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    lastDirection = directionLeft;
                    // Left on the first poster is consumed, so focus stays on it.
                    if (v == matchList.getChildAt(0)
                            .findViewById(R.id.item_match_image)) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up is always consumed, which keeps focus in the row. This return and the one
                    // above skip the lastKeyTime update, so they do not restart the 400 ms window.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down moves focus to the root of the card at focusedRow, the card that was
                    // focused last.
                    if (matchList != null) {
                        View childAt = matchList.getChildAt(focusedRow);
                        childAt.requestFocus();
                    }
                }
                lastKeyTime = System.currentTimeMillis();
            } else {
                return true;
            }
        } else {
            // For actions other than down, ACTION_UP returns false and passes on, and any other
            // action is consumed.
            return event.getAction() != KeyEvent.ACTION_UP;
        }
        return false;
    }

}

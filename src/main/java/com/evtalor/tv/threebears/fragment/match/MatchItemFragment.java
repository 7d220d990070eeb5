/*
 * Shows one page of up to six matches in two rows of three, parsed from a JSON list passed in the
 * arguments together with the page index. Page position covers matches position*6 through
 * position*6+5. onCreateView reads the arguments, parses them, then binds the slot views and wires
 * click, focus and key listeners on each used image. Clicking opens the match's detail activity
 * and focus scales the image up. Up from the top row posts an EventBus event, and left or right at
 * the outer columns is consumed only on the first or last page.
 */
package com.evtalor.tv.threebears.fragment.match;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.Match.ActivityAllMatch;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.animation.ScaleAnimations;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Match;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MatchItemFragment extends BaseFragment implements
        OnClickListener, OnFocusChangeListener, OnKeyListener {
    private String TAG = "MatchItemFragment";
    private String data;
    private int position;
    /**
     * Full list across all pages; this fragment reads only its own six-item slice.
     */
    private List<Match> matches;
    /**
     * 包含的缩略图个数
     */
    private int itemCount;
    /**
     * 条目视图
     */
    private List<View> itemViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_match_child, null, false);
        // Arguments must be present and hold position, data, isFirst and isEnd; bindItems runs
        // only when the JSON parsed to a non-empty list.
        readArguments();
        if (matches != null && matches.size() > 0)
            bindItems();
        return contentView;
    }

    /**
     * 获取传入参数
     */
    private void readArguments() {
        position = getArguments().getInt("position");
        data = getArguments().getString("data");
        isFirst = getArguments().getBoolean("isFirst");
        isEnd = getArguments().getBoolean("isEnd");
        parseMatches(data);
    }

    /**
     * 绑定数据
     */
    private void bindItems() {
        // Number of slots used on this page. Example: 14 matches on page 2 gives 18, which exceeds
        // 14, so 6 - (18 - 14) = 2 slots, showing matches 12 and 13. Any page that can be filled
        // uses all 6.
        itemCount = (position + 1) * 6;
        if (matches.size() < itemCount) {
            itemCount = 6 - (itemCount - matches.size());
        } else {
            itemCount = 6;
        }
        itemViews = new ArrayList<View>();
        View one = contentView.findViewById(R.id.one);
        View two = contentView.findViewById(R.id.two);
        View three = contentView.findViewById(R.id.three);
        View four = contentView.findViewById(R.id.four);
        View five = contentView.findViewById(R.id.five);
        View six = contentView.findViewById(R.id.six);
        itemViews.add(one);
        itemViews.add(two);
        itemViews.add(three);
        itemViews.add(four);
        itemViews.add(five);
        itemViews.add(six);
        // All six images are sized, even unused ones. Width is screen width / 3.3 and height keeps
        // 16:9, so a 1920 px screen gives 581 by 326.
        for (int i = 0; i < 6; i++) {
            View item_view = itemViews.get(i);
            TextView title = (TextView) item_view.findViewById(R.id.match_title);
            ImageView img = (ImageView) item_view.findViewById(R.id.match_img);
            RelativeLayout.LayoutParams lp = (LayoutParams) img.getLayoutParams();
            lp.width = (int) (AppUtils.getScreenWidth(getActivity()) / 3.3);
            lp.height = lp.width * 9 / 16;
            img.setLayoutParams(lp);
            if (i < itemCount) {
                // The slot index becomes the image's view id; onClick maps it back to a match, and
                // isItemView uses it to find top-row images.
                img.setId(i);
                img.setOnClickListener(this);
                img.setOnFocusChangeListener(this);
                img.setOnKeyListener(this);
                Match mt = matches.get(position * 6 + i);
                title.setText(mt.title);
                getModule(ImageLoader.class).loadImage(MatchItemFragment.this, img, mt.image, R.drawable.default_img);
                // Only slots that hold a match are made visible here.
                item_view.setVisibility(View.VISIBLE);
            }
        }
    }

    //判断是否是第一个或者最后一个fragment
    private boolean isFirst = false, isEnd = false;

    /**
     * 解析json数据
     */
    private void parseMatches(String data) {
        // Malformed JSON throws from here, inside onCreateView. A null data argument leaves
        // matches null, so no slots are bound.
        matches = new Gson().fromJson(data, new TypeToken<List<Match>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
        // Ids 0 to 5 are the ones bindItems sets on used images; any other id is ignored.
        switch (v.getId()) {
            case 0:
                // 开启详情
                openMatch(0);
                break;
            case 1:
                // 开启详情
                openMatch(1);
                break;
            case 2:
                // 开启详情
                openMatch(2);
                break;
            case 3:
                // 开启详情
                openMatch(3);
                break;
            case 4:
                // 开启详情
                openMatch(4);
                break;
            case 5:
                // 开启详情
                openMatch(5);
                break;
            default:
                break;
        }
    }

    /**
     * An index past the end of the list is caught, logged and reported with a message. Otherwise
     * the detail activity gets the match id and title.
     */
    private void openMatch(int slotIndex) {
        // 开启详情
        Match mt = null;
        try {
            mt = matches.get(position * 6 + slotIndex);
        } catch (Exception e) {
            Logger.error(TAG, "getMatchData_e=" + e);
        }
        if (mt == null) {
            logMessage("数据错误，请稍后再试");
            return;
        }
        Bundle params = new Bundle();
        params.putString("id", mt.id);
        params.putString("title", mt.title);
        ActivityNavigator.startActivity(getActivity(), ActivityAllMatch.class, params);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // bringToFront lets the enlarged image draw over its neighbours; the 1.1 scale is
            // reversed when focus leaves.
            v.bringToFront();
            v.invalidate();
            ScaleAnimations.startScaleAnimation(v, null, 1f, 1.1f, 1f, 1.1f);
        } else {
            ScaleAnimations.startScaleAnimation(v, null, 1.1f, 1f, 1.1f, 1f);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (isItemView(v)) {
                    // The key is consumed so focus does not move inside this page; the event
                    // carries 2 under the tag setCurrentItem.
                    EventBus.getDefault().post(2, "setCurrentItem");
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Slots 0 and 3 form the left column. Left there is swallowed on the first page
                // and otherwise passed on unhandled.
                if (v.getParent() == itemViews.get(0) ||
                        v.getParent() == itemViews.get(3)) {
                    if (isFirst) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Slots 2 and 5 form the right column, handled the same way using isEnd.
                if (v.getParent() == itemViews.get(2) ||
                        v.getParent() == itemViews.get(5)) {
                    if (isEnd) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否为第一行的条目视图
     */
    public boolean isItemView(View view) {
        // Checks the first row, slots 0 to 2, by looking up the image whose id bindItems set to i
        // inside slot i.
        for (int i = 0; i < 3; i++) {
            if (view == itemViews.get(i).findViewById(i)) {
                return true;
            }
        }
        return false;
    }
}

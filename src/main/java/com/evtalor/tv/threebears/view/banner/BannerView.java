/*
 * Shows a three-slot video carousel: a left and a right preview, plus an enlarged centre item with
 * a page indicator. setBannerData builds one BannerItem per slot, each walking its own
 * CircularList over the same data. It then inflates their views and registers this view as its own
 * key listener. D-pad left and right presses step all three lists together and rebind them, and
 * other keys pass to an optional external listener. onLayout leaves placement to each item, and
 * focus changes swap the frame drawable on the centre item.
 */
package com.evtalor.tv.threebears.view.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.ItemClickListener;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.util.CircularList;
import com.evtalor.tv.threebears.view.IndicatorView;

import java.util.List;

public class BannerView extends FrameLayout implements View.OnKeyListener {

    private List<Video> bannerData;

    private BannerItem leftItem;
    private BannerItem indicatorItem;
    private BannerItem rightItem;
    private BannerItem[] items;
    private int count;

    private View.OnKeyListener keyListener;

    private String tag = "BannerView";

    public BannerView(Context context) {
        super(context);

    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The reported position is the centre item's index when the click happens, not when the
     * listener is set.
     */
    public void setOnItemClickListener(final ItemClickListener itemClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indicatorItem != null){
                    itemClickListener.onItemClick(v , indicatorItem.videos.getIndex());
                }
            }
        });
    }

    public List<Video> getBannerData() {
        return bannerData;
    }

    public void setBannerData(final List<Video> bannerData) {
        // The list is stored before the size check, so getBannerData returns it even when the
        // banner is hidden.
        this.bannerData = bannerData;
        if (AppUtils.sizeOf(bannerData) < 3) {
            removeAllViews();
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // The check above guarantees at least three videos, so count is always 3, matching the
        // three slots filled below.
        this.count = Math.min(AppUtils.sizeOf(bannerData), 3);
        items = new BannerItem[count];
        // Each slot gets its own CircularList over the same data, built with different constructor
        // arguments, so the slots step independently but in lockstep.
        CircularList<Video> leftVideos = new CircularList<Video>(bannerData);
        CircularList<Video> indicatorVideos = new CircularList<Video>(bannerData, 0);
        CircularList<Video> rightVideos = new CircularList<Video>(bannerData, 1);

        items[0] = leftItem = new LeftItem(leftVideos);
        items[1] = indicatorItem = new IndicatorItem(indicatorVideos);
        items[2] = rightItem = new RightItem(rightVideos);

        // The indicator is added last so that, in a FrameLayout, it draws above the left and right
        // views it overlaps.
        removeAllViews();
        addView(leftItem.createView());
        addView(rightItem.createView());
        addView(indicatorItem.createView());
        setOnKeyListener(this);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of left or right is consumed. Their ACTION_UP events and every other
        // key fall through to keyListener.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                for (int i = 0; i < items.length; i++) {
                    items[i].bindPrevious();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                for (int i = 0; i < items.length; i++) {
                    items[i].bindNext();
                }
                return true;
            }
        }
        if (null != keyListener) {
            return keyListener.onKey(v, keyCode, event);
        }
        return false;
    }

    public void setKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        Logger.log(tag, "onFocusChanged: " + gainFocus + " v=" + direction);
        if (null != this.indicatorItem) {
            if(gainFocus){
                // createView returns the cached item view here, but on IndicatorItem it also
                // reapplies its size and indicator state.
                this.indicatorItem.createView().setBackgroundResource(R.drawable.frame_focus_line);
            }else{
                this.indicatorItem.createView().setBackgroundResource(R.drawable.frame_norml_line);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called, so the children are positioned only by the items' own
        // layoutItem methods.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i].layoutItem();
            }
        }
    }

    /**
     * 中间放大的banner视图，带指示器
     */
    class IndicatorItem extends BannerItem {

        private IndicatorView indicator;


        public IndicatorItem(CircularList<Video> videos) {
            super(videos);
        }

        @Override
        protected void bindVideo(Video video) {
            // The indicator is refreshed after rebinding so it tracks the list's new index. It is
            // null until createView has run.
            super.bindVideo(video);
            if (null != indicator) {
                indicator.setSelectPosition(videos.getIndex());
            }
        }

        @Override
        public void layoutItem() {
            // Centres the enlarged view over the middle third. With a left width of 640 and a
            // centre width of 704, x = 640 - 32 = 608, so it spans 608 to 1312 and overhangs each
            // neighbour by 32.
            int x = leftItem.createView().getMeasuredWidth() - (itemView.getMeasuredWidth() -
                    leftItem.createView().getMeasuredWidth())/2;
            // The top is 0 rather than centred, because this view is the tallest of the three.
            itemView.layout(x,
                    0,
                    x + itemView.getMeasuredWidth(),
                    itemView.getMeasuredHeight());
        }

        @Override
        public View createView() {

            // The superclass sets the size to a third of the screen. It is then overridden here on
            // the same params object.
            View view = super.createView();
            ViewGroup.LayoutParams params = view.getLayoutParams();

            // The size is 1.1 times the left item's, e.g. 640x360 becomes 704x396. This needs
            // leftItem to exist, which setBannerData ensures by creating it first.
            params.width = (int) (leftItem.createView().getLayoutParams().width * 1.1f);
            params.height = (int) (leftItem.createView().getLayoutParams().height * 1.1f);
            indicator = (IndicatorView) view.findViewById(R.id.indicator_view);
            indicator.setVisibility(VISIBLE);
            indicator.setMaxCount(videos.size());
            indicator.setSelectPosition(videos.getIndex());


            return view;
        }
    }

    class LeftItem extends BannerItem {
        public LeftItem(CircularList<Video> videos) {
            super(videos);
        }

        @Override
        public void layoutItem() {
            // Centres the item vertically within the banner and places it at the left edge.
            int top = (BannerView.this.getMeasuredHeight() - itemView.getMeasuredHeight()) / 2;
            itemView.layout(0, top, itemView.getMeasuredWidth(), top + itemView.getMeasuredHeight());
        }


    }

    class RightItem extends BannerItem {
        public RightItem(CircularList<Video> videos) {
            super(videos);
        }

        @Override
        public void layoutItem() {
            int top = (BannerView.this.getMeasuredHeight() - itemView.getMeasuredHeight()) / 2;
            // The item starts two item widths in, e.g. at 1280 with 640-wide items, and its right
            // edge stretches to the banner's measured width.
            int left = itemView.getMeasuredWidth() * 2;
            itemView.layout(left, top, getMeasuredWidth(), top + itemView.getMeasuredHeight());
        }

    }


    abstract class BannerItem {
        protected CircularList<Video> videos;
        protected ImageView imageView;
        protected TextView titleView;
        protected View itemView;

        public BannerItem(CircularList<Video> videos) {
            this.videos = videos;
        }

        public void bindNext() {
            bindVideo(videos.next());
        }

        public void bindPrevious() {
            bindVideo(videos.previous());
        }

        abstract void layoutItem();

        protected void bindVideo(Video video) {
            // An item that has not created its view yet has no imageView, so binding is skipped
            // until createView runs.
            if (null == video || null == imageView) {
                return;
            }
            Glide.with(BannerView.this.getContext()).load(video.image).into(imageView);
            titleView.setText(video.title);
        }

        public View createView() {
            // The view is inflated only once and then cached. Later calls, including those from
            // onFocusChanged and the indicator sizing, return the same instance.
            if (itemView == null) {
                // Inflating with the banner as parent but not attaching produces FrameLayout
                // params that can be resized before addView.
                itemView = LayoutInflater.from(BannerView.this.getContext()).inflate(R.layout.item_main_banner_view,
                        BannerView.this,
                        false);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Each slot is a third of the screen wide with a 16:9 height, e.g. 1920 / 3 = 640
                // wide and 640 * 9 / 16 = 360 high.
                params.width = AppUtils.getScreenWidth(BannerView.this.getContext()) / 3;
                params.height = (int) (params.width * 9f / 16f);
                imageView = (ImageView) itemView.findViewById(R.id.iv_video);
                titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
                // The first bind calls next(), so the list has already been advanced once when the
                // item first appears.
                bindVideo(videos.next());
            }

            return itemView;
        }
    }
}

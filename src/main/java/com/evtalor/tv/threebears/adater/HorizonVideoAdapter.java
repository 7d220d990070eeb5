/*
 * Feeds a horizontal strip of video cards, each showing a cover image and title. Each card gets
 * outer or inner padding depending on whether it is first, last or in between, and reacts to
 * focus, clicks and D-pad keys. On focus a card enlarges, the list scrolls to pull it toward the
 * middle, and selectedPosition is posted on EventBus under eventTag. Up on the last card goes to
 * an OnVideoItemListener, while left on the first card and right on the last are swallowed. The
 * RecyclerView and its LinearLayoutManager are captured in onAttachedToRecyclerView.
 */
package com.evtalor.tv.threebears.adater;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseViewHolder;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 横向视频列表的adapter
 */
public class HorizonVideoAdapter extends HeadFootRecyclerAdapter<HorizonVideoAdapter.ViewHolder, Video> {

    private String logTag = "HorizonVideoAdapter";
    /**
     * Tag for EventBus posts; subscribers receive the focus events by this tag.
     */
    private String eventTag;

    /**
     * Value posted on every focus gain; it is set from outside and not changed here.
     */
    private int selectedPosition;

    /**
     * Adapter position of the card that last gained focus, used to tell whether focus moved right
     * or left.
     */
    private int lastFocusPosition;


    private int leftPadding; //首尾item外侧的间距
    private int horizontalPadding; //item的左右间距
    /**
     * Set on attach and read by the focus listener to find the visible range.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public HorizonVideoAdapter(List<Video> items, String eventTag) {
        super(R.layout.item_main_video_view);
        setItems(items);
        this.eventTag = eventTag;
        // Both paddings are read once, in pixels, from dimension resources.
        leftPadding = AppUtils.getDimensionPx(R.dimen.recommed_horiz_left);
        horizontalPadding = AppUtils.getDimensionPx(R.dimen.item_main_video_view_pd_left_right);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private OnVideoItemListener itemListener;

    public void setItemListener(OnVideoItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public HorizonVideoAdapter.ViewHolder createViewHolder(View view, int viewType) {
        return new HorizonVideoAdapter.ViewHolder(view);
    }

    @Override
    public void bindItem(HorizonVideoAdapter.ViewHolder holder, int position, int viewType) {
        Video item = getItem(position);
        ServiceManager.getInstance().getService(ImageLoader.class).loadImage(holder.mIvVideo.getContext(), holder.mIvVideo, item.image, R.drawable.default_img);
        holder.mTvVideoTitle.setText(item.title);
        // The position is stored as the container's tag so the key listener can recognise the last
        // card on up presses.
        holder.mRlChild.setTag(position);
        applyItemLayout(holder, position);
    }

    /**
     * 设定item的大小和位置
     */
    private void applyItemLayout(ViewHolder holder, int position) {
        int left, right, width;
        // First and last cards widen by leftPadding minus horizontalPadding, so their outer gap is
        // larger while the content area matches a middle card's. For example, with leftPadding 40,
        // horizontalPadding 10 and main_video_width 200, the first card is 230 wide with 40 + 10
        // padding (180 content), and a middle card is 200 wide with 10 + 10 padding (also 180
        // content).
        if (position == 0) {
            left = leftPadding;
            right = horizontalPadding;
            width = leftPadding - horizontalPadding + AppUtils.getDimensionPx(R.dimen.main_video_width);
        } else if (position == getItemCount() - 1) {
            left = horizontalPadding;
            right = leftPadding;
            width = leftPadding - horizontalPadding + AppUtils.getDimensionPx(R.dimen.main_video_width);
        } else {
            left = horizontalPadding;
            right = horizontalPadding;
            width = AppUtils.getDimensionPx(R.dimen.main_video_width);
        }
        holder.itemView.setPadding(left, holder.itemView.getPaddingTop(), right, holder.itemView.getPaddingBottom());

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The width is set only when the view already has layout params.
        if (layoutParams != null) {
            layoutParams.width = width;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Children are recycled when the RecyclerView detaches from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_video)
        ImageView mIvVideo;
        @BindView(R.id.tv_video_title)
        TextView mTvVideoTitle;
        @BindView(R.id.rl_child)
        View mRlChild;

        private Animation enlargeAnimation;
        private Animation shrinkAnimation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Animations are loaded once per holder and reused for every focus change.
            enlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.main_video_to_big);
            shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.main_video_to_small);
            mRlChild.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                /**
                 * @return 当前可见item的中间位置
                 */
                public int getCenterPosition() {
                    // The middle of the visible range; for example, first visible 3 and last
                    // visible 7 gives 5 visible and a centre of 3 + 2 = 5.
                    int visible = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                    return (layoutManager.findFirstVisibleItemPosition() + visible / 2);
                }

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Clears any running scale so a quick focus change starts a fresh animation.
                    itemView.clearAnimation();
                    if (hasFocus) {
                        itemView.startAnimation(enlargeAnimation);
                        int centerPosition = getCenterPosition();
                        int currentPosition = getAdapterPosition();
                        int width = itemView.getWidth();
                        // Scrolls the focused card into view. When moving right past the centre,
                        // or left before it, the list shifts one more card width so focus drifts
                        // toward the middle.
                        recyclerView.smoothScrollToPosition(currentPosition);
                        if (currentPosition > lastFocusPosition) {
                            if (currentPosition > centerPosition) {
                                recyclerView.smoothScrollBy(width, 0);
                            }
                        } else if (currentPosition < centerPosition) {
                            recyclerView.smoothScrollBy(-width, 0);
                        }
                        // Recorded after the comparison so the next focus change can tell the
                        // direction.
                        lastFocusPosition = currentPosition;
                        // Posts selectedPosition, not the focused card's own position.
                        EventBus.getDefault().post(selectedPosition, eventTag);
                    } else {
                        itemView.startAnimation(shrinkAnimation);
                    }
                }
            });

            mRlChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the clicked container together with the holder's current adapter
                        // position.
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            mRlChild.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keycode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        /**
                         * 最后一个item的右键和第一个item的左键直接消费掉
                         */
                        if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT && getAdapterPosition() == (getItemCount() - 1)) {
                            return true;
                        }

                        if (keycode == KeyEvent.KEYCODE_DPAD_LEFT && getAdapterPosition() == 0) {
                            return true;
                        }

                        /**
                         * 最后一个item按上键时交给itemListener处理
                         */
                        if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
                            // The tag set in bindItem holds the position; getItemCount() - pos ==
                            // 1 identifies the last card.
                            int pos = (int) v.getTag();
                            if (getItemCount() - pos == 1) {
                                if (itemListener != null) {
                                    itemListener.onUpPressedOnLastItem(pos, v);
                                }
                                // Up on the last card is consumed even when no listener is set, so
                                // default focus search does not move up.
                                return true;
                            }
                        }
                    }
                    // Key-up events and other keys fall through to default focus handling.
                    return false;
                }
            });
        }
    }

    /**
     * Callback for an up press on the last card, given that card's position and view.
     */
    public interface OnVideoItemListener {
        void onUpPressedOnLastItem(int index, View view);
    }

}

/*
 * Shows OrderVideo tiles in a three-column RecyclerView grid, binding each tile's image and text
 * and opening VideoInfoActivity on click. The tile size is computed once in the constructor and
 * applied by each ViewHolder. The attached RecyclerView is kept so that each tile's focus listener
 * can use it, and the public needsInitialFocus flag lets position 0 take focus once.
 */
package com.evtalor.tv.threebears.adater;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.base.BaseViewHolder;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.FocusAnimationListener;

public class AnchorVideoAdapter extends HeadFootRecyclerAdapter<AnchorVideoAdapter.ViewHolder, OrderVideo> {

    private final String tag = "AnchorVideoAdapter";
    /**
     * Cleared after position 0 takes focus; set it back to true to focus the first item again on
     * its next bind.
     */
    public boolean needsInitialFocus = true;
    public float itemWidth, itemHeight;
    private RecyclerView recyclerView;
    private Context mContext;

    public AnchorVideoAdapter(Context context) {
        super(R.layout.grid_result_item);
        this.mContext = context;
        // Each tile is 16:9 across three columns, with padding on both sides of each tile: width =
        // (screen - 6 * ancho_padding) / 3 and height = width / 16 * 9. For a 1920 px screen with
        // 20 px padding that gives 600 by 337.5, which the holder truncates to 600 by 337.
        initItemSize(this.mContext);
    }

    /**
     * 通过上下文获取item大小
     *
     * @param context
     */
    public void initItemSize(Context context) {

        //item宽度
        itemWidth = (AppUtils.getScreenWidth(context) - 3 * 2 * context.getResources().getDimension(R.dimen.ancho_padding)) / 3;
        //item高度
        itemHeight = itemWidth / 16 * 9;
        Logger.debug(tag, "GridViewAdapter: " + itemWidth + "*" + itemHeight);
    }

    @Override
    public ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder holder, int position, int type) {
        OrderVideo video = getItem(position);
        //设置背景
        ServiceManager.getInstance().getService(ImageLoader.class).
                loadImage(mContext, holder.mItemImg, video.image, R.drawable.default_img);
        holder.mTvVideoDate.setText(video.publish_time);
        holder.mTvVideoTime.setText(video.duration);
        holder.mTvVideoTitle.setText(video.title);
        // Position 0 takes focus only on its first bind while the flag is true; later binds leave
        // focus alone.
        if (needsInitialFocus && position == 0) {
            holder.mRlChild.requestFocus();
            needsInitialFocus = false;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the FocusAnimationListener in ViewHolder. RecyclerView attaches its adapter
        // before creating any holders, so this field is set by the time they are built.
        this.recyclerView = recyclerView;
    }

    /**
     * Inner class, so it reads the adapter's tile size, recyclerView and context.
     */
    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_img)
        ImageView mItemImg;
        @BindView(R.id.tv_video_time)
        TextView mTvVideoTime;
        @BindView(R.id.tv_video_date)
        TextView mTvVideoDate;
        @BindView(R.id.tv_video_title)
        TextView mTvVideoTitle;
        @BindView(R.id.rl_child)
        RelativeLayout mRlChild;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The float size is cast to int, which drops the fraction.
            mRlChild.getLayoutParams().width = (int) itemWidth;
            mRlChild.getLayoutParams().height = (int) itemHeight;
            mRlChild.setOnFocusChangeListener(new FocusAnimationListener(itemView, recyclerView, this));
            mRlChild.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // getAdapterPosition is read at click time, so the id belongs to the item the
                    // holder shows at that moment.
                    bundle.putString(AppConstants.VIDEO_ID, getItem(getAdapterPosition()).id);
                    ActivityNavigator.startActivity(mContext, VideoInfoActivity.class, bundle);
                }
            });
        }
    }
}

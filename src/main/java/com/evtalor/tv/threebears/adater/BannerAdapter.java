/*
 * Binds Video items to banner tiles that show an image and a title. Each tile gets the size held
 * in itemWidth and itemHeight, and the attached RecyclerView's height is set to itemHeight.
 */
package com.evtalor.tv.threebears.adater;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseRecyclerAdapter;
import com.evtalor.tv.threebears.base.BaseViewHolder;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Video;

public class BannerAdapter extends BaseRecyclerAdapter {

    private int itemWidth,itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes each holder was made by this class's createViewHolder.
        bindVideo((ViewHolder) holder,position);
    }

    @Override
    public ViewHolder createViewHolder(View view, int viewType){
        return  new ViewHolder(view);
    }

    public void bindVideo(ViewHolder holder, int position) {
        // Items must be Video objects, because getItem's result is cast.
        Video video = (Video) getItem(position);

        //设置背景
        ServiceManager.getInstance().getService(ImageLoader.class).loadImage(context, holder.mIvVideo, video.image, R.drawable.default_img);
        holder.mTvVideoTitle.setText(video.title);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //只改recyclerView的高度
        recyclerView.getLayoutParams().height = itemHeight;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.rl_child)
        RelativeLayout mRlChild;
        @BindView(R.id.iv_video)
        ImageView mIvVideo;
        @BindView(R.id.tv_video_title)
        TextView mTvVideoTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The size is applied only when the inflated view already has layout params;
            // setLayoutParams makes the new size take effect.
            if (itemView.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                itemView.setLayoutParams(params);
            }
            Logger.debug("BannerAdapter", "ViewHolder:  pa" + itemView.getParent() + itemView.getLayoutParams().width + " *" + itemView.getLayoutParams().height);
            mRlChild.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });
        }
    }
}

/*
 * Lists the titles of a copied list of Video objects as text rows, each sized so three and a half
 * fit across the screen. setVideos fills the list, setSelectedPosition and setFocusPosition mark
 * rows by index, and bindItem applies them to each label through setSelected and requestFocus.
 * Every row forwards clicks and key events to the listeners with its adapter position. Both
 * listeners are read at event time, so they must be set before the user interacts.
 */
package com.evtalor.tv.threebears.adater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.OnItemClickListener;
import com.evtalor.tv.threebears.view.OnKeyEventListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerChoiceAdapter extends RecyclerView.Adapter {

    private final String tag = "PlayerChoiceAdapter";
    private List<Video> videos;
    private Context context;
    private OnItemClickListener clickListener;
    private OnKeyEventListener keyListener;
    public PlayerChoiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both positions start at -1, which matches no row, until they are set.
     */
    private int focusPosition = -1;
    private int selectedPosition = -1;

    public void setVideos(List<Video> videos) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; a
        // null list, a page that could not be loaded, shows no videos.
        this.videos = new ArrayList<>();
        if (videos != null) this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public List<Video> getVideos() {
        return videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((ChoiceViewHolder) holder), position);
    }

    public ChoiceViewHolder newHolder(ViewGroup parent, int viewType){
        return new ChoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_player_choice_video, parent, false));
    }

    public void bindItem(ChoiceViewHolder holder, int position){
        Video video = videos.get(position);
        holder.label.setText(video.title);
        // Focus is requested during binding, so the focused row takes focus again whenever it is
        // rebound, not only when setFocusPosition is called.
        if (position == focusPosition)
            holder.label.requestFocus();
        holder.label.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private int itemWidth;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            if(itemWidth <= 0) {
                // three and a half items fill the screen width
                itemWidth = (int) (((double) AppUtils.getScreenWidth(context) - AppUtils.dpToPx(10f) * 4) / 3.5);
            }
            // Inflating with a parent gives the view layout params, so their width can be set here
            // directly.
            itemView.getLayoutParams().width = itemWidth;
            label = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug(tag, "ChoiceViewHolder onClick=" + getPosition() + " " + getAdapterPosition());
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return keyListener.onKeyEvent(v, keyCode, event, getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setKeyListener(OnKeyEventListener listener) {
        keyListener = listener;
    }

    public void setFocusPosition(int position) {
        // The old focused row is rebound, then every row is, so the newly focused row calls
        // requestFocus in bindItem.
        notifyItemChanged(focusPosition);
        focusPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            // The old row is rebound before the field changes, so it loses its selected state; the
            // new row is then rebound to gain it.
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
        }
    }
}

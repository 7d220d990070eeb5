/*
 * Shows an array of strings as a RecyclerView list of text rows, tracking one selected and one
 * focused row by index. setItems supplies the strings, setSelectedPosition and setFocusPosition
 * mark rows, and bindItem applies them on each rebind by calling setSelected and requestFocus on
 * the matching label. Each row passes clicks and key events to the listeners with its adapter
 * position. The key listener must be set before rows are created, because it is only attached when
 * present at holder construction.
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
import com.evtalor.tv.threebears.view.OnItemClickListener;
import com.evtalor.tv.threebears.view.OnKeyEventListener;

public class LoopTvAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * -1 matches no row, so until a position is set, bindItem marks nothing selected.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;

    private String[] items;

    private OnItemClickListener clickListener;

    private OnKeyEventListener keyListener;

    private int focusPosition = -1;

    public LoopTvAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    public TextHolder newHolder(ViewGroup parent, int viewType) {
        return new TextHolder(inflater.inflate(R.layout.loop_item_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((TextHolder) holder), position);
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    public void bindItem(TextHolder holder, final int position) {
        holder.label.setText(items[position]);
        holder.label.setSelected(position == selectedPosition);
        if (focusPosition == position) {
            holder.label.requestFocus();
        }
    }

    /**
     * The array is kept as given, not copied, and the whole list is rebound; a null array shows no
     * rows.
     */
    public void setItems(String[] titles) {
        items = titles;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            // The old row is rebound first so it loses its selected state, then the field changes
            // and the new row is rebound to gain it.
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
        }
    }

    public void setFocusPosition(int position) {
        focusPosition = position;
        // Only the focused row is rebound, and its bindItem then calls requestFocus.
        notifyItemChanged(focusPosition);
    }

    public void setKeyListener(OnKeyEventListener listener) {
        keyListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class TextHolder extends RecyclerView.ViewHolder {

        TextView label;

        public TextHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickListener is read when the click happens, so it must be set before the
                    // user clicks.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
            if (keyListener != null) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return keyListener.onKeyEvent(v, keyCode, event, getAdapterPosition());
                    }
                });
            }
        }
    }
}

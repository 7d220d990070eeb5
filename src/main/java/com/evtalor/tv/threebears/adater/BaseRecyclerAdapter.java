/*
 * A RecyclerView adapter base that keeps a list of items plus an optional header view shown at
 * position 0. View type 0 marks the header and type 1 marks data rows. Subclasses supply
 * createItemViewHolder and bindItem for data rows only, and the base shifts positions by one when
 * a header exists. Binding also wires optional click and focus listeners. On attach, the header is
 * made to span a whole row in grid and staggered-grid layouts.
 */
package com.evtalor.tv.threebears.adater;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.animation.ScaleAnimations;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  private View headerView;
  private OnItemClickListener onItemClickListener;
  private OnItemFocusListener onItemFocusListener;
  /**
   * Backing data; addItems appends to it and nothing replaces it, so it stays non-null.
   */
  private List<T> items = new ArrayList<>();
  
  public void setOnItemClickListener(OnItemClickListener listener)
  {
    onItemClickListener = listener;
  }
  
  public void setOnItemFocusListener(OnItemFocusListener listener)
  {
    onItemFocusListener = listener;
  }
  
  /**
   * Setting a header shifts every data position by one; notifyItemInserted(0) notifies the first slot.
   */
  public void setHeaderView(View view)
  {
    headerView = view;
    notifyItemInserted(0);
  }
  
  public void addItems(List<T> list)
  {
    // A null list is ignored without notifying the RecyclerView.
    if (list == null) {
      return;
    }
    items.addAll(list);
    // Signals a full data-set change, so every row rebinds even though only the appended items are
    // new.
    notifyDataSetChanged();
  }
  
  public T getItem(int position)
  {
    // Returns null for an empty list; otherwise the position indexes the item list directly.
    if ((items != null) && (items.size() > 0)) {
      return items.get(position);
    }
    return null;
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Without a header every position is a data row (type 1); with one, only position 0 is the
    // header (type 0).
    if (headerView == null) {
      return 1;
    }
    if (position == 0) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Each time type 0 is requested, the header holder wraps the same headerView instance.
    if ((headerView != null) && (viewType == 0)) {
      return new HeaderViewHolder(headerView);
    }
    return createItemViewHolder(parent, viewType);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // The header has nothing to bind.
    if (getItemViewType(position) == 0) {
      return;
    }
    // The data index is the holder's layout position, minus one when a header is present; for
    // example, layout position 3 with a header gives item 2.
    final int realPosition = getDataPosition(holder);
    final T item = items.get(realPosition);
    bindItem(holder, realPosition, item);
    if (onItemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // realPosition and item are captured at bind time, so a click reports the values from
          // this holder's latest bind.
          onItemClickListener.onItemClick(realPosition, item);
        }
      });
    }
    if (onItemFocusListener != null)
    {
      // The row becomes focusable even in touch mode so D-pad navigation can land on it.
      holder.itemView.setFocusable(true);
      holder.itemView.setFocusableInTouchMode(true);
      holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
          if (hasFocus)
          {
            // On focus the row gets a highlight background and scales from 1.0 to 1.05. Losing
            // focus reverses both, so the two scale calls must stay mirrored.
            view.setBackgroundResource(R.drawable.shape_game_choose);
            ScaleAnimations.startScaleAnimation(view, null, 1.0F, 1.05F, 1.0F, 1.05F);
            onItemFocusListener.onItemFocus(realPosition, item);
          }
          else
          {
            view.setBackgroundResource(R.color.color_transparency);
            ScaleAnimations.startScaleAnimation(view, null, 1.05F, 1.0F, 1.05F, 1.0F);
          }
        }
      });
    }
  }
  
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView)
  {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager)
    {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      // 头部占满整行
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
        @Override
        public int getSpanSize(int position)
        {
          // The header takes the full span count (for example, 4 columns) and each data row takes
          // one.
          return BaseRecyclerAdapter.this.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
        }
      });
    }
  }
  
  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
  {
    super.onViewAttachedToWindow(holder);
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    // The view at layout position 0 is made full-span, and every other holder is reset to single
    // span, which matters because holders are reused.
    if ((layoutParams != null) && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
      ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getLayoutPosition() == 0);
    }
  }
  
  public int getDataPosition(RecyclerView.ViewHolder holder)
  {
    int position = holder.getLayoutPosition();
    return headerView != null ? position - 1 : position;
  }
  
  @Override
  public int getItemCount()
  {
    if (headerView == null) {
      return items.size();
    }
    // The header adds one slot; for example, 10 items plus a header gives 11.
    return items.size() + 1;
  }
  
  public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
  
  public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);
  
  public interface OnItemFocusListener<T>
  {
    void onItemFocus(int position, T item);
  }
  
  public interface OnItemClickListener<T>
  {
    void onItemClick(int position, T item);
  }
  
  public class HeaderViewHolder
    extends RecyclerView.ViewHolder
  {
    public HeaderViewHolder(View view)
    {
      super(view);
    }
  }
}

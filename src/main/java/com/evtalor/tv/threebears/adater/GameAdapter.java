/*
 * Shows games in a RecyclerView through BaseRecyclerAdapter, inflating item_game_new for each data
 * row and filling its title and cover image. An optional column width, set through setColumnWidth,
 * is forced onto the cover and title of each bound row.
 */
package com.evtalor.tv.threebears.adater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.newmoudel.GameModel;
import com.evtalor.tv.threebears.util.AppUtils;

public class GameAdapter
  extends BaseRecyclerAdapter<GameModel>
{
  /**
   * -1 means unset; any width of zero or below leaves the layout's own widths untouched.
   */
  private int columnWidth = -1;
  private Context context;
  
  public GameAdapter(Context context)
  {
    this.context = context;
  }
  
  @Override
  public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_new, parent, false);
    return new GameViewHolder(view);
  }
  
  @Override
  public void bindItem(RecyclerView.ViewHolder viewHolder, int position, GameModel model)
  {
    // Holders of any other type are left untouched.
    if (viewHolder instanceof GameViewHolder)
    {
      GameViewHolder holder = (GameViewHolder) viewHolder;
      holder.titleView.setText(model.title);
      AppUtils.loadImage(context, model.image, holder.coverView);
      if (columnWidth > 0)
      {
        // Widths are written into the existing layout params, so they take effect on the next
        // layout pass.
        holder.coverView.getLayoutParams().width = columnWidth;
        holder.titleView.getLayoutParams().width = columnWidth;
      }
    }
  }
  
  public void setColumnWidth(int width)
  {
    columnWidth = width;
    // Rebinds every row so the new width reaches holders that are already bound.
    notifyDataSetChanged();
  }
  
  class GameViewHolder
    extends RecyclerView.ViewHolder
  {
    TextView titleView;
    ImageView coverView;
    
    public GameViewHolder(View view)
    {
      super(view);
      titleView = (TextView) view.findViewById(R.id.title);
      coverView = (ImageView) view.findViewById(R.id.image_cover);
    }
  }
}

/*
 * Shows a vertical list of game rows, each with a title, a nested horizontal video list and a
 * "more" label. bindItem reuses a row's nested HorizonVideoAdapter when rebinding and only swaps
 * its list when the row's list object differs. Clicking a video opens its detail screen, and
 * clicking "more" opens the game's content screen. The outer adapter also serves as focus and key
 * listener for every "more" view, recolouring its text on focus.
 */
package com.evtalor.tv.threebears.adater;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.base.BaseViewHolder;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;
import com.evtalor.tv.threebears.base.ItemClickListener;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.resp.IndexChoiceVideo;
import com.evtalor.tv.threebears.util.AppUtils;

public class ChoiceVideoAdapter
  extends HeadFootRecyclerAdapter<ChoiceVideoAdapter.ChoiceVideoViewHolder, IndexChoiceVideo>
  implements View.OnFocusChangeListener, View.OnKeyListener
{
  private final String logTag = "MainVideoAdapter";
  /**
   * Event tag handed to each nested video adapter, which posts focus events under it.
   */
  private String videoTag;
  
  public ChoiceVideoAdapter(String videoTag)
  {
    super(R.layout.item_recommed_horiz_view);
    this.videoTag = videoTag;
  }
  
  @Override
  public ChoiceVideoViewHolder createViewHolder(View view, int viewType)
  {
    return new ChoiceVideoViewHolder(view);
  }
  
  @Override
  public void bindItem(final ChoiceVideoViewHolder holder, final int position, int viewType)
  {
    IndexChoiceVideo item = getItem(position);
    holder.gameNameView.setText(item.title);
    final HorizonVideoAdapter videoAdapter;
    // A recycled holder already has a nested adapter; reusing it keeps the click listener
    // installed when it was created.
    if (holder.videoListView.getAdapter() != null)
    {
      videoAdapter = (HorizonVideoAdapter) holder.videoListView.getAdapter();
      // Compares list identity, not contents, so a new list object with equal items still triggers
      // setItems.
      if (videoAdapter.getItems() != item.video_list) {
        videoAdapter.setItems(item.video_list);
      }
    }
    else
    {
      videoAdapter = new HorizonVideoAdapter(item.video_list, videoTag);
      holder.videoListView.setAdapter(videoAdapter);
      // The click listener is installed only when the nested adapter is created; if getItem
      // returns null, nothing opens.
      videoAdapter.setItemClickListener(new ItemClickListener()
      {
        @Override
        public void onItemClick(View view, int index)
        {
          Video video = videoAdapter.getItem(index);
          if (video != null) {
            openVideoInfo(video.id);
          }
        }
      });
    }
    // The nested adapter's selected position is set to this row's index, not a video index; the
    // nested adapter posts that value when one of its videos gains focus.
    videoAdapter.setSelectedPosition(position);
    try
    {
      // Tags the "more" view with the nested list child at the row index minus one; any exception
      // from the lookup is only printed.
      View lastChild = holder.videoListView.getChildAt(videoAdapter.getSelectedPosition() - 1);
      holder.moreView.setTag(lastChild);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Replaced on every bind so the callback targets this holder's "more" view. An up press on the
    // last video moves focus there and stores that video's view as its tag.
    videoAdapter.setItemListener(new HorizonVideoAdapter.OnVideoItemListener()
    {
      @Override
      public void onUpPressedOnLastItem(int index, View view)
      {
        holder.moreView.requestFocus();
        holder.moreView.setTag(view);
      }
    });
    holder.moreView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Bundle bundle = new Bundle();
        // Every video in a row belongs to the row's game, so the first one names it.
        bundle.putString("data", videoAdapter.getItem(0).game_id);
        bundle.putString("title", videoAdapter.getItem(0).game_title);
        ActivityNavigator.startActivity(context, ContentInfoActivity.class, bundle);
      }
    });
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // The cast relies on this listener being attached only to TextViews, which the holder does
    // with the "more" view.
    TextView textView = (TextView) view;
    if (hasFocus)
    {
      // Focused text turns selected_color and goes back to white when focus leaves.
      textView.setTextColor(context.getResources().getColor(R.color.selected_color));
    }
    else
    {
      textView.setTextColor(context.getResources().getColor(R.color.color_white));
    }
  }
  
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Right presses are consumed on the "more" view, so focus stays there.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
      return true;
    }
    // Other keys and key-up events fall through to default handling.
    return false;
  }
  
  public void openVideoInfo(String videoId)
  {
    // A null or empty id shows a toast instead of opening the detail screen.
    if (!TextUtils.isEmpty(videoId))
    {
      Bundle bundle = new Bundle();
      bundle.putString(AppConstants.VIDEO_ID, videoId);
      ActivityNavigator.startActivity(context, VideoInfoActivity.class, bundle);
      return;
    }
    ActivityNavigator.showToast("无法获取相关视频信息!");
  }
  
  class ChoiceVideoViewHolder
    extends BaseViewHolder
  {
    private TextView gameNameView;
    private RecyclerView videoListView;
    private TextView moreView;
    
    public ChoiceVideoViewHolder(View view)
    {
      super(view);
      gameNameView = (TextView) AppUtils.findView(view, R.id.tv_game_name);
      videoListView = (RecyclerView) AppUtils.findView(view, R.id.item_video_recycler_view);
      moreView = (TextView) AppUtils.findView(view, R.id.tv_game_more);
      videoListView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
      // The nested list itself is not focusable, so focus goes to its item views rather than the
      // container.
      videoListView.setFocusable(false);
      // One outer adapter instance handles focus and keys for every row's "more" view.
      moreView.setOnFocusChangeListener(ChoiceVideoAdapter.this);
      moreView.setOnKeyListener(ChoiceVideoAdapter.this);
      Logger.log("MainVideoAdapter", "itemView: " + videoListView.isFocusable());
    }
  }
}

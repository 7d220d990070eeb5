/*
 * Shows a list of strings in a ListView, inflating item_list for each new row and reusing recycled
 * rows through a holder kept in the row's tag. Each bind sets the text and tags the row's
 * background and text views with strings built from the position.
 */
package com.evtalor.tv.threebears.adater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter
  extends BaseAdapter
{
  /**
   * The constructor overwrites this with the caller's list, which is then used directly.
   */
  private List<String> items = new ArrayList<>();
  private LayoutInflater inflater;
  
  public StringListAdapter(Context context, List<String> items, ListView listView)
  {
    inflater = LayoutInflater.from(context);
    this.items = items;
  }
  
  @Override
  public int getCount()
  {
    return items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The id is simply the position.
    return position;
  }
  
  @Override
  @SuppressLint("ResourceAsColor")
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ListItemViewHolder holder;
    View itemView;
    // A new row gets a holder with its background and text views; a recycled row reuses the holder
    // from its tag.
    if (convertView == null)
    {
      holder = new ListItemViewHolder();
      itemView = inflater.inflate(R.layout.item_list, null);
      holder.background = (LinearLayout) itemView.findViewById(R.id.bg);
      holder.textView = (TextView) itemView.findViewById(R.id.item_list_text);
      itemView.setTag(holder);
    }
    else
    {
      holder = (ListItemViewHolder) convertView.getTag();
      itemView = convertView;
    }
    // Tags are reset on every bind; for example, position 4 sets "4" on the background and "text4"
    // on the text, so a recycled row never keeps an old position.
    holder.background.setTag("" + position);
    holder.textView.setTag("text" + position);
    holder.textView.setText(items.get(position));
    return itemView;
  }
  
  public class ListItemViewHolder
  {
    LinearLayout background;
    TextView textView;
  }
}

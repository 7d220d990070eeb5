/*
 * Feeds a ListView with order names, one item_text row per order, and reuses recycled rows through
 * a holder kept in the row's tag. A null order list counts as empty. setOrders swaps the list and
 * refreshes the view.
 */
package com.evtalor.tv.threebears.adater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.newmoudel.OrderListModel;

import java.util.List;

public class OrderListAdapter
  extends BaseAdapter
{
  /**
   * The caller's list is held directly, so the caller's changes show up after the next notify.
   */
  private List<OrderListModel> orders;
  private Context context;
  
  class OrderViewHolder
  {
    TextView nameView;
  }
  
  public OrderListAdapter(List<OrderListModel> orders, Context context)
  {
    this.orders = orders;
    this.context = context;
  }
  
  public void setOrders(List<OrderListModel> orders)
  {
    this.orders = orders;
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    if (orders == null) {
      return 0;
    }
    return orders.size();
  }
  
  public OrderListModel getOrder(int position)
  {
    if (orders == null) {
      return null;
    }
    return orders.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0.
    return 0L;
  }
  
  @Override
  public Object getItem(int position)
  {
    return getOrder(position);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    OrderViewHolder holder;
    // A fresh row is inflated without a parent and gets a new holder; a recycled row reuses the
    // holder from its tag.
    if (convertView == null)
    {
      convertView = View.inflate(context, R.layout.item_text, null);
      holder = new OrderViewHolder();
      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      convertView.setTag(holder);
    } else holder = (OrderViewHolder) convertView.getTag();
   
    // getOrder returns null only for a null list, and then getCount is 0, so the ListView asks for
    // no rows.
    holder.nameView.setText(getOrder(position).name);
    return convertView;
  }
}

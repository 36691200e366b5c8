/*
 * Shared click handler for RecyclerView children. It turns a click on a child view into an item
 * click carrying that child's adapter position.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final ItemClickSupport support;

  ItemClickListener(ItemClickSupport support) {
    this.support = support;
  }


  @Override
  public void onClick(View v) {
    if (support.onItemClickListener != null) {
      RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(v);
      // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update is
      // pending, and it is passed on as is.
      support.onItemClickListener.onItemClick(support.recyclerView, holder.getAdapterPosition(), v);
    }
  }
}

/*
 * Long-click counterpart of ItemClickListener.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
  final ItemClickSupport support;

  ItemLongClickListener(ItemClickSupport support) {
    this.support = support;
  }


  @Override
  public boolean onLongClick(View v) {
    if (support.onItemLongClickListener != null) {
      RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(v);
      // Returns the item listener's result, so that listener decides whether the long click is
      // consumed; with no listener it returns false.
      return support.onItemLongClickListener.onItemLongClick(support.recyclerView, holder.getAdapterPosition(), v);
    }
    return false;
  }
}

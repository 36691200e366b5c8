/*
 * Callback for a tap on a list item, given the list, the item's adapter position and the tapped
 * view.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
  void onItemClick(RecyclerView recyclerView, int position, View v);
}

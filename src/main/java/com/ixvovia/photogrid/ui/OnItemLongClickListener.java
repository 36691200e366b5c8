/*
 * Callback for a long press on a list item; returning true consumes it.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {
  boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
}

/*
 * Hooks each RecyclerView child as it attaches to the window, giving it the shared click and
 * long-click listeners of one ItemClickSupport.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

  final ItemClickSupport support;

  ChildAttachListener(ItemClickSupport support) {
    this.support = support;
  }


  @Override
  public void onChildViewAttachedToWindow(View view) {
    // The check runs at attach time, so a child attached before the item listener was set gets no
    // click listener until it attaches again.
    if (support.onItemClickListener != null) {
      view.setOnClickListener(support.clickListener);
    }
    if (support.onItemLongClickListener != null) {
      view.setOnLongClickListener(support.longClickListener);
    }
  }

  /**
   * Listeners stay on detached views, which the recycler may reuse.
   */
  @Override
  public void onChildViewDetachedFromWindow(View view) {

  }
}

/*
 * Adds item click callbacks to a RecyclerView. One instance per RecyclerView is kept in the view's
 * tag. A ChildAttachListener gives every child that attaches the shared ItemClickListener and
 * ItemLongClickListener, which look up the holder's position and forward it to the item listeners
 * stored here.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.ixvovia.photogrid.IdRes;

public class ItemClickSupport {


  private RecyclerView.OnChildAttachStateChangeListener attachListener = new ChildAttachListener(this);

  final RecyclerView recyclerView;
  OnItemClickListener onItemClickListener;

  OnItemLongClickListener onItemLongClickListener;

  View.OnClickListener clickListener = new ItemClickListener(this);

  View.OnLongClickListener longClickListener = new ItemLongClickListener(this);


  private ItemClickSupport(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // The tag lets attachTo find this instance later.
    this.recyclerView.setTag(IdRes.item_click_support, this);
    this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
  }

  public static ItemClickSupport attachTo(RecyclerView recyclerView) {
    // Returns the existing instance when the RecyclerView is already tagged, so repeated calls do
    // not add a second attach listener.
    ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(IdRes.item_click_support);
    if (itemClickSupport == null) {
      itemClickSupport = new ItemClickSupport(recyclerView);
    }
    return itemClickSupport;
  }

  public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
    // Set this before children attach, because ChildAttachListener only hooks views that attach
    // while a listener is present.
    onItemClickListener = listener;
    return this;
  }
}

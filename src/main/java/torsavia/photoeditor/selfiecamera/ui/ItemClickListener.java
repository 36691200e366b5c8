/*
 * Forwards a tap on a RecyclerView child to ItemClickSupport's OnItemClickListener, with the
 * child's adapter position.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ItemClickSupport itemClickSupport;

    ItemClickListener(ItemClickSupport itemClickSupport) {
        this.itemClickSupport = itemClickSupport;
    }

    @Override
    public void onClick(View v) {
        if (itemClickSupport.itemClickListener != null) {
            // The holder is looked up at click time, so the position follows adapter changes.
            RecyclerView.ViewHolder holder = itemClickSupport.recyclerView.getChildViewHolder(v);
            itemClickSupport.itemClickListener.onItemClick(itemClickSupport.recyclerView, holder.getAdapterPosition(), v);
        }
    }

}

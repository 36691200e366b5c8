/*
 * Installs the shared click and long-click handlers of an ItemClickSupport on each RecyclerView
 * child as it attaches, so taps on items reach the registered listeners.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Owner whose listener fields are checked at attach time and whose handler objects are set on
     * each view.
     */
    final ItemClickSupport itemClickSupport;

    AttachListener(ItemClickSupport itemClickSupport) {
        this.itemClickSupport = itemClickSupport;
    }

    /**
     * Sets only the handlers whose listeners exist at this moment. Detach leaves handlers in place.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (itemClickSupport.itemClickListener != null) {
            view.setOnClickListener(itemClickSupport.clickListener);
        }
        if (itemClickSupport.itemLongClickListener != null) {
            view.setOnLongClickListener(itemClickSupport.longClickListener);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

}

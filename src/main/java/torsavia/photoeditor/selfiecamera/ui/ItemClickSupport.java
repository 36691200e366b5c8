/*
 * Adds item click handling to a RecyclerView. One instance is kept per view in its tag under
 * R.id.item_click_support and found again by get. It registers AttachListener so each child gets
 * the shared ItemClickListener and ItemLongClickListener, which read the listener fields at event
 * time.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import torsavia.photoeditor.selfiecamera.R;

public class ItemClickSupport {

    final RecyclerView recyclerView;

    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    View.OnClickListener clickListener = new ItemClickListener(this);
    View.OnLongClickListener longClickListener = new ItemLongClickListener(this);

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new AttachListener(this);

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Repeated calls for the same RecyclerView return the tagged instance, so the attach listener
     * is registered once.
     */
    public static ItemClickSupport get(RecyclerView recyclerView) {
        ItemClickSupport instance = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (instance == null) {
            instance = new ItemClickSupport(recyclerView);
        }
        return instance;
    }

    /**
     * Children get the click handler only in AttachListener.onChildViewAttachedToWindow. Views that passed through it before
     * this call have none.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

}

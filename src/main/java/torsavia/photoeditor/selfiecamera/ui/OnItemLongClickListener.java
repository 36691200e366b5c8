/*
 * Callback for a long press on an item; returning true consumes it.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(RecyclerView parent, int position, View view);
}

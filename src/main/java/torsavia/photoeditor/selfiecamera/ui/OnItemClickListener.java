/*
 * Callback for a tap on a RecyclerView item, given its adapter position.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(RecyclerView parent, int position, View view);
}

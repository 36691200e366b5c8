/*
 * Holds the title and detail views of one language list row, so LanguageListAdapter can refill
 * recycled rows.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.widget.TextView;

class SubtitleViewHolder {
    final LanguageListAdapter adapter;
    TextView titleView;
    TextView detailView;

    SubtitleViewHolder(LanguageListAdapter parent) {
        this.adapter = parent;
    }
}

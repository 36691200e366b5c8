/*
 * Caches the child views of one settings row, filled by SettingsListAdapter's inflate helpers.
 * Header rows set only titleView and leave the other fields null.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

 class SettingsViewHolder {
    final SettingsListAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    ImageView imageView;
    SwitchCompat switchView;
    ImageView newFeatureView;

    SettingsViewHolder(SettingsListAdapter parent) {
        this.adapter = parent;
    }
}

/*
 * Looks up the tapped row in SettingActivity.items by position and passes the original click
 * arguments to that item's own listener, so each ListItemBase carries its own handling.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

import torsavia.photoeditor.selfiecamera.session.ListItemBase;

/**
 * Forwards a click to the listener of the tapped settings item.
 */
class SettingsItemDispatcher implements AdapterView.OnItemClickListener {
    final SettingActivity parent;

    SettingsItemDispatcher(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes items directly, so items must stay in the order the adapter shows
        // them.
        ListItemBase item = parent.items.get(position);
        item.getItemClickListener().onItemClick(adapterView, view, position, id);
    }
}

/*
 * Forwards any tap in its list to SettingActivity.handleActionItem, ignoring the row, view and id,
 * and logs nothing itself.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

class SettingsActionItemListener implements AdapterView.OnItemClickListener {
    final SettingActivity parent;

    SettingsActionItemListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        parent.handleActionItem();
    }

}

package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.widget.AdapterView;

class SettingsActionItemListener implements AdapterView.OnItemClickListener {
    final SettingActivity parent;

    SettingsActionItemListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Delegates to handleActionItem no matter which row was tapped.
        parent.handleActionItem();
    }

}

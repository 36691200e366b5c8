package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;

 /**
  * Every click goes to returnToCamera, whichever view was tapped.
  */
 class SettingsButtonClickListener implements View.OnClickListener {
    final SettingActivity parent;

    SettingsButtonClickListener(SettingActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.returnToCamera();
    }
}

/*
 * Click handler for the download button in ShareHelper's missing-app dialog. It dismisses the
 * dialog first, then passes the activity and the stored package name to MarketLauncher.openMarket.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import torsavia.photoeditor.errorreport.MarketLauncher;

final class DownloadAppClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final String packageName;

    DownloadAppClickListener(Dialog dialog, Activity activity, String packageName) {
        this.dialog = dialog;
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        MarketLauncher.openMarket(this.activity, this.packageName);
    }
}

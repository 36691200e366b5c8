/*
 * Click handler for the store-rating button. It opens the store page for this app's own package
 * name, records the rated flag, closes the dialog through the host and logs a Rate/RateOnPlayStore
 * event.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class PlayStoreListener implements android.view.View.OnClickListener
{
    final RateDialog owner;

    PlayStoreListener(RateDialog dialog)
    {
        owner = dialog;
    }

    public void onClick(View view)
    {
        // The store page is opened before the dialog is dismissed, while owner.activity is still
        // the one that launched the dialog.
        MarketLauncher.openStorePage(owner.activity, owner.activity.getPackageName());
        owner.markRated();
        owner.host.dismissDialog();
        AnalyticsTracker.logEvent(owner.activity, "Rate", "RateOnPlayStore", "");
    }
}

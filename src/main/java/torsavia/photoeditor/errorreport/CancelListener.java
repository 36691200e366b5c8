/*
 * Click handler that forwards a tap to its owning RateDialog's cancelRating, which calls
 * AppPreferences.incrementShareTimes and dismisses the dialog.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

class CancelListener implements android.view.View.OnClickListener
{
    final RateDialog owner;

    CancelListener(RateDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void onClick(View view)
    {
        owner.cancelRating();
    }
}

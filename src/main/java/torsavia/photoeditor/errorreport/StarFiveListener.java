/*
 * Toggle for the fifth star: a tap when the rating is already 5 clears it to 0, otherwise sets 5.
 * updateStars then redraws the stars and the Rate button.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

class StarFiveListener implements android.view.View.OnClickListener
{
    final RateDialog owner;

    StarFiveListener(RateDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void onClick(View view)
    {
        if ( owner.rating == 5 ) {
            owner.rating = 0;
        } else {
            owner.rating = 5;
        }

        owner.updateStars();
    }
}

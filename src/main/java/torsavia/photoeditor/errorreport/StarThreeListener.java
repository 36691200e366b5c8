/*
 * Toggle for the third star: a tap at rating 3 resets it to 0, otherwise sets 3. Either way,
 * updateStars then redraws the stars and the Rate button's state.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

class StarThreeListener implements android.view.View.OnClickListener
{
    final RateDialog owner;

    StarThreeListener(RateDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void onClick(View view)
    {
        if ( owner.rating == 3 ) {
            owner.rating = 0;
        } else {
            owner.rating = 3;
        }

        owner.updateStars();
    }
}

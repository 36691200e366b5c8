/*
 * Toggle for the fourth star: tapping it again from 4 clears the rating to 0, while any other
 * rating becomes 4. updateStars then redraws the stars and the Rate button.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

class StarFourListener implements android.view.View.OnClickListener
{
    final RateDialog owner;

    StarFourListener(RateDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void onClick(View view)
    {
        if (owner.rating == 4) {
            owner.rating = 0;
        } else {
            owner.rating = 4;
        }

        owner.updateStars();
    }
}

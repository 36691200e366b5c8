/*
 * Click handler for the rating dialog's first star; it writes the owner's rating and asks the
 * owner to redraw the stars.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

class StarOneListener implements android.view.View.OnClickListener {
    final RateDialog owner;

    StarOneListener(RateDialog dialog) {
        owner = dialog;
    }

    /**
     * Tapping one star again clears the rating to 0; any other state sets it to 1.
     */
    public void onClick(View view) {
        if (owner.rating == 1) {
            owner.rating = 0;
        } else {
            owner.rating = 1;
        }

        // Redraws after every change, including the clear back to 0.
        owner.updateStars();
    }
}

/*
 * Toggle for the second star: a tap at rating 2 clears it to 0, otherwise sets 2. updateStars then
 * redraws the stars and the Rate button.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

class StarTwoListener implements android.view.View.OnClickListener {
    final RateDialog owner;

    StarTwoListener(RateDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        if (owner.rating == 2) {
            owner.rating = 0;
        } else {
            owner.rating = 2;
        }

        owner.updateStars();
    }
}

/*
 * Runnable posted by the rating dialog that hides the star layout inside the owner's rate view
 * when it runs.
 */
package torsavia.photoeditor.errorreport;

import android.view.View;

import torsavia.photoeditor.selfiecamera.R;

/**
 * Removes the star layout once it has slid out for the review page.
 */
class ReviewDelayedTask implements Runnable {
    final RateDialog owner;

    ReviewDelayedTask(RateDialog dialog) {
        owner = dialog;
    }

    public void run() {
        // GONE rather than INVISIBLE, so the space the stars took is given back to the rest of the
        // layout.
        owner.rateView.findViewById(R.id.rate_star_layout).setVisibility(View.GONE);
    }
}

/*
 * Static helper that switches a view between VISIBLE and GONE with a 300 ms alpha fade.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewAnimUtil {
    /**
     * Sets the visibility at once (VISIBLE or GONE) and fades the view in or out. A view already in
     * the asked state is left alone.
     */
    public static void animateVisibility(View view, boolean visible) {
        // Clearing first stops a running fade, so a quick reverse call starts from a known state.
        // INVISIBLE counts as not visible and is treated like GONE.
        view.clearAnimation();
        if ((view.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
        animation.setDuration(300);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.startAnimation(animation);
    }
}

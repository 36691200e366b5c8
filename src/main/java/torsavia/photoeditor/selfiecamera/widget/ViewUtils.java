/*
 * Sets a view's visibility and tolerates null, so callers needn't check for a missing view first.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.view.View;

public class ViewUtils {
    /**
     * Does nothing for a null view.
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}

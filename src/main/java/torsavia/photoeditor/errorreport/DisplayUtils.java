/*
 * Thin static wrappers: dp2px forwards to the inherited dpToPx, and getScreenHeight reads
 * heightPixels from the display metrics.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;

import com.ixvovia.photogrid.helper.AndroidUtils;

/**
 * dpToPx and getScreenWidth are AndroidUtils'.
 */
public class DisplayUtils extends AndroidUtils {
    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}

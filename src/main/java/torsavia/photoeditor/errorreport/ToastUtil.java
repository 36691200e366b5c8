/*
 * Shows toasts, either short ones from a string resource in the default position or ones from text
 * with a given duration, centred near the top.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast near the top, yOffset pixels down.
     */
    public static void show(Context context, String text, int duration, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        // The x offset is 0, so the toast stays horizontally centred and only yOffset moves it
        // down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}

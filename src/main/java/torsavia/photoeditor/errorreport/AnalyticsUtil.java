/*
 * Writes each event name to the debug log under the AnalyticsUtil tag.
 */
package torsavia.photoeditor.errorreport;

import android.util.Log;

public class AnalyticsUtil {
    public static void log(String event) {
        Log.d("AnalyticsUtil", event);
    }
}

/*
 * Sends the user to an app's store listing, trying the store app's market URI first and the
 * website second, and swallows failures so callers never handle them.
 */
package torsavia.photoeditor.errorreport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page: the market app if there is one, else the web page.
 */
public class MarketLauncher {
    public static void openMarket(Activity activity, String packageName) {
        try {
            // An ActivityNotFoundException here means no installed app handles market links, and
            // only that case falls through to the web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e2) {
                // A failing web fallback is only logged; the caller carries on as if the page had
                // opened.
                e2.printStackTrace();
            }
        }
    }

    public static void openStorePage(Activity activity, String packageName) {
        openMarket(activity, packageName);
    }
}

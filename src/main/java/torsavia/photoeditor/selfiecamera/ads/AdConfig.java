/*
 * Keeps ad ids and an ad-error flag that is stored in the "Global" shared preferences. markAdError
 * and clearAdError store an error code (1 for an error, 0 for none) together with the current
 * time. shouldSkipAd reads that code into a static cache once, and resets it when the stored time
 * is more than a week old. BoundController.loadAdMob asks shouldSkipAd before it builds an AdMob
 * banner.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AdConfig {
    public static String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    public static String PROMOTE_APP_ID = "YOUR_PROMOTE_APP_ID";

    /**
     * markAdError and clearAdError write only the preferences, so once a code is cached here they
     * do not change it.
     */
    private static int errorCode = -1; // -1 until it has been read from the preferences
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static boolean shouldSkipAd(Context context) {
        if (errorCode == -1) {
            long timeMillis = System.currentTimeMillis();
            long prevTime = prefs(context).getLong("ad_error_time", 0);
            // 7 * 24 * 3600000L is 604,800,000 ms, one week. A missing time reads as 0, so with no
            // stored time this branch is taken.
            if (timeMillis - prevTime > 7 * 24 * 3600000L) {  //每隔一个礼拜的广告去试探
                // clearAdError stores code 0 with the current time but leaves errorCode at -1, so
                // the next call reads the stored code again and caches the 0.
                clearAdError(context);
            }else {
                errorCode = prefs(context).getInt("ad_error_code", 1);
            }
        }
        // the outcome of this check is not used, ads are always skipped
        if (errorCode != 1 && Build.VERSION.SDK_INT < 9) {
        }
        return true;
    }

    public static void markAdError(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putInt("ad_error_code", 1); //有错误
        editor.putLong("ad_error_time", System.currentTimeMillis());
        editor.commit();
    }

    public static void clearAdError(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putInt("ad_error_code", 0); //没有错误
        editor.putLong("ad_error_time", System.currentTimeMillis());
        editor.commit();
    }
}

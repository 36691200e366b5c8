/*
 * Sends screen views and events to Google Analytics through static entry points that all route to
 * one lazily created instance. logScreen and logEvent feed sendScreenView and sendEvent, which
 * first check the platform API level. They then build a tracker for the tracking id through
 * createTracker and send one hit. Each send makes a fresh tracker and overwrites the instance
 * fields, so no tracker is reused between calls. Any exception or static initialisation error
 * raised while building or sending is printed and swallowed, so analytics never fails the caller.
 */
package torsavia.photoeditor.selfiecamera.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsTracker {
    private static final String GA_TRACKING_ID = "UA-00000000-0";

    private static AnalyticsTracker instance = null;

    private static HashMap<String, Object> cache = null;

    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;

    private AnalyticsTracker() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    private static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    public static void logScreen(Context context, String screenName) {
        sendScreenView(GA_TRACKING_ID, context, screenName);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // Events logged without a value are sent with 0, not with the value left unset.
        logEventWithValue(context, category, action, label, 0L);
    }

    public static void logEventWithValue(Context context, String category, String action, String label, Long value) {
        sendEvent(GA_TRACKING_ID, context, category, action, label, value);
    }

    private static void sendScreenView(String trackingID, Context context, String screenName) {
        // The screen name is logged under the caller's class name before any SDK check, so it
        // appears even when sending is skipped or throws; a null context only skips this log line.
        if (context != null && context.getClass() != null)
            Log.i("" + context.getClass().getName(), screenName);

        AnalyticsTracker instance = getInstance();
        if (instance == null) {
            return;
        }

        if (instance.isSdkSupported()) {
            try {
                Tracker tracker = instance.createTracker(context, trackingID);
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
    }

    private static void sendEvent(String trackingID, Context context, String category, String action, String label, Long value) {
        AnalyticsTracker instance = getInstance();
        if (instance == null) {
            return;
        }

        if (instance.isSdkSupported()) {
            try {
                Tracker tracker = instance.createTracker(context, trackingID);
                // All four event fields are set on one builder and sent as a single hit through
                // the tracker just created for this call.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces both fields on every call, so after any send they hold only the most recent
     * GoogleAnalytics handle and tracker.
     */
    private Tracker createTracker(Context context, String trackingID) {
        googleAnalytics = GoogleAnalytics.getInstance(context);
        tracker = googleAnalytics.newTracker(trackingID);
        return tracker;
    }

    /**
     * True on API level 5 or higher; below that, both send methods do nothing.
     */
    private boolean isSdkSupported() {
        return (Build.VERSION.SDK_INT >= 5);
    }
}

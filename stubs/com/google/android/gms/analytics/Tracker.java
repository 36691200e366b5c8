// Stand-in for Google Analytics' Tracker: hits are dropped; the last one is kept for a test to read.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public static Map<String, String> lastHit;

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
        lastHit = hit;
    }
}

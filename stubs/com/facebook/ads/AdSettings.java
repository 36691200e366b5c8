// Stand-in for Facebook Audience Network's AdSettings (SDK 4.x): test devices are ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}

/*
 * Holds Facebook placement ids, hands out native-ad placements in turn, and picks the banner
 * height from whether the device is a tablet.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;

import com.facebook.ads.AdSize;

import torsavia.photoeditor.errorreport.AppInstallChecker;

public class AdIds {
    public static String PLACEMENT_1 = "YOUR_PLACEMENT_ID_1";
    public static String PLACEMENT_2 = "YOUR_PLACEMENT_ID_2";
    public static String PLACEMENT_3 = "YOUR_PLACEMENT_ID_3";
    public static String PLACEMENT_4 = "YOUR_PLACEMENT_ID_4";
    public static String PLACEMENT_5 = "YOUR_PLACEMENT_ID_5", PLACEMENT_6 = "YOUR_PLACEMENT_ID_6";
    public static String PLACEMENT_7 = "YOUR_PLACEMENT_ID_7", PLACEMENT_8 = "YOUR_PLACEMENT_ID_8";
    /**
     * The array copies the four field values when the class is initialised, so assigning
     * PLACEMENT_5 to 8 later does not change the rotation.
     */
    public static String[] placements = new String[]{PLACEMENT_5, PLACEMENT_6, PLACEMENT_7, PLACEMENT_8};
    public static int rotationIndex = 0;
    /**
     * Cycles through the four placements. With rotationIndex at 3 it returns PLACEMENT_8 and
     * leaves 4, and the next call wraps that to 0 and returns PLACEMENT_5. The index is static, so
     * every caller shares one rotation.
     */
    public static String nextPlacement() {
        if (rotationIndex >= placements.length) {
            rotationIndex = 0;
        }
        String placement = placements[rotationIndex];
        rotationIndex++;
        return placement;
    }

    /**
     * bindNativeAd sizes native views from this: 90 on a tablet, else 50, as the
     * preview sizes the banner bar.
     */
    public static AdSize bannerSize(Context context) {
        if (AppInstallChecker.isTablet(context)) {
            return AdSize.BANNER_HEIGHT_90;
        } else {
            return AdSize.BANNER_HEIGHT_50;
        }
    }
}

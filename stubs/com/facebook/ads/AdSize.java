// Stand-in for Facebook Audience Network's AdSize (SDK 4.x): banner heights in dp.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);
    /**
     * Only a height here; the real AdSize also has a width.
     */
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}

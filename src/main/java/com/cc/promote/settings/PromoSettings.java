/*
 * Reads the promote settings from the private SharedPreferences file "promote_settings". Each
 * getter reads one key and falls back to a fixed default when the key is absent. Nothing here
 * writes to the file.
 */
package com.cc.promote.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The promote library's settings store. Only a download from the maker's server would fill it, so
 * the defaults apply: banner type 0, no promo id, no interstitial limits, no extended data.
 */
public class PromoSettings {
    /**
     * Every getter goes through this method, so all the keys live in the one private file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("promote_settings", Context.MODE_PRIVATE);
    }

    /** "" means no promo row. */
    public static String getPromoAdId(Context context) {
        return getPreferences(context).getString("promo_ad_id", "");
    }

    /** 0 and 1: native, Facebook and AdMob; 2: AdMob only; 3: native, then Facebook. */
    public static int getBannerAdType(Context context) {
        return getPreferences(context).getInt("banner_ad_type", 0);
    }

    /** The interstitial frequency JSON, or "" for none. */
    public static String getInterstitialConfig(Context context) {
        return getPreferences(context).getString("interstitial_config", "");
    }

    /** JSON text with extra settings such as "oes_texture", or "" for none. */
    public static String getExtendedData(Context context) {
        return getPreferences(context).getString("extended_data", "");
    }
}

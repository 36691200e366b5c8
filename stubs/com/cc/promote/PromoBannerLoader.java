// Stand-in for the maker's cross-promotion banner: its app list comes only from the maker's server, so it shows nothing.
package com.cc.promote;

import android.content.Context;
import android.view.ViewGroup;

public class PromoBannerLoader {
    /** The last loader asked to load, for a test playing the promo server. */
    public static PromoBannerLoader lastLoaded;
    private PromoClickListener listener;

    public void setListener(PromoClickListener listener) {
        this.listener = listener;
    }

    public PromoClickListener getListener() {
        return listener;
    }

    public void load(Context context, String promoId, ViewGroup container) {
        lastLoaded = this;
    }

    public void destroy() {
    }
}

// Stand-in for Facebook Audience Network's NativeAd (SDK 4.x): loads no ad by itself, so it has no content; a test playing the network may answer a request.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    /** Requested and not destroyed yet: what a test playing the network may answer. */
    public static final List<NativeAd> requests = new ArrayList<>();

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * The listener is dropped, so it never hears onAdLoaded or onError, which the real NativeAd
     * reports.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
        requests.add(this);
    }

    public void destroy() {
        requests.remove(this);
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public static class Image {
        public String getUrl() {
            return null;
        }
    }
}

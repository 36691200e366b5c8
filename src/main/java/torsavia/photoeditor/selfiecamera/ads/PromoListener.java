/*
 * Click handler for the promo banner that BoundController loads into self_ad. A click opens the
 * item's package in the app market and logs an "InnerPromote"/"banner" event named after the item
 * with value 0; a null item is ignored.
 */
package torsavia.photoeditor.selfiecamera.ads;

import com.cc.promote.PromoClickListener;
import com.cc.promote.model.VideoItem;
import torsavia.photoeditor.errorreport.MarketLauncher;
import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;

class PromoListener implements PromoClickListener {
    final BoundController controller;

    PromoListener(BoundController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(VideoItem videoItem) {
        if (videoItem != null) {
            MarketLauncher.openMarket(controller.activity, videoItem.packageName);
            AnalyticsTracker.logEventWithValue(controller.activity, "InnerPromote",
                    "banner", videoItem.name, 0L);
        }
    }
}

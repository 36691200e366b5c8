/*
 * Reacts to tab changes in the sticker pager by saving the chosen page and logging an analytics
 * event.
 */
package torsavia.photoeditor.fragment;

import android.support.v4.view.ViewPager;

import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
   final StickerFragment stickerFragment;

   StickerPageChangeListener(StickerFragment fragment) {
      this.stickerFragment = fragment;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      // Every selected page is stored as the default; only positions 0, 1 and 2 are logged, as
      // Face, Emoji and Typo, the same order as BaseStickerPanel's tab arrays.
      AppPreferences.setDefaultStickerPager(SelfieApplication.getAppContext(), position);
      if(position == 0) {
         AnalyticsTracker.logEvent(this.stickerFragment.getContext(), "StickerTab", "Face", "");
      } else if(position == 1) {
         AnalyticsTracker.logEvent(this.stickerFragment.getContext(), "StickerTab", "Emoji", "");
      } else if(position == 2) {
         AnalyticsTracker.logEvent(this.stickerFragment.getContext(), "StickerTab", "Typo", "");
      }

   }
}

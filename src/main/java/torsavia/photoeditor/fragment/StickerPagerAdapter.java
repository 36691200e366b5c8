/*
 * Supplies the sticker pager's pages from BaseStickerPanel's static registry; the page count, each
 * page's fragment and its title all come from the same position index.
 */
package torsavia.photoeditor.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The sticker dialog's pages: the Face, Emoji and Typo panels in BaseStickerPanel's order, each
 * posting to the dialog's handler.
 */
class StickerPagerAdapter extends FragmentPagerAdapter {
    final StickerFragment fragment;

    StickerPagerAdapter(StickerFragment fragment) {
        // The child fragment manager ties the panels to this dialog's lifecycle, so they go away
        // with it.
        super(fragment.getChildFragmentManager());
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when a page has no fragment yet; the dialog's
        // handler is passed in so the new panel can report a pick.
        return BaseStickerPanel.createPanel(BaseStickerPanel.getPanelClassName(position), fragment.handler);
    }

    @Override
    public int getCount() {
        return BaseStickerPanel.getPanelCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getString(BaseStickerPanel.titles[position]);
    }
}

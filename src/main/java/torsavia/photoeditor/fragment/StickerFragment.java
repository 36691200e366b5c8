/*
 * Dialog fragment that sizes its window to the lower half of the screen once started. Its layout
 * holds a pager, which is wired to the panel adapter, the saved default tab and the tab indicator.
 * The page-change listener is added after setCurrentItem, so the jump to the saved tab does not
 * notify it.
 */
package torsavia.photoeditor.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.widget.PageIndicator;

/**
 * The sticker picker: a bottom dialog with a pager of the Face, Emoji and Typo panels under a tab
 * strip. It opens on the last chosen tab; a picked sticker makes the panel dismiss it.
 */
public class StickerFragment extends BaseDialogFragment {
    @Override
    public String getFragmentTag() {
        return "StickerFragment";
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE with theme 0 keeps the default theme and drops the dialog's title bar,
        // which would otherwise use part of the half-screen height.
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the dialog framework adds the view itself.
        return inflater.inflate(R.layout.fragment_sticker_layout, group, false);
    }

    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is embedded instead of shown as a dialog, and then
        // there is no window to size.
        if (this.getDialog() != null) {
            Window window = this.getDialog().getWindow();
            // Example: a display 1920 pixels high gives a full-width window 960 pixels high,
            // anchored to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDisplayMetrics().heightPixels / 2);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.sticker_view_pager);
        viewPager.setAdapter(new StickerPagerAdapter(this));
        // The saved tab index is read through the application context, so the lookup does not
        // depend on this fragment's host.
        viewPager.setCurrentItem(AppPreferences.getDefaultStickerPager(SelfieApplication.getAppContext()));
        viewPager.addOnPageChangeListener(new StickerPageChangeListener(this));
        ((PageIndicator) view.findViewById(R.id.sticker_tab_indicator)).setViewPager(viewPager, BaseStickerPanel.icons);
    }
}

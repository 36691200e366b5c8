/*
 * LinearLayout that fills itself with one TextView tab per pager page in setViewPager and listens
 * to the pager for page changes. A tap moves the pager with setCurrentItem using the tab's Integer
 * tag. The pager's onPageSelected callback then restyles the tabs, so taps and swipes share one
 * path.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs, one per pager page. A tap selects its page; the selected tab is opaque, the
 * others are dimmed.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator, View.OnClickListener {
    private ViewPager viewPager;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager, int[] icons) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        // The pager must already have its adapter, and icons must have at least as many entries as
        // there are pages.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFFFFFFFF);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Styles the tabs for the current page right away, since no page change event arrives for
        // it.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        // The tag is the tab's index, set when the tab was built.
        viewPager.setCurrentItem((Integer) view.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1.0f : 0.5f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

package torsavia.photoeditor.selfiecamera.widget;

import android.support.v4.view.ViewPager;

/**
 * Any ViewPager page-change listener counts as an indicator. setViewPager builds one tab per page
 * (its icon and the adapter's page title) and follows the pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager, int[] icons);
}

package torsavia.photoeditor.selfiecamera.widget;

import android.support.v4.view.ViewPager;

/**
 * Any ViewPager page-change listener counts as an indicator; no methods are added.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}

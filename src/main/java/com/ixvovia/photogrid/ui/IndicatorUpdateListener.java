/*
 * Copies each animated value into the indicator's currentScale and requests a redraw, which draws
 * the current cell at that scale.
 */
package com.ixvovia.photogrid.ui;

import android.animation.ValueAnimator;

class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final GridIndicatorView indicator;

  IndicatorUpdateListener(GridIndicatorView indicator) {
    this.indicator = indicator;
  }


  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator is built with ofFloat, so the animated value is a Float.
    indicator.currentScale = (float) animation.getAnimatedValue();
    indicator.invalidate();
  }
}

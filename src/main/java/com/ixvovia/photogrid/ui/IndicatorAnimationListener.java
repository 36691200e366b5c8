/*
 * Advances a GridIndicatorView to its next cell when a fill step ends.
 */
package com.ixvovia.photogrid.ui;

import android.animation.Animator;

class IndicatorAnimationListener implements Animator.AnimatorListener {

  final GridIndicatorView indicator;

  IndicatorAnimationListener(GridIndicatorView indicator) {
    this.indicator = indicator;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // After the last cell, position passes the end and every cell then draws as done.
    indicator.position++;
    // Unless frozen, the scale returns to startScale so that startTransition sees no step running.
    if (!indicator.frozen) {
      indicator.currentScale = indicator.startScale;
    }
    indicator.invalidate();
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}

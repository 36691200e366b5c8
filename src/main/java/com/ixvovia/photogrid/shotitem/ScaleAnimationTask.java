/*
 * Animates the focus item's scale between two values over 200 ms about a fixed point, re-posting
 * itself on ItemView until interpolated progress reaches 1.
 */
package com.ixvovia.photogrid.shotitem;

import com.ixvovia.photogrid.gesture.AnimUtils;

class ScaleAnimationTask implements Runnable {

    final ItemView view;

    private final float centerX;
    private final float centerY;
    private final long startTime;
    private final float startScale;
    private final float endScale;

    public ScaleAnimationTask(ItemView view,  float scaleFrom, float scaleTo, float centerX, float centerY) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        startTime = System.currentTimeMillis();
        startScale = scaleFrom;
        endScale = scaleTo;
    }

    private float getProgress() {
        // animation lasts 200 ms
        float progress = Math.min(1.0f, (System.currentTimeMillis() - startTime) * 1.0f / 200.0f);
        return view.interpolator.getInterpolation(progress);
    }

    @Override
    public void run() {

        BaseItem item = view.itemManager.getFocusItem();
        if(item instanceof GridContainerItem){
            item = ((GridContainerItem)item).getSelectedItem();
        }

        // With nothing in focus, the task stops without re-posting.
        if (item == null) {
            return;
        }

        float progress = getProgress();
        // Example: from 1.0 to 2.0 at interpolated progress 0.5 gives 1.5.
        float targetScale = startScale + (endScale - startScale) * progress;
        // The factor passed is the target divided by view.getScale(); a target of 1.5 with a view
        // scale of 1.2 gives 1.25.
        item.scale(targetScale/view.getScale(), centerX, centerY);
        view.invalidate();
        if (progress < 1.0f) {
            AnimUtils.postAnimation(view, this);
        }
    }
}

/*
 * Animates the StickerView's base image item from one overall scale to another over 200 ms, eased
 * by the view's interpolator. Each frame applies the ratio of target to current scale about a
 * fixed pivot, redraws, and reposts itself until progress reaches 1, stopping if no image item
 * exists.
 */
package torsavia.photoeditor.selfiecamera.ui;

import uk.co.senab.photoview.Compat;

class ScaleAnimator implements Runnable {
    private final long startTime;
    private final float endScale;
    private final float startScale;
    private final float pivotX;
    private final float pivotY;
     final StickerView owner;

    public ScaleAnimator(StickerView owner, float startScale, float endScale, float pivotX, float pivotY) {
        this.owner = owner;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.startTime = System.currentTimeMillis();
        this.startScale = startScale;
        this.endScale = endScale;
    }

    private float getInterpolatedProgress() {
        float percent = Math.min(1, (float) (System.currentTimeMillis() - startTime) / 200);
        return owner.interpolator.getInterpolation(percent);
    }

    @Override
    public void run() {
        BaseItem item = owner.manager.getImageItem();
        if (item != null) {
            float progress = getInterpolatedProgress();
            // At 100 ms progress is 0.5, so a run from 0.05 to 0.1 gives 0.075 here.
            float scale = startScale + (endScale - startScale) * progress;
            item.scale(scale / owner.getScale(), pivotX,
                    pivotY);
            owner.invalidate();
            if (progress < 1) {
                Compat.postOnAnimation(owner, this);
            }
        }

    }
}

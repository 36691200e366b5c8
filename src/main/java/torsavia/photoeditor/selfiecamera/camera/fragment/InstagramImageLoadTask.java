package torsavia.photoeditor.selfiecamera.camera.fragment;

import c.d_2;

/**
 * Runs the image load and reports the result or any exception through the subscriber.
 */
class InstagramImageLoadTask implements d_2<Boolean> {
    final InstagramAdjustFragment fragment;

    InstagramImageLoadTask(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.k<? super Boolean> subscriber) {
        try {
            // With no activity only b_ is called, so no load result is delivered.
            if (fragment.getActivity() == null) {
                subscriber.b_();
                return;
            }
            boolean loaded = fragment.adjustItem.loadImage();
            fragment.logger.log("loadImage result=" + loaded);
            subscriber.a(loaded);
            subscriber.b_();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

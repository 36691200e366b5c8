/*
 * Observable source for the adjust screen. It reloads the photo once per subscription and emits
 * the Boolean result, or emits an error if the reload throws.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Observable;
import rx.Subscriber;

class InstagramImageLoadTask implements Observable.OnSubscribe<Boolean> {
    final InstagramAdjustFragment fragment;

    InstagramImageLoadTask(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        try {
            // With no activity only onCompleted is called, so no load result is delivered.
            if (fragment.getActivity() == null) {
                subscriber.onCompleted();
                return;
            }
            // Runs on whatever thread subscribes. A false result is emitted as a value, not as an
            // error.
            boolean loaded = fragment.adjustItem.reloadPhoto();
            fragment.logger.log("loadImage result=" + loaded);
            subscriber.onNext(loaded);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

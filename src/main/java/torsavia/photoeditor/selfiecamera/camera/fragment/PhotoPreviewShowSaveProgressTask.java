/*
 * Observable source that, while the fragment is added, shows progress on the save button, emits
 * true and completes. A detached fragment produces no value and no completion.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

class PhotoPreviewShowSaveProgressTask implements OnSubscribe<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowSaveProgressTask(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        if (fragment.isAdded()) {
            fragment.showProgress(fragment.saveButton);
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }
}

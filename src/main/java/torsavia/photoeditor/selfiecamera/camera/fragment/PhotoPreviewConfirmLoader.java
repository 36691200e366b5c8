/*
 * Observable source created by the confirm mapper. While the fragment is added, it hides the save
 * button's progress, puts the confirm icon on that button, emits true and completes.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import torsavia.photoeditor.selfiecamera.R;

class PhotoPreviewConfirmLoader implements OnSubscribe<Boolean> {
    final PhotoPreviewConfirmMapper mapper;

    PhotoPreviewConfirmLoader(PhotoPreviewConfirmMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // When the fragment is detached it emits nothing, so downstream neither receives a value
        // nor completes.
        if(mapper.fragment.isAdded()) {
            mapper.fragment.hideProgress(mapper.fragment.saveButton);
            mapper.fragment.saveButton.setImageResource(R.drawable.ic_confirm);
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }
}

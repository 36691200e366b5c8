/*
 * Maps any Boolean, ignoring its value, to a fresh observable backed by PhotoPreviewConfirmLoader,
 * which reaches the fragment through this mapper's field.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import rx.Observable;
import rx.functions.Func1;

class PhotoPreviewConfirmMapper implements Func1<Boolean, Observable<Boolean>> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewConfirmMapper(PhotoPreviewFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public Observable<Boolean> call(Boolean aBoolean) {
        return Observable.create(new PhotoPreviewConfirmLoader(this));
    }
}

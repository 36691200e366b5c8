package torsavia.photoeditor.selfiecamera.camera.fragment;

import c.d_2;

import torsavia.photoeditor.selfiecamera.R;

/**
 * Works only while the fragment is added, and emits nothing otherwise.
 */
class PhotoPreviewConfirmLoader implements d_2<Boolean> {
    final PhotoPreviewConfirmMapper mapper;

    PhotoPreviewConfirmLoader(PhotoPreviewConfirmMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void a(c.k<? super Boolean> subscriber) {
        if(mapper.fragment.isAdded()) {
            mapper.fragment.hideProgress(mapper.fragment.saveButton);
            // The save button shows the confirm icon once its progress is hidden.
            mapper.fragment.saveButton.setImageResource(R.drawable.ic_confirm);
            subscriber.a(true);
            subscriber.b_();
        }
    }
}

package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Ignores the incoming value and makes a new confirm loader for each value.
 */
class PhotoPreviewConfirmMapper implements c.c.f<Boolean, c.c_2<Boolean>> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewConfirmMapper(PhotoPreviewFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public c.c_2<Boolean> a(Boolean aBoolean) {
        return c.c_2.a(new PhotoPreviewConfirmLoader(this));
    }
}

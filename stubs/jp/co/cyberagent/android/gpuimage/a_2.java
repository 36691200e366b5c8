// Stand-in for the forked GPUImage renderer (needs GLES/EGL): no GPU drawing, filters are not applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class a_2 {
    private Bitmap image;
    private ac frameListener;

    public a_2(Context context) {
    }

    /** Registers the listener told after each preview frame. */
    public void a(ac listener) {
        frameListener = listener;
    }

    /** setUpCamera: starts the preview into an offscreen texture so the frame callbacks run. */
    public void a(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    /** Called for each preview frame: the frame counts as drawn, so it is kept. */
    public boolean b() {
        if (frameListener != null) {
            frameListener.a();
        }
        return true;
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    /** setImage */
    public void a(Bitmap bitmap) {
        image = bitmap;
    }

    /** setFilter */
    public void a(GPUImageFilter filter) {
    }

    /** getBitmapWithFilterApplied: a copy of the image, unfiltered. */
    public Bitmap g() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}

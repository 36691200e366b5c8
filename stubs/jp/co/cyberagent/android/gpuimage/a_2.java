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
    public void setFrameDrawnListener(ac listener) {
        frameListener = listener;
    }

    /** Starts the preview into an offscreen texture so the frame callbacks run. */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    /** Called for each preview frame: the frame counts as drawn, so it is kept. */
    public boolean drawPreviewFrame() {
        if (frameListener != null) {
            frameListener.onFrameDrawn();
        }
        return true;
    }

    /** Called before the camera is asked to autofocus. */
    public void beforeAutoFocus() {
    }

    /** Called once the camera preview has been stopped. */
    public void onPreviewStopped() {
    }

    /** Called before a picture is taken. */
    public void beforeCapture() {
    }

    /** Called once the camera has been released. */
    public void onCameraReleased() {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
    }

    /** A copy of the image, unfiltered. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}

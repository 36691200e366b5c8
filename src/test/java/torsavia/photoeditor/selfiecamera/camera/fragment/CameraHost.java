/*
 * Simulates the phone side for Robolectric tests of the camera screen. registerCameras puts a back
 * camera (id 0, sensor at 90°) and a front camera (id 1, at 270°) into ShadowCamera. start resets
 * the process-wide singletons and launches CameraActivity, and run then advances the main looper
 * in 100 ms steps. Each step, feedFrame stores the test image as the shared scene and pushes it
 * into the preview callback, turned to the open camera's sensor orientation and converted to NV21.
 * SensorCamera later builds takePicture's JPEG from that same scene, and service starts the app
 * asks for are built and started inside run.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.ixvovia.photogrid.shotitem.ItemManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.camera.CameraManager;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;

import static org.robolectric.Shadows.shadowOf;

/** The phone's part under Robolectric: a back and a front camera whose preview frames come from an image file. */
public class CameraHost {
    /** A phone with mounted storage and a back and a front camera. */
    public static void registerCameras() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Earlier registrations are cleared first, so calling this again on every start leaves
        // exactly ids 0 and 1 instead of stacking cameras.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // These orientations are what sensorView reads back later, because SensorCamera keeps
        // setDisplayOrientation from overwriting them.
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * Starts the app's launcher screen (CameraActivity) with the given intent (null: as from the launcher) on a
     * phone with cameras, and lets it settle. AppContextHolder and ItemManager live for the whole process, so they
     * start over with this test's application first.
     */
    public static FragmentActivity start(Intent intent, Bitmap frame) throws Exception {
        // The static instance is cleared so that init runs against this test's application rather
        // than an earlier test's.
        ReflectionHelpers.setStaticField(AppContextHolder.class, "mInstance", null);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Items are cleared on the old instance before its static reference is dropped.
        ItemManager.getInstance().clearItems();
        ReflectionHelpers.setStaticField(ItemManager.class, "INSTANCE", null);
        registerCameras();
        // The component is always set to CameraActivity, so a caller's intent, such as
        // IMAGE_CAPTURE, keeps its action and extras.
        Intent launch = intent != null ? intent : new Intent(Intent.ACTION_MAIN);
        launch.setClassName(RuntimeEnvironment.getApplication(), CameraActivity.class.getName());
        // setup drives the activity to resumed; the 300 ms run afterwards lets the camera open and
        // receive its first frames.
        FragmentActivity activity = Robolectric.buildActivity(CameraActivity.class, launch).setup().visible().get();
        run(activity, frame, 300);
        return activity;
    }

    /** Clicks the view with that id name on the current screen and lets the app work for a while. */
    public static void click(FragmentActivity activity, int id, Bitmap frame) throws Exception {
        activity.getWindow().getDecorView().findViewById(id).performClick();
        // 2000 ms of run is 20 steps, so saves and screen changes the click starts have time to
        // finish.
        run(activity, frame, 2000);
    }

    /**
     * The phone's camera. Robolectric's ShadowCamera writes the display orientation into the registered CameraInfo,
     * where a device's sensor orientation stays, and hands takePicture an empty JPEG, where a device takes one of what
     * its sensor sees, turned by the rotation parameter.
     */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * Left empty so the registered CameraInfo orientation stays the sensor's, which sensorView
         * and takePicture rely on.
         */
        @Implementation
        protected void setDisplayOrientation(int degrees) {
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Turned back to the sensor's view, then by the app's rotation parameter; for the back
            // camera with rotation 90 that is −90 then +90, so the picture is upright. Only the
            // jpeg callback is called, synchronously, with a null Camera.
            Bitmap picture = turned(sensorView(scene), getParameters().getInt("rotation"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** What the cameras see: the last image fed as preview frames, as a phone held upright sees it. */
    static Bitmap scene;

    /** The scene as the open camera's sensor delivers it: turned back by the sensor's orientation. */
    static Bitmap sensorView(Bitmap image) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the orientation of the camera CameraManager reports as current, so frames match
        // whichever camera is open.
        Camera.getCameraInfo(CameraManager.getInstance().getCurrentCameraId(), info);
        return turned(image, -info.orientation);
    }

    static Bitmap turned(Bitmap image, int degrees) {
        Matrix turn = new Matrix();
        // createBitmap offsets the rotated result to positive coordinates, so turning a 640x480
        // image by 90° gives 480x640, filtered.
        turn.postRotate(degrees);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), turn, true);
    }

    public static Bitmap loadImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The camera screen's fragment, or null when another screen is shown. */
    public static CameraPreviewFragment cameraFragment(FragmentActivity activity) {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        return f instanceof CameraPreviewFragment ? (CameraPreviewFragment) f : null;
    }

    /** Hands one frame of the image, as the sensor sees it and scaled to the preview size, to the open camera's preview callback. */
    public static boolean feedFrame(FragmentActivity activity, Bitmap image) {
        // The scene is stored even when no camera is open, so takePicture still has the latest
        // image.
        scene = image;
        CameraPreviewFragment f = cameraFragment(activity);
        Camera camera = f == null || f.frameSource == null ? null : f.frameSource.getCamera();
        // False while no camera screen or no open camera exists, e.g. while the photo preview is
        // shown; run ignores the result.
        if (camera == null) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Scaled to exactly the preview size, ignoring aspect, so the buffer is width*height*3/2
        // bytes.
        shadowOf(camera).invokePreviewCallback(nv21(Bitmap.createScaledBitmap(sensorView(image), size.width, size.height, true)));
        return true;
    }

    /** Runs the main looper for the given time in steps, feeding a frame and starting requested services each step. */
    public static void run(FragmentActivity activity, Bitmap image, long millis) throws Exception {
        // 300 gives 3 steps; a value that is not a multiple of 100 rounds up, e.g. 150 runs 2
        // steps.
        for (long t = 0; t < millis; t += 100) {
            feedFrame(activity, image);
            // Drains every queued start, including ones queued while earlier services are created,
            // and calls startCommand with flags 0 and start id 1.
            for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only runs the main looper, so the 20 ms real pause lets work on other
            // threads move on.
            Thread.sleep(20);
        }
    }

    static byte[] nv21(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        // Y plane of w*h bytes, then one V,U pair per 2x2 block taken from its top-left pixel;
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                // Weighted sum, rounded by +128 and >>8, then offset by 16; white gives
                // (56100+128)>>8 = 219, plus 16 = 235.
                out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // V comes before U, the NV21 order; both are centred on 128, so any grey gives
                    // 128 for each.
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int v) {
        // Keeps each value within 0..255 before the byte cast.
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}

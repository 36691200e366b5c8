/*
 * Drives an Android Camera for preview and capture and passes each preview frame to the renderer
 * object. openCamera opens a camera through the CameraManager singleton and reads its supported
 * sizes, plus any sizes saved in AppPreferences. setupPreview then picks the preview and picture
 * sizes and resizes the view. startPreview applies everything in one setParameters call, hands the
 * camera to the renderer and queues three callback buffers for onPreviewFrame. copyLatestFrame
 * copies the most recent frame under a class-level lock. releaseCamera drops the buffers and
 * camera references so that openCamera can open a camera again.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import torsavia.photoeditor.errorreport.AnalyticsUtil;
import torsavia.photoeditor.errorreport.DisplayUtils;
import torsavia.photoeditor.errorreport.ErrorReportLogger;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.util.ImageFileNamer;
import torsavia.photoeditor.selfiecamera.util.ImageSize;
import torsavia.photoeditor.selfiecamera.util.OrientationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.gpuimage.a_2;

public class CameraEngine implements Camera.PreviewCallback {
    /**
     * Gates size logging to the error logger, AnalyticsUtil and logcat; being static, it applies
     * to every engine.
     */
    private static boolean loggingEnabled = true;
    protected a_2 renderer;
    /**
     * Chosen by setupPreview and written into parameters by configureCamera; the equality check
     * there skips a write when the camera already uses it.
     */
    protected Camera.Size previewSize;
    protected Camera.Size pictureSize;
    /**
     * Per-facing sizes, filled from AppPreferences by loadSavedSizes or from the applied sizes.
     * setupPreview prefers them over a fresh search, and saveSizes persists them.
     */
    protected Camera.Size frontPreviewSize;
    protected Camera.Size backPreviewSize;
    protected Camera.Size frontPictureSize;
    protected Camera.Size backPictureSize;
    protected List<Camera.Size> previewSizes;
    protected List<Camera.Size> pictureSizes;
    /**
     * The one Parameters object read in openCamera; every setter mutates it, and changes reach the
     * camera only through cameraWrapper.setParameters.
     */
    protected Camera.Parameters parameters;
    protected boolean previewing = false;

    protected int sensorOrientation;
    protected int previewFormat;
    protected CameraWrapper cameraWrapper;
    protected Activity activity;
    protected Handler mainHandler;

    CaptureListener captureListener = null;
    Camera.ShutterCallback shutterCallback = new ShutterListener(this);
    Camera.PictureCallback pictureCallback = new PictureListener(this);
    /**
     * Reference to the camera buffer most recently passed to onPreviewFrame while drawing was on;
     * it is not a copy.
     */
    private byte[] latestFrame;
    /**
     * Set while copyLatestFrame copies, so that onPreviewFrame leaves latestFrame unchanged during
     * the copy.
     */
    private final AtomicBoolean copying = new AtomicBoolean(false);
    /**
     * Three byte arrays sized from the applied preview parameters; they are allocated on first
     * registration and cleared on release, so a new camera gets new sizes.
     */
    private List<byte[]> previewBuffers;
    private int zoomLevel = 0;
    private int maxZoom;
    private boolean zoomSupported;
    private int cameraId;
    private int deviceOrientation = -1;
    private PreviewScaleType scaleType;

    /**
     * Set by openCamera when the requested id is not below the camera count and id 0 was opened
     * instead.
     */
    private boolean fallbackUsed = false;

    private ErrorReportLogger logger;
    private Context context;

    public CameraEngine(Activity activity, PreviewScaleType previewScaleType, a_2 renderer) {
        this.activity = activity;
        // The activity doubles as the Context for the logger and for screen-size lookups.
        this.context = activity;
        this.scaleType = previewScaleType;
        this.renderer = renderer;
        logger = new ErrorReportLogger(context);
    }

    /**
     * Writes previewSize into parameters only when it differs, and always records it as the
     * current facing's size, so saveSizes can persist it.
     */
    private void applyPreviewSize() {
        if (previewSize == null) {
            return;
        }

        if (!previewSize.equals(parameters.getPreviewSize())) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            if (isUsingFrontCamera()) {
                frontPreviewSize = previewSize;
            } else {
                backPreviewSize = previewSize;
            }
            if (loggingEnabled) {
                logger.log("Preview size - w: " + previewSize.width + ", h: " + previewSize.height);
                AnalyticsUtil.log("Preview size - w: " + previewSize.width + ", h: " + previewSize.height);
                Log.v("CameraPreviewSample", "Preview Actual Size - w: " + previewSize.width
                        + ", h: " + previewSize.height);
            }
        }
    }

    /**
     * Continuous video focus wins over auto; when neither is listed, or the list is null, the
     * focus mode is left as it was.
     */
    private void configureFocus() {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /**
     * Writes a size only when no value is stored for that facing, so the first sizes configured
     * persist and are reloaded by loadSavedSizes in later sessions.
     */
    private void saveSizes() {
        if (isUsingFrontCamera()) {
            if (frontPreviewSize != null && AppPreferences.getFrontCameraPreviewSize(activity) == null) {
                AppPreferences.setFrontCameraPreviewSize(activity, new ImageSize(frontPreviewSize.width, frontPreviewSize.height));
            }
            if (frontPictureSize != null && AppPreferences.getFrontCameraPictureSize(activity) == null) {
                AppPreferences.setFrontCameraPictureSize(activity, new ImageSize(frontPictureSize.width, frontPictureSize.height));
            }
        } else {
            if (backPreviewSize != null && AppPreferences.getBackCameraPreviewSize(activity) == null) {
                AppPreferences.setBackCameraPreviewSize(activity, new ImageSize(backPreviewSize.width, backPreviewSize.height));
            }
            if (backPictureSize != null && AppPreferences.getBackCameraPictureSize(activity) == null) {
                AppPreferences.setBackCameraPictureSize(activity, new ImageSize(backPictureSize.width, backPictureSize.height));
            }
        }
    }

    /**
     * Converts Surface rotation constants to degrees; any other value gives 0.
     */
    private int getDisplayRotationDegrees() {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * Nulling cameraWrapper is what lets openCamera's null check open a camera again; parameters
     * keeps its old object until the next open.
     */
    private void clearState() {
        renderer.onCameraReleased();

        previewSizes = null;
        pictureSizes = null;
        cameraWrapper = null;
    }

    /**
     * The pool size must match what registerPreviewCallback queues and onPreviewFrame requeues.
     */
    private void allocatePreviewBuffers() {
        int bufSize = calculateBufferSize(cameraWrapper.getCamera());
        previewBuffers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            previewBuffers.add(new byte[bufSize]);
        }
    }

    /**
     * Byte size of one preview frame in the current preview format. For formats other than YV12 it
     * is width*height*bitsPerPixel/8; for example, NV21 at 12 bits and 640x480 gives 460800.
     */
    private int calculateBufferSize(Camera camera) {
        Log.d("CameraPreviewSample", "getPreviewBufferSizeFromParameter," +
                " previewFormat: " + camera.getParameters().getPreviewFormat() +
                ", previewSize: " + camera.getParameters().getPreviewSize() +
                ", bitsPerPixels: "
                + ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()));

        int bufSize;

        if (camera.getParameters().getPreviewFormat() == ImageFormat.YV12) {
            int width, height, yStride, uvStride, ySize, vSize;
            width = camera.getParameters().getPreviewSize().width;
            height = camera.getParameters().getPreviewSize().height;
            // YV12 rows are padded to multiples of 16. At 176x144, yStride=176 and
            // uvStride=ceil(88/16)*16=96, so ySize=25344 and each chroma plane is 96*144/2=6912,
            // for a total of 39168.
            yStride = (int) Math.ceil(width / 16.0) * 16;
            uvStride = (int) Math.ceil((yStride / 2) / 16.0) * 16;
            ySize = yStride * height;
            vSize = uvStride * height / 2;
            bufSize = ySize + vSize * 2;
        } else {
            bufSize = camera.getParameters().getPreviewSize().width
                    * camera.getParameters().getPreviewSize().height
                    * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
        }
        return bufSize;
    }

    /**
     * Checks the facing of this.cameraId, the id that was actually opened, rather than
     * CameraManager's current id.
     */
    private boolean hasFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        return info.facing == facing;
    }

    /**
     * Camera.Size is an inner class and needs a Camera instance, so this can run only after
     * cameraWrapper is opened.
     */
    private void loadSavedSizes() {
        if (isUsingFrontCamera()) {
            ImageSize size = AppPreferences.getFrontCameraPreviewSize(activity);
            if (size != null) {
                frontPreviewSize = cameraWrapper.getCamera().new Size(size.getWidth(), size.getHeight());
            }
            size = AppPreferences.getFrontCameraPictureSize(activity);
            if (size != null) {
                frontPictureSize = cameraWrapper.getCamera().new Size(size.getWidth(), size.getHeight());
            }
        } else {
            ImageSize size = AppPreferences.getBackCameraPreviewSize(activity);
            if (size != null) {
                backPreviewSize = cameraWrapper.getCamera().new Size(size.getWidth(), size.getHeight());
            }
            size = AppPreferences.getBackCameraPictureSize(activity);
            if (size != null) {
                backPictureSize = cameraWrapper.getCamera().new Size(size.getWidth(), size.getHeight());
            }
        }
    }

    /**
     * Zoom counts as supported only when the parameters report support and a max zoom above 0; an
     * exception leaves it false.
     */
    private void checkZoomSupport() {
        zoomSupported = false;
        if (cameraWrapper != null) {
            try {
                updateMaxZoom();
                if ((parameters.isZoomSupported()) && (parameters.getMaxZoom() > 0)) {
                    zoomSupported = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void logPictureSizes() {
        if (pictureSizes == null) {
            Log.v("CameraPreviewSample", "No picture sizes");
        } else {
            Log.v("CameraPreviewSample", "Listing all supported picture sizes");
            for (Camera.Size size : pictureSizes) {
                Log.v("CameraPreviewSample", "  w: " + size.width + ", h: " + size.height);
            }
        }
    }

    private void logPreviewSizes() {
        if (previewSizes == null) {
            Log.v("CameraPreviewSample", "No preview sizes");
        } else {
            Log.v("CameraPreviewSample", "Listing all supported preview sizes");
            for (Camera.Size size : previewSizes) {
                Log.v("CameraPreviewSample", "  w: " + size.width + ", h: " + size.height);
            }
        }
    }

    /**
     * With the buffered callback, frames arrive only while a queued buffer is free. Buffers are
     * sized from parameters already applied by configureCamera.
     */
    private void registerPreviewCallback() {
        cameraWrapper.getCamera().setPreviewCallbackWithBuffer(this);
        if (previewBuffers == null) {
            allocatePreviewBuffers();
        }

        for (int i = 0; i < previewBuffers.size(); i++) {
            cameraWrapper.getCamera().addCallbackBuffer(previewBuffers.get(i));
        }
    }

    /**
     * Unlike applyPreviewSize, this fills the per-facing picture size only when none is set, so a
     * saved size is not replaced.
     */
    private void applyPictureSize() {
        if (pictureSize == null) {
            return;
        }
        if (!pictureSize.equals(parameters.getPictureSize())) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            if (isUsingFrontCamera()) {
                if (frontPictureSize == null) {
                    frontPictureSize = pictureSize;
                }
            } else {
                if (backPictureSize == null) {
                    backPictureSize = pictureSize;
                }
            }
            if (loggingEnabled) {
                logger.log("Picture size - w: " + pictureSize.width + ", h: " + pictureSize.height);
                AnalyticsUtil.log("Picture size - w: " + pictureSize.width + ", h: " + pictureSize.height);
                Log.v("CameraPreviewSample", "Picture Actual Size - w: " + pictureSize.width + ", h: " + pictureSize.height);
            }
        }
    }

    /**
     * Picks the supported picture size whose width/height ratio is closest to the preview's,
     * within twice the screen size. The back camera limits the longer side and the front camera
     * the shorter one. On a 1080x1920 screen the back limit is 3840: 4000x3000 is skipped, and for
     * a 1280x720 preview 3840x2160 (delta 0) beats 3264x2448 (delta 0.44).
     */
    protected Camera.Size findBestPictureSize(final Camera.Size previewSize) {
        if (previewSize == null || pictureSizes == null) {
            return null;
        }
        Camera.Size bestSize = null;
        if (loggingEnabled) {
            logPictureSizes();
        }
        float previewRatio = (float) previewSize.width / previewSize.height;

        float delta = Float.MAX_VALUE;
        boolean frontCamera = false;

        CameraManager manager = CameraManager.getInstance();
        if (manager.getCurrentCameraId() == manager.getFrontCameraId()) {
            frontCamera = true;
        }

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int maxSize = Math.max(screenWidth, screenHeight) * 2;

        // The front camera is limited by the shorter side instead of the longer one
        if (frontCamera) {
            maxSize = Math.min(screenWidth, screenHeight) * 2;
        }

        int maxWidth = 0;
        int maxHeight = 0;
        for (Camera.Size s : pictureSizes) {
            int side = frontCamera ? Math.min(s.width, s.height)
                    : Math.max(s.width, s.height);
            if (side > maxSize) {
                continue;
            }
            float newRatio = (float) s.width / s.height;
            float newDelta = Math.abs(previewRatio - newRatio);
            if (newDelta < delta) {
                delta = newDelta;
                bestSize = s;
                maxWidth = s.width;
                maxHeight = s.height;
            } else if (newDelta == delta && (s.width >= maxWidth || s.height >= maxHeight)) {
                delta = newDelta;
                bestSize = s;
                maxWidth = s.width;
                maxHeight = s.height;
            }
        }
        if (bestSize != null) {
            Log.v("CameraPreviewSample", "Find picture size:(" + bestSize.width + "," + bestSize.height + ")");
        }
        return bestSize;
    }

    /**
     * Chooses the supported preview size whose width/height ratio is closest to the surface's
     * long-to-short ratio. changeDimension swaps which surface side is the numerator. Ties go to
     * the height closest to the screen's shorter side, then to the smaller height.
     */
    protected Camera.Size findBestPreviewSize(boolean changeDimension, int previewSurfaceWidth, int previewSurfaceHeight) {
        if (previewSizes == null) {
            return null;
        }
        int tempWidth = previewSurfaceWidth;
        int tempHeight = previewSurfaceHeight;
        if (!changeDimension) {
            tempWidth = previewSurfaceHeight;
            tempHeight = previewSurfaceWidth;
        }
        if (loggingEnabled) {
            logPreviewSizes();
        }
        // Sorts the list held in previewSizes in place, ascending by width then height.
        Collections.sort(previewSizes, new SizeComparator(this));

        Camera.Size bestSize = null;
        // For a portrait 1080x1920 surface this is 1920/1080=1.78. With sizeMin=1080, 1920x1080
        // (distance 0) beats 1280x720 (distance 360), though both match the ratio exactly.
        float ratioSurface = (float) tempHeight / tempWidth;
        float ratioMin = Float.MAX_VALUE;
        double heightMin = Double.MAX_VALUE;
        int sizeMin = Math.min(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
        for (Camera.Size s : previewSizes) {
            float ratioSize = (float) s.width / s.height;
            float newRatioDistance = Math.abs(ratioSurface - ratioSize);
            if (newRatioDistance < ratioMin) {
                ratioMin = newRatioDistance;
                heightMin = Math.abs(s.height - sizeMin);
                bestSize = s;
            } else if (newRatioDistance == ratioMin) {
                double newHeightDistance = Math.abs(s.height - sizeMin);
                if (newHeightDistance < heightMin) {
                    heightMin = newHeightDistance;
                    bestSize = s;
                } else if (newHeightDistance == heightMin) {
                    if (s.height < bestSize.height) {
                        bestSize = s;
                    }
                }
            }
        }
        return bestSize;
    }

    /**
     * Does nothing while a camera is already held. If there is only one camera, a request for id 1
     * opens id 0 and sets fallbackUsed.
     */
    public void openCamera(int cameraId) throws CameraException {
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraWrapper == null) {
            if (cameraManager.getNumberOfCameras() > cameraId) {
                this.cameraId = cameraId;
            } else {
                this.cameraId = 0;
                fallbackUsed = true;
            }
            cameraWrapper = cameraManager.open(this.cameraId);
            parameters = cameraWrapper.getParameters();
            previewSizes = parameters.getSupportedPreviewSizes();
            pictureSizes = parameters.getSupportedPictureSizes();
            loadSavedSizes();
        }
    }

    public a_2 getRenderer() {
        return renderer;
    }

    /**
     * Returns silently with no camera. Otherwise it stores the JPEG rotation for the current
     * device orientation in the parameters before takePicture, so the image is rotated to match.
     */
    public void capturePhoto(final PhotoCallback callback) {
        if (cameraWrapper == null) {
            return;
        }

        renderer.beforeCapture();

        // Read each time so the rotation reflects the orientation at the moment of capture.
        deviceOrientation = OrientationManager.getInstance().getDeviceOrientation();
        int jpegRotation = ImageFileNamer.getCameraRotation(cameraId, deviceOrientation);
        Log.e("", "mJpegRotation=" + jpegRotation);
        parameters.setRotation(jpegRotation);
        cameraWrapper.setParameters(parameters);

        cameraWrapper.getCamera().takePicture(null, null,
                new PhotoCaptureCallback(this, callback));
    }

    /**
     * Scales the view so the preview keeps the camera's aspect ratio. transformed (portrait) maps
     * the camera width to the view height. For 1920x1080 on a 1080x2340 surface, the ratios are
     * 1.0 and 1.219: FitToParent gives 1080x1920, and the other type gives 1316x2340, overflowing
     * the width. Returns whether the layout params changed.
     */
    protected boolean layoutPreviewView(Camera.Size cameraSize, boolean transformed,
            int surfaceWidth, int surfaceHeight, View previewView) {
        float width = 0, height = 0;
        boolean layoutChanged = false;

        if (transformed) {
            width = cameraSize.width;
            height = cameraSize.height;
        } else {
            width = cameraSize.height;
            height = cameraSize.width;
        }
        float ratioWidth = surfaceWidth / height;
        float ratioHeight = surfaceHeight / width;
        float factor;

        if (scaleType == PreviewScaleType.FitToParent) {
            factor = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
        } else {
            factor = ratioWidth < ratioHeight ? ratioHeight : ratioWidth;
        }

        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        int newHeight = (int) (width * factor);
        int newWidth = (int) (height * factor);

        if (loggingEnabled) {
            Log.v("CameraPreviewSample", "Preview Layout Size - w: " + newWidth + ", h: " + newHeight);
            Log.v("CameraPreviewSample", "Scale factor: " + factor);
        }
        if (newWidth != previewView.getWidth()
                || newHeight != previewView.getHeight()) {
            params.height = newHeight;
            params.width = newWidth;
            previewView.setLayoutParams(params);
            layoutChanged = true;
        }

        return layoutChanged;
    }

    public boolean setFlashMode(FlashMode mode) {
        boolean result = false;
        // Front cameras are skipped, and the result is true only after setParameters succeeds; any
        // failure leaves false.
        if (cameraWrapper != null && !isFrontCamera()) {
            try {
                switch (mode) {
                    case OFF:
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                    case ON:
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                    case AUTO:
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        break;
                    case REDEYE:
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_RED_EYE);
                        break;
                }
                cameraWrapper.setParameters(parameters);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Picks the preview and picture sizes (the saved ones for this camera, else the best for the
     * surface) and lays previewView out for them. Must run before startPreview applies them.
     */
    public void setupPreview(View previewView, int surfaceWidth, int surfaceHeight) {
        boolean front = isUsingFrontCamera();
        Camera.Size savedPreview = front ? frontPreviewSize : backPreviewSize;
        Camera.Size savedPicture = front ? frontPictureSize : backPictureSize;
        // Both the search and the layout treat portrait orientation as the swapped case.
        previewSize = savedPreview != null ? savedPreview : findBestPreviewSize(isPortrait(), surfaceWidth, surfaceHeight);
        pictureSize = savedPicture != null ? savedPicture : findBestPictureSize(previewSize);
        if (previewSize != null) {
            layoutPreviewView(previewSize, isPortrait(), surfaceWidth, surfaceHeight, previewView);
        }
    }

    /**
     * Does nothing where zoom is not supported.
     */
    public void setZoom(int level) {
        // zoomSupported is set only by configureCamera, so calls before startPreview do nothing.
        if (cameraWrapper != null && zoomSupported) {
            zoomLevel = level;
            parameters.setZoom(zoomLevel);
            cameraWrapper.setParameters(parameters);
        }
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public boolean isZoomSupported() {
        return zoomSupported;
    }

    public boolean isFallbackUsed() {
        return fallbackUsed;
    }

    public boolean canSwitchCamera() {
        return CameraManager.getInstance().canSwitchCamera();
    }

    public boolean isFlashSupported() {
        boolean result = false;
        // Null modes or any exception while reading them count as no flash.
        try {
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null) {
                for (String flashMode : flashModes) {
                    if (flashMode.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public void updateMaxZoom() {
        // The fallback of 1 holds only when reading parameters throws; otherwise the parameters
        // value overwrites it.
        if (cameraWrapper == null) {
            maxZoom = 1;
        }

        try {
            maxZoom = parameters.getMaxZoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FlashMode getFlashMode() {
        // Null parameters, or a mode that matches none of the four, report OFF.
        FlashMode mode = FlashMode.OFF;
        if (parameters != null) {
            String flashMode = parameters.getFlashMode();
            if (TextUtils.equals(flashMode, Camera.Parameters.FLASH_MODE_OFF)) {
                mode = FlashMode.OFF;
            } else if (TextUtils.equals(flashMode, Camera.Parameters.FLASH_MODE_ON)) {
                mode = FlashMode.ON;
            } else if (TextUtils.equals(flashMode, Camera.Parameters.FLASH_MODE_AUTO)) {
                mode = FlashMode.AUTO;
            } else if (TextUtils.equals(flashMode, Camera.Parameters.FLASH_MODE_RED_EYE)) {
                mode = FlashMode.REDEYE;
            }
        }
        return mode;
    }

    public boolean isFrontCamera() {
        return hasFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public Camera getCamera() {
        return cameraWrapper == null ? null : cameraWrapper.getCamera();
    }

    public void startPreview() {
        configureCamera();
    }

    /**
     * Needs an opened camera; cameraWrapper is dereferenced without a null check.
     */
    protected void configureCamera() {
        if (cameraWrapper.getCamera() == null) {
            throw new RuntimeException("Get Camera parameter failed");
        }

        int rotation = getDisplayRotationDegrees();
        Log.v("CameraPreviewSample", "angle: " + rotation);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Log.d("CameraPreviewSample", "Camera orientation:" + info.orientation);
        int previewRotation;
        int result;
        // previewRotation goes to the renderer and result goes to the camera display. For a back
        // camera at 90 degrees with the display at 0: previewRotation=90 and result=0. For a front
        // camera at 270 with the display at 0: previewRotation=270 and result=(360-180)%360=180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewRotation = (rotation + info.orientation) % 360;
            result = (360 - (previewRotation + info.orientation) % 360) % 360;
        } else {
            previewRotation = (info.orientation - rotation + 360) % 360;
            result = (info.orientation - previewRotation + 360) % 360;
        }
        Log.d("CameraPreviewSample", "Display orientation:" + result);
        cameraWrapper.setDisplayOrientation(result);

        // All parameter changes are batched into the single setParameters below, so the camera
        // sees sizes, focus and zoom together.
        applyPreviewSize();
        applyPictureSize();
        configureFocus();
        checkZoomSupport();

        cameraWrapper.setParameters(parameters);

        if (cameraWrapper.getCamera() == null) {
            throw new RuntimeException("set Camera parameter failed");
        }
        // Reached only when setParameters did not throw, so sizes are persisted only after the
        // camera accepted them.
        saveSizes();

        renderer.setUpCamera(cameraWrapper.getCamera(), previewRotation, true, false);
        // Buffers are queued after the renderer has the camera and after sizes are applied, so
        // their length matches the frame size.
        registerPreviewCallback();
    }

    /**
     * Same computation as capturePhoto, without touching the parameters.
     */
    public int getJpegRotation() {
        int deviceOrientation = OrientationManager.getInstance().getDeviceOrientation();
        return ImageFileNamer.getCameraRotation(cameraId, deviceOrientation);
    }

    public void stopPreview() {
        if (cameraWrapper != null) {
            cameraWrapper.stopPreview();
            renderer.onPreviewStopped();
        }
    }

    public void autoFocus() {
        if (cameraWrapper != null) {
            renderer.beforeAutoFocus();
            try {
                // A null callback means the focus result is not reported; a failure releases the
                // camera before rethrowing.
                cameraWrapper.getCamera().autoFocus(null);
            } catch (Exception e) {
                releaseCamera();
                throw new RuntimeException("Auto focus failed");
            }
        }
    }

    /**
     * Exceptions from the manager are only printed, and clearState runs regardless, so the engine
     * always ends with no camera held.
     */
    public void releaseCamera() {
        try {
            if (previewBuffers != null) {
                previewBuffers.clear();
                previewBuffers = null;
            }
            CameraManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearState();
    }

    /**
     * Returns a fresh copy of latestFrame. The CameraEngine.class lock is shared with
     * onPreviewFrame across all instances, and the flag stops onPreviewFrame from swapping
     * latestFrame during the copy.
     */
    public byte[] copyLatestFrame() {
        if (!copying.get()) {
            copying.set(true);
            synchronized (CameraEngine.class) {
                byte[] buffer = new byte[latestFrame.length];
                System.arraycopy(latestFrame, 0, buffer, 0, latestFrame.length);
                copying.set(false);
                return buffer;
            }
        } else {

            byte[] buffer = new byte[latestFrame.length];
            System.arraycopy(latestFrame, 0, buffer, 0, latestFrame.length);
            return buffer;
        }
    }

    /**
     * Both branches requeue the buffer. Dropping one would shrink the pool of three and eventually
     * stop frame delivery. The reference is kept only when renderer.drawPreviewFrame() returns true
     * and no copy is running.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // drawPreviewFrame is called once for every frame; a false result means the frame is not
        // kept.
        if (!renderer.drawPreviewFrame()) {
            camera.addCallbackBuffer(data);
        } else {
            if (!copying.get()) {
                // Same class-level lock as copyLatestFrame, so the reference is not swapped during
                // a locked copy.
                synchronized (CameraEngine.class) {
                    latestFrame = data;
                }
            }
            camera.addCallbackBuffer(data);
        }
    }

    public boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Asks CameraManager for its current id, whereas isFrontCamera inspects the CameraInfo of
     * this.cameraId; after a fallback the two can differ.
     */
    public boolean isUsingFrontCamera() {
        return CameraManager.getInstance().getCurrentCameraId() == CameraManager.getInstance().getFrontCameraId();
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public Camera.Size getPictureSize() {
        return pictureSize;
    }

    /**
     * True unless both sizes are known and the preview area is strictly smaller; for example, a
     * 1920x1080 preview against a 1280x720 picture gives true, and equal areas or a null size also
     * give true.
     */
    public boolean isPreviewLargerThanPicture() {
        Camera.Size pre = getPreviewSize();
        Camera.Size pic = getPictureSize();
        if (pre != null && pic != null
                && (pre.width * pre.height) < (pic.width * pic.height)) {
            return false;
        } else {
            return true;
        }
    }

}

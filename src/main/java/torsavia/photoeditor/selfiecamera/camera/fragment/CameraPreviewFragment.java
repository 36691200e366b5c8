/*
 * Runs the camera screen on the main thread: onResume posts a ResumeRunnable and restartPreview
 * opens the camera, while onPause cancels pending work and releases it. A shutter press creates
 * captureTask, which sends message 0 to uiHandler either at once or when the countdown ends.
 * onCaptureStart either polls for a preview frame and converts it on an io thread, or asks the
 * camera for a JPEG whose bytes return through photoCallback. The JPEG path saves the bytes under
 * a new session file name, and onPhotoSaved either advances the grid indicator or, once the
 * template is filled, opens the preview.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovia.filter.FilterFactory;
import com.ixvovia.filter.FilterItem;
import com.ixvovia.photogrid.data.ShotDataManager;
import com.ixvovia.photogrid.ui.GridIndicatorView;
import com.ixvovia.photogrid.ui.GridTemplatesLayout;

import jp.co.cyberagent.android.gpuimage.a_2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import torsavia.photoeditor.errorreport.ToastUtil;
import torsavia.photoeditor.fragment.BaseFragment;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.camera.CameraEngine;
import torsavia.photoeditor.selfiecamera.camera.CameraFacing;
import torsavia.photoeditor.selfiecamera.camera.CameraManager;
import torsavia.photoeditor.selfiecamera.camera.CameraWrapper;
import torsavia.photoeditor.selfiecamera.camera.FlashMode;
import torsavia.photoeditor.selfiecamera.camera.PhotoCallback;
import torsavia.photoeditor.selfiecamera.camera.PreviewScaleType;
import torsavia.photoeditor.selfiecamera.camera.entity.CameraProperties;
import torsavia.photoeditor.selfiecamera.capture.CaptureManager;
import torsavia.photoeditor.selfiecamera.data.ImageData;
import torsavia.photoeditor.selfiecamera.filter.ui.FilterListLayout;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;
import torsavia.photoeditor.selfiecamera.ui.CameraConfirmLayout;
import torsavia.photoeditor.selfiecamera.ui.CameraConfirmListener;
import torsavia.photoeditor.selfiecamera.ui.CountDownView;
import torsavia.photoeditor.selfiecamera.ui.VerticalSeekBar;
import torsavia.photoeditor.selfiecamera.util.OrientationManager;

/**
 * The camera screen: live preview, shutter (with countdown), flash, camera switch, zoom, tap to
 * focus, filters and grid shots. Capture state 1 runs from the shutter message (0) until the
 * photo is in hand (3); touchState 1 lets preview gestures through.
 */
public class CameraPreviewFragment extends BaseFragment implements View.OnClickListener, CameraConfirmListener {
    /**
     * Timer choices in seconds, in the order the timer button cycles through them; 0 means the
     * shot is taken at once.
     */
    private static final int[] COUNT_DOWN_TIMES = {0, 3, 5, 10};

    final CameraPreviewHandler uiHandler = new CameraPreviewHandler(this);
    final CameraRefreshRunnable cameraRefreshTask = new CameraRefreshRunnable(this);
    final HideIndicatorRunnable hideIndicatorRunnable = new HideIndicatorRunnable(this);
    Runnable captureTask;
    /**
     * switchCamera clears this for 500 ms; while it is false, onClick ignores every button except
     * settings.
     */
    boolean touchEnabled = true;
    /**
     * A value of 1 lets preview gestures through; setCaptureState derives it from the capture
     * state, onCameraReady sets it to 1 and onPause sets it to 0.
     */
    int touchState;
    View overlayView;
    View tipView;
    ViewGroup rootLayout;
    VerticalSeekBar zoomSeekBar;
    CameraEngine frameSource;
    /**
     * Set while a snapshot waits for a preview frame; volatile so that writes made on another
     * thread are seen by the main-thread poll.
     */
    volatile boolean awaitingFrame;
    /**
     * pollSnapshotFrame starts the conversion only once this is true.
     */
    volatile boolean frameCaptured;
    /**
     * Keeps pollSnapshotFrame from starting a second conversion if it is polled again after the
     * first one began.
     */
    boolean snapshotInProgress;
    View indicatorView;
    Animation indicatorHideAnimation;
    GridTemplates gridTemplates;

    private CaptureSession session;
    private FilterFactory filterFactory;
    private int filterType;
    private int captureState;
    private Animation indicatorShowAnimation;
    private View previewLayout;
    private View previewView;
    private CountDownView countDownView;
    private GridIndicatorView gridIndicatorView;
    private GridTemplatesLayout gridTemplatesLayout;
    private FilterListLayout filterListLayout;
    private CameraConfirmLayout confirmLayout;
    private View controlsLayout;
    private ImageView flashButton;
    private ImageView timerButton;
    private ImageView switchButton;
    private ImageView shutterButton;

    /**
     * The camera delivers the JPEG bytes here; they are wrapped and handed to the main thread as a
     * CapturePhotoAction, so the rest of the capture runs there.
     */
    private final PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotoTaken(byte[] data, CameraWrapper wrapper) {
            ImageData photo = new ImageData();
            photo.setContent(data);
            AndroidSchedulers.mainThread().createWorker().schedule(new CapturePhotoAction(CameraPreviewFragment.this, photo));
        }
    };

    @Override
    protected String getLogTag() {
        return "CameraPreviewFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CameraActivity; the session is the activity's own object, so every
        // change made here is seen by the activity too.
        session = ((CameraActivity) activity).getSession();
        filterFactory = new FilterFactory(appContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = (ViewGroup) view;
        previewLayout = view.findViewById(R.id.camera_preview_layout);
        previewView = view.findViewById(R.id.camera_preview);
        countDownView = (CountDownView) view.findViewById(R.id.camera_count_down);
        zoomSeekBar = (VerticalSeekBar) view.findViewById(R.id.camera_zoom_bar);
        indicatorView = view.findViewById(R.id.camera_zoom_indicator);
        gridIndicatorView = (GridIndicatorView) view.findViewById(R.id.camera_grid_indicator);
        gridTemplatesLayout = (GridTemplatesLayout) view.findViewById(R.id.camera_grid_templates);
        filterListLayout = (FilterListLayout) view.findViewById(R.id.camera_filter_list);
        confirmLayout = (CameraConfirmLayout) view.findViewById(R.id.camera_confirm);
        controlsLayout = view.findViewById(R.id.camera_controls);
        flashButton = (ImageView) view.findViewById(R.id.camera_flash);
        timerButton = (ImageView) view.findViewById(R.id.camera_timer);
        switchButton = (ImageView) view.findViewById(R.id.camera_switch);
        shutterButton = (ImageView) view.findViewById(R.id.camera_shutter);
        for (int id : new int[]{R.id.camera_flash, R.id.camera_timer, R.id.camera_switch, R.id.camera_shutter,
                R.id.camera_grid_button, R.id.camera_filter_button, R.id.camera_settings}) {
            view.findViewById(id).setOnClickListener(this);
        }

        a_2 renderer = new a_2(activity);
        renderer.setFrameDrawnListener(new FrameUpdateCallback(this));
        frameSource = new CameraEngine(activity, PreviewScaleType.FitToParent, renderer);

        countDownView.setCountDownFinishedListener(new CameraPreviewCallback(this));
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        previewLayout.setOnTouchListener(new PreviewTouchListener(this));
        indicatorShowAnimation = new AlphaAnimation(0f, 1f);
        indicatorShowAnimation.setDuration(200);
        indicatorShowAnimation.setAnimationListener(new IndicatorAnimationListener(this));
        indicatorHideAnimation = new AlphaAnimation(1f, 0f);
        indicatorHideAnimation.setDuration(300);
        confirmLayout.setCameraConfirmListener(this);
        filterListLayout.setFilterListener(new FilterSelectListener(this));
        // The last chosen filter is restored from preferences; it reaches the camera when
        // onCameraReady calls setFilterType.
        filterType = AppPreferences.getEffectFilter(appContext);
        filterListLayout.setFilterType(filterType);
        gridTemplatesLayout.setListener(new FilterPickerListener(this));
        gridTemplates = new GridTemplates(gridIndicatorView, gridTemplatesLayout, session);
        gridTemplates.refresh();
        // A reshot continues at session.currentPhoto; otherwise the next cell follows the photos
        // already taken, e.g. two saved paths put the indicator on cell 2.
        gridIndicatorView.setPosition(session.reshot ? session.currentPhoto : session.photoFilePaths.size());
        updateTimerIcon();

        tipView = view.findViewById(R.id.camera_filter_tip);
        // The tip shows while the "FilterTip" preference (default true) is true. As overlayView it
        // is what dismissOverlay fades, and it takes focus so that PreviewKeyListener receives key
        // events.
        if (AppPreferences.getBooleanPref(appContext, "FilterTip", true)) {
            overlayView = tipView;
            tipView.setVisibility(View.VISIBLE);
            tipView.setOnClickListener(new FilterTipClickListener(this));
            tipView.setOnKeyListener(new PreviewKeyListener(this));
            tipView.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is resumed when inflateFailed is set, since every step uses views found in
        // onViewCreated.
        if (inflateFailed) {
            return;
        }
        // Posted rather than run inline, so the camera work happens after this callback returns.
        rootLayout.post(new ResumeRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inflateFailed) {
            return;
        }
        // Cancelling the countdown and dropping captureTask keep a shot from firing after pause;
        // removing every handler message also stops the 30 ms snapshot poll and any pending
        // timeout.
        countDownView.cancel();
        captureTask = null;
        awaitingFrame = false;
        uiHandler.removeCallbacksAndMessages(null);
        setCaptureState(0);
        touchState = 0;
        // The preview is stopped before the camera is released, the same order switchCamera uses.
        frameSource.stopPreview();
        frameSource.releaseCamera();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Settings stays usable during a capture; every other button is ignored while touch is
        // disabled or a capture is running (state not 0).
        if (id == R.id.camera_settings) {
            ((CameraActivity) activity).openSettings();
        } else if (!touchEnabled || captureState != 0) {
            return;
        } else if (id == R.id.camera_shutter) {
            startCapture();
        } else if (id == R.id.camera_flash) {
            switchFlashMode();
        } else if (id == R.id.camera_timer) {
            int time = AppPreferences.getCountDownTime(appContext);
            int i = 0;
            // Finds the index of the current time. An unknown value leaves i at 4, and (4+1)%4
            // gives 3 s. For example, 5 is at index 2 and moves to 10; 10 is at index 3 and wraps
            // to 0 (off).
            while (i < COUNT_DOWN_TIMES.length && COUNT_DOWN_TIMES[i] != time) {
                i++;
            }
            AppPreferences.setCountDownTime(appContext, COUNT_DOWN_TIMES[(i + 1) % COUNT_DOWN_TIMES.length]);
            updateTimerIcon();
        } else if (id == R.id.camera_switch) {
            switchCamera();
        } else if (id == R.id.camera_grid_button) {
            // Read before closeFilterPanel, which also hides the templates; reading it afterwards
            // would always see GONE, and the picker would never close.
            boolean open = gridTemplatesLayout.getVisibility() == View.VISIBLE;
            closeFilterPanel();
            gridTemplatesLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        } else if (id == R.id.camera_filter_button) {
            if (filterListLayout.getVisibility() == View.VISIBLE) {
                closeFilterPanel();
            } else {
                openFilterPanel();
            }
        }
    }

    /**
     * The pending capture runs at once, or when the countdown set in the timer ends.
     */
    private void startCapture() {
        // Ignores the press while a capture is already pending, a countdown is running or no
        // camera is open; onPause clears captureTask.
        if (captureTask != null || countDownView.isCounting() || frameSource.getCamera() == null) {
            return;
        }
        captureTask = new Runnable() {
            @Override
            public void run() {
                // Message 0 starts the capture on the handler, so the immediate path and the
                // countdown path enter it the same way.
                uiHandler.sendEmptyMessage(0);
            }
        };
        int time = AppPreferences.getCountDownTime(appContext);
        if (time > 0) {
            countDownView.startCountDown(time);
        } else {
            captureTask.run();
        }
    }

    void onCountDownFinished() {
        // captureTask is null after onPause, so a countdown that finishes late does nothing.
        if (captureTask != null) {
            captureTask.run();
        }
    }

    /**
     * Snapshot mode (a preview at least as large as the picture) waits for the next preview frame;
     * otherwise the camera takes a JPEG.
     */
    void onCaptureStart() {
        // The properties are built fresh for each shot: the filter comes from the current choice,
        // the orientation from the JPEG rotation at this moment and the facing from the open
        // camera; the other fields keep their defaults.
        session.deviceOrientation = OrientationManager.getInstance().getDeviceOrientation();
        // Snapshot mode is decided for each shot from the current preview and picture sizes.
        session.snapshot = frameSource.isPreviewLargerThanPicture();
        CameraProperties properties = new CameraProperties();
        properties.setFilterId(filterType);
        properties.setOrientation(frameSource.getJpegRotation());
        properties.setCameraFacing(frameSource.isFrontCamera() ? CameraFacing.FRONT_CAMERA : CameraFacing.BACK_CAMERA);
        session.setCameraProperties(properties);
        if (session.snapshot) {
            // frameCaptured is reset before awaitingFrame is set, so a true value left from an
            // earlier shot is not taken as this shot's frame.
            frameCaptured = false;
            awaitingFrame = true;
            pollSnapshotFrame();
        } else {
            frameSource.capturePhoto(photoCallback);
        }
    }

    void setCaptureState(int state) {
        captureState = state;
        // Only the idle state (0) enables the shutter and preview gestures; any other state blocks
        // both.
        touchState = state == 0 ? 1 : 0;
        shutterButton.setEnabled(state == 0);
    }

    void onCaptureStop() {
        // Drops the pending message 100; cancelCaptureTimeout does the same.
        uiHandler.removeMessages(100);
    }

    /**
     * No preview frame came within a second of the shutter.
     */
    void onCaptureTimeout() {
        // Acts only if the frame is still awaited. Clearing awaitingFrame and message 1 ends the
        // poll, the error resets an unfinished grid run, and updateCaptureState sends message 3.
        if (awaitingFrame) {
            awaitingFrame = false;
            uiHandler.removeMessages(1);
            showSaveError();
            updateCaptureState();
        }
    }

    /**
     * Polls for the frame a snapshot waits on, then converts and saves it off the main thread.
     */
    void pollSnapshotFrame() {
        // Runs on each message 1. Once a frame is in and no conversion is running, the pipeline
        // starts; otherwise, while the frame is still awaited, it checks again in 30 ms, so a
        // frame is picked up at most about 30 ms after it arrives.
        if (frameCaptured && !snapshotInProgress) {
            snapshotInProgress = true;
            // The target image entry is created now and handed to both the conversion and
            // CapturePhotoObserver.
            ImageData photo = session.createImageFile();
            Camera.Size size = frameSource.getPreviewSize();
            // The frame read and the conversion run on an io thread, and the result is observed on
            // the main thread. The rotation is read while the chain is built, so it reflects the
            // device at capture time.
            Observable.create(new SnapshotSubscriber(this, size)).subscribeOn(Schedulers.io())
                    .flatMap(new CapturePhotoFunction(this, photo, size, frameSource.getJpegRotation()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CapturePhotoObserver(this, photo));
        } else if (awaitingFrame) {
            uiHandler.sendEmptyMessageDelayed(1, 30);
        }
    }

    void cancelCaptureTimeout() {
        uiHandler.removeMessages(100);
    }

    void updateCaptureState() {
        uiHandler.sendEmptyMessage(3);
    }

    /**
     * The main-thread step of a JPEG capture: the bytes are saved under a new session photo name.
     */
    void capturePhoto(ImageData photo) {
        // Sent before the isAdded check, so the capture state still moves on when the fragment is
        // detached.
        updateCaptureState();
        if (!isAdded()) {
            return;
        }
        // Null or empty bytes count as a failed shot.
        if (photo.getContent() == null || photo.getContent().length == 0) {
            showSaveError();
            return;
        }
        // Each save gets the name of a fresh session image file.
        String name = session.createImageFile().getName();
        CaptureManager.getInstance().savePhoto(appContext, photo.getContent(), name, new PhotoSaveCallback(this));
    }

    /**
     * Marks the photo done. A filled grid opens the preview (or, for another app, the confirm
     * bar); otherwise the indicator moves to the next cell.
     */
    void onPhotoSaved(String path) {
        // A path with no entry in photoProperties is ignored, so only photos the session knows
        // about are counted.
        if (!session.photoProperties.containsKey(path)) {
            return;
        }
        session.markProcessed(path);
        // The run is complete on a reshot, or when the saved paths reach the template's photo
        // count. For example, with a four-photo template the indicator moves after saves 1 to 3,
        // and the fourth save finishes the run.
        if (session.reshot || session.photoFilePaths.size() >= ShotDataManager.getInstance().getPhotoCount(session.gridTemplate)) {
            // Saves can finish out of order, so only a call that finds allReady true opens the
            // preview or the confirm bar.
            if (session.allReady()) {
                session.reshot = false;
                if (session.fromOtherApp) {
                    controlsLayout.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    ((CameraActivity) activity).showPhotoPreview();
                }
            }
        } else {
            gridIndicatorView.startTransition();
        }
    }

    /**
     * A failed photo would leave the grid waiting for ever, so the run starts again.
     */
    void showSaveError() {
        ToastUtil.show(appContext, R.string.save_fail_text);
        // When every photo is already ready, the run is left intact; otherwise the photos are
        // cleared and the indicator returns to cell 0.
        if (!session.allReady()) {
            session.clearPhotos();
            session.reshot = false;
            gridIndicatorView.setPosition(0);
        }
    }

    @Override
    public void onReshot(View v) {
        session.clearPhotos();
        gridIndicatorView.setPosition(0);
        confirmLayout.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onConfirm(View v) {
        ((CameraActivity) activity).showPhotoPreview();
    }

    /**
     * Opens the camera stored as the camera type and starts its preview at the size of the
     * preview area.
     */
    void restartPreview() {
        // Callers can reach here after onPause; opening the camera then would hold it while the
        // fragment is paused.
        if (!isResumed()) {
            return;
        }
        try {
            // The camera type preference holds a camera id; switchCamera stores the next id there.
            frameSource.openCamera(AppPreferences.getCameraType(appContext));
            // Before the first layout the preview area is taken as the whole display.
            boolean laidOut = previewLayout.getWidth() > 0;
            frameSource.setupPreview(previewView, laidOut ? previewLayout.getWidth() : getResources().getDisplayMetrics().widthPixels,
                    laidOut ? previewLayout.getHeight() : getResources().getDisplayMetrics().heightPixels);
            frameSource.startPreview();
            // Message 5 is sent only after the preview has started; any failure instead releases
            // the camera and shows an error.
            uiHandler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
            frameSource.releaseCamera();
            ToastUtil.show(appContext, R.string.error_text);
        }
    }

    void onCameraReady() {
        // Flash is offered only for a back camera that supports it.
        flashButton.setVisibility(frameSource.isFlashSupported() && !frameSource.isFrontCamera() ? View.VISIBLE : View.GONE);
        updateFlashIcon();
        switchButton.setVisibility(frameSource.canSwitchCamera() ? View.VISIBLE : View.GONE);
        zoomSeekBar.setMax(frameSource.getMaxZoom());
        // The zoom bar restarts at 0 for each camera, with its maximum taken from the newly opened
        // camera.
        zoomSeekBar.setProgress(0);
        zoomSeekBar.setVisibility(frameSource.isZoomSupported() ? View.VISIBLE : View.GONE);
        // The chosen filter is applied again on every camera start.
        setFilterType(filterType);
        // Preview gestures are allowed only once the camera is set up.
        touchState = 1;
    }

    private void switchCamera() {
        touchEnabled = false;
        CameraManager manager = CameraManager.getInstance();
        // Cycles through camera ids; e.g. with two cameras, id 1 wraps to 0.
        AppPreferences.setCameraType(appContext, (manager.getCurrentCameraId() + 1) % manager.getNumberOfCameras());
        // The current camera is stopped and released before restartPreview opens the next one.
        frameSource.stopPreview();
        frameSource.releaseCamera();
        restartPreview();
        // Buttons stay blocked for 500 ms, so repeated taps cannot start another switch while the
        // camera opens.
        uiHandler.postDelayed(new EnableTouchRunnable(this), 500);
    }

    void enableTouch() {
        touchEnabled = true;
    }

    private void switchFlashMode() {
        FlashMode next;
        // The cases are FlashModeSwitchMap values looked up by the mode's ordinal, not ordinals;
        // updateFlashIcon reads the same map, so the two switches have to change together.
        switch (FlashModeSwitchMap.flashModeSwitchMap[frameSource.getFlashMode().ordinal()]) {
            case 1:
                next = FlashMode.ON;
                break;
            case 2:
                next = FlashMode.AUTO;
                break;
            default:
                next = FlashMode.OFF;
                break;
        }
        frameSource.setFlashMode(next);
        updateFlashIcon();
    }

    private void updateFlashIcon() {
        switch (FlashModeSwitchMap.flashModeSwitchMap[frameSource.getFlashMode().ordinal()]) {
            case 2:
                flashButton.setImageResource(R.drawable.camera_flash_on);
                break;
            case 3:
                flashButton.setImageResource(R.drawable.camera_flash_auto);
                break;
            default:
                flashButton.setImageResource(R.drawable.camera_flash_off);
                break;
        }
    }

    private void updateTimerIcon() {
        switch (AppPreferences.getCountDownTime(appContext)) {
            case 3:
                timerButton.setImageResource(R.drawable.camera_timer_3);
                break;
            case 5:
                timerButton.setImageResource(R.drawable.camera_timer_5);
                break;
            case 10:
                timerButton.setImageResource(R.drawable.camera_timer_10);
                break;
            // 0, and any value not in the list, shows the off icon.
            default:
                timerButton.setImageResource(R.drawable.camera_timer_off);
                break;
        }
    }

    void applyZoom(int level) {
        frameSource.setZoom(level);
    }

    /**
     * Moves the bar as well as the camera, for zoom changes that do not come from the bar itself.
     */
    void setZoomProgress(int level) {
        zoomSeekBar.setProgress(level);
        frameSource.setZoom(level);
    }

    /**
     * Shows the zoom level, then hides it a second after the last change.
     */
    void updateIndicator(int level) {
        if (!frameSource.isZoomSupported()) {
            return;
        }
        ((TextView) indicatorView).setText(getString(R.string.camera_zoom_level, level));
        // Only one hide may be pending, so the old one is removed first.
        uiHandler.removeCallbacks(hideIndicatorRunnable);
        if (indicatorView.getVisibility() == View.VISIBLE) {
            // While the indicator is visible, any running animation is cleared and the hide is
            // pushed to one second after this change; a hidden indicator fades in over 200 ms
            // instead.
            indicatorView.clearAnimation();
            indicatorView.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(hideIndicatorRunnable, 1000L);
        } else {
            indicatorView.startAnimation(indicatorShowAnimation);
        }
    }

    void beginZoomDrag() {
        zoomSeekBar.setPressed(true);
    }

    void endZoomDrag() {
        zoomSeekBar.setPressed(false);
    }

    void autoFocus() {
        try {
            frameSource.autoFocus();
        } catch (RuntimeException e) {
            // autoFocus released the camera; open it again.
            uiHandler.sendEmptyMessage(6);
        }
    }

    void applyFilter(FilterItem item) {
        filterType = item.getIndex();
        AppPreferences.setEffectFilter(appContext, filterType);
        setFilterType(filterType);
    }

    private void setFilterType(int type) {
        // Before layout the width is 0, so at least 1 is passed; the filter type is narrowed to a
        // byte.
        frameSource.getRenderer().setFilter(filterFactory.createFilterByType((byte) type, Math.max(1, previewLayout.getWidth())));
    }

    void showPreviousFilter() {
        int count = filterFactory.getFilterNames().size();
        // Adding count keeps the value non-negative: filter 0 of 10 goes to 9.
        selectFilter((filterType + count - 1) % count);
    }

    void showNextFilter() {
        // Wraps to 0 after the last filter.
        selectFilter((filterType + 1) % filterFactory.getFilterNames().size());
    }

    /**
     * Stores, highlights, applies and names the filter in one step, so the preference, the list
     * and the preview stay in step.
     */
    private void selectFilter(int type) {
        filterType = type;
        AppPreferences.setEffectFilter(appContext, type);
        filterListLayout.setFilterType(type);
        setFilterType(type);
        updateFilterDisplay();
    }

    void updateFilterDisplay() {
        // The filter name is shown as text in the countdown view.
        countDownView.showText(filterFactory.getFilterName(filterType));
    }

    void openFilterPanel() {
        // The tip overlay and the template picker make way for the filter list.
        dismissOverlay();
        gridTemplatesLayout.setVisibility(View.GONE);
        filterListLayout.setVisibility(View.VISIBLE);
    }

    void closeFilterPanel() {
        filterListLayout.setVisibility(View.GONE);
        gridTemplatesLayout.setVisibility(View.GONE);
    }

    /**
     * A new template starts a new run of photos.
     */
    void resetGridPhotos() {
        session.clearPhotos();
        session.reshot = false;
        gridIndicatorView.setPosition(0);
    }

    boolean dismissOverlay() {
        // Returns false when there is no overlay, so callers know whether a fade was started.
        if (overlayView == null) {
            return false;
        }
        overlayView.animate().alpha(0f).setListener(new OverlayRemoveAnimatorListener(this));
        return true;
    }

    void hideOverlay() {
        // Fades the tip only while it is attached and on screen; otherwise nothing happens.
        if (tipView != null && tipView.getParent() != null && tipView.isShown()) {
            tipView.animate().alpha(0f).setListener(new OverlayAnimatorListener(this));
        }
    }
}

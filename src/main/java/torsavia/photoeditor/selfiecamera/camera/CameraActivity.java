/*
 * Single activity hosting the camera flow in one container: the camera fragment by default, the
 * photo preview after a shot, and the ratio editor as a back-stack entry over the preview. It owns
 * one CaptureSession and hands that same instance to every fragment it creates or finds again
 * after recreation, and it saves the session into the instance state so a recreated activity gets
 * it back. The orientation listener runs only while the activity is resumed, and key events and
 * activity results go to the preview only when it is the fragment on screen.
 */
package torsavia.photoeditor.selfiecamera.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.ixvovia.photogrid.shotitem.ItemManager;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.fragment.CameraPreviewFragment;
import torsavia.photoeditor.selfiecamera.camera.fragment.InstagramAdjustFragment;
import torsavia.photoeditor.selfiecamera.camera.fragment.PhotoPreviewFragment;
import torsavia.photoeditor.selfiecamera.common.BaseActivity;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.session.AutoSaveState;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;
import torsavia.photoeditor.selfiecamera.util.OrientationManager;

/**
 * The launcher and the IMAGE_CAPTURE / STILL_IMAGE_CAMERA target. It owns the capture session and
 * shows the camera, the photo preview or, over the preview, the Instagram ratio editor.
 */
public class CameraActivity extends BaseActivity {
    /**
     * The tags let initLayout find the preview and the ratio editor again after the system
     * recreates the activity.
     */
    private static final String TAG_CAMERA = "camera";
    private static final String TAG_PREVIEW = "preview";
    private static final String TAG_RATIO = "ratio";

    /**
     * Final and created with the activity, so every fragment holds the same session object.
     */
    private final CaptureSession session = new CaptureSession();

    /**
     * The session is restored before super.onCreate, where restored fragments attach and read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            session.restoreState(savedInstanceState);
        } else {
            // Only a first launch reads the intent; a restored session already carries
            // fromOtherApp.
            String action = getIntent().getAction();
            session.fromOtherApp = MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                    || MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action);
            // A new session starts from the grid template saved in preferences.
            session.setGridTemplate(AppPreferences.getGridTemplateType(this));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_camera);
        // Stops when viewFailed is set, since the container and fragments looked up below would
        // not exist.
        if (viewFailed) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        // A preview restored by the fragment manager after recreation did not come through
        // showPhotoPreview, so it is bound to this activity's session here.
        PhotoPreviewFragment preview = (PhotoPreviewFragment) manager.findFragmentByTag(TAG_PREVIEW);
        if (preview != null) {
            bindPreview(preview);
        }
        InstagramAdjustFragment ratioEditor = (InstagramAdjustFragment) manager.findFragmentByTag(TAG_RATIO);
        // The same goes for a restored ratio editor, which needs the current session.
        if (ratioEditor != null) {
            ratioEditor.setSession(session);
        }
        // Only an empty container gets a camera fragment, so a restored preview or editor is not
        // replaced.
        if (manager.findFragmentById(R.id.camera_fragment_container) == null) {
            showCameraFragment();
        }
    }

    public CaptureSession getSession() {
        return session;
    }

    public void showCameraFragment() {
        // commitAllowingStateLoss lets the switch happen even after onSaveInstanceState; such a
        // late change may be lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.camera_fragment_container, new CameraPreviewFragment(), TAG_CAMERA)
                .commitAllowingStateLoss();
    }

    public void showPhotoPreview() {
        PhotoPreviewFragment preview = new PhotoPreviewFragment();
        // Bound before the transaction so the fragment already has its session when it attaches.
        bindPreview(preview);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.camera_fragment_container, preview, TAG_PREVIEW)
                .commitAllowingStateLoss();
    }

    private void bindPreview(PhotoPreviewFragment preview) {
        preview.setSession(session);
        // The preview is given the activity's inherited cameraHelper as its controller.
        preview.setBoundController(cameraHelper);
        // The preview starts rotated to the orientation the session recorded.
        preview.setRotation(session.deviceOrientation);
    }

    public void openRatioEditor() {
        InstagramAdjustFragment ratioEditor = new InstagramAdjustFragment();
        ratioEditor.setSession(session);
        // addToBackStack means Back pops the editor and the preview returns to the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.camera_fragment_container, ratioEditor, TAG_RATIO)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Clears the session and the canvas for a new shot; the request of another app stays.
     */
    public void resetPreviewState() {
        // The shared item manager is cleared together with the session's photos, so the canvas
        // drops the old shot's items.
        ItemManager.getInstance().clearItems();
        session.clearPhotos();
        session.reshot = false;
        session.capturedPhotoPath = null;
        // A fresh AutoSaveState replaces the previous shot's.
        session.setAutoSaveState(new AutoSaveState());
    }

    @Override
    public void openSettings() {
        super.openSettings();
    }

    private PhotoPreviewFragment getShownPreview() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        // Returns null whenever the container holds the camera or the ratio editor.
        return fragment instanceof PhotoPreviewFragment ? (PhotoPreviewFragment) fragment : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PhotoPreviewFragment preview = getShownPreview();
        // The preview gets the key first; the default handling runs only when no preview is shown
        // or the preview returns false.
        return preview != null && preview.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** Instagram is started by this activity (util/ShareHelper, request 1); the preview asks for its storage permission. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPreviewFragment preview = getShownPreview();
        if (preview != null) {
            // Only a preview on screen gets the result; when the camera or the editor is shown,
            // the result stops after super.
            preview.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps the orientation sensor off while the
        // activity is in the background.
        OrientationManager.getInstance().startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OrientationManager.getInstance().stopListening();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the same bundle that onCreate later passes to restoreState.
        session.saveState(outState);
    }
}

/*
 * Drives the photo preview screen from the messages posted to it. These come from the edit text
 * fragment, which is handed fragment.previewHandler, from the grid load result and from the save
 * flow. Codes 1 to 9 edit text, doodles and selection through ItemManager and GridShotHelper and
 * redraw the grid. 1001 and 1000 handle the grid load outcome, 1002 a finished save, and 65535
 * resets editing.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ixvovia.photogrid.GridShotHelper;
import com.ixvovia.photogrid.data.TextFeature;
import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.shotitem.ItemManager;

import torsavia.photoeditor.errorreport.ToastUtil;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.preferences.AppState;

class PhotoPreviewHandler extends Handler {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHandler(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked first so that no case reaches the views or the activity of a detached fragment.
        if (!fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.photoGridView.invalidate();
                break;
            case 2:
                // Opening the text editor hides the image edit controls and blocks item touches.
                // Case 4 undoes both when the editor closes.
                fragment.editControlView.setEditImageLayoutVisibility(View.GONE);
                ItemManager.getInstance().setTouchEnabled(false);
                // msg.obj is turned into text with String.valueOf, so a null obj arrives as the
                // text null.
                torsavia.photoeditor.fragment.FragmentLauncher.showEditTextFragment(fragment.getActivity(), fragment.previewHandler, String.valueOf(msg.obj));
                fragment.photoGridView.invalidate();
                break;
            case 3:
                // msg.obj must be a TextFeature or the cast throws ClassCastException. The feature
                // is sized to the shared preview rectangle.
                GridShotHelper.applyTextFeature(SelfieApplication.getContext(), (TextFeature) msg.obj, AppState.previewRect.width(), AppState.previewRect.height());
                fragment.photoGridView.setIsShowEditBtnEnalbed(true);
                fragment.photoGridView.invalidate();
                break;
            case 4:
                ItemManager.getInstance().setTouchEnabled(true);
                torsavia.photoeditor.fragment.FragmentLauncher.removeFragment(fragment.getActivity(), "EditTextFragment");
                // An arg1 of 1 shows the edit layout after a short delay.
                fragment.editControlView.setEditImageLayoutVisibilityDelayed(View.VISIBLE, msg.arg1 == 1);
                break;
            case 5:
                // With no obj the draw control button is enabled. A non-Boolean obj fails the
                // cast.
                boolean hasText = true;
                if(msg.obj != null) {
                    hasText = (boolean) msg.obj;
                }
                fragment.photoGridView.setEnabledDrawControlBtn(hasText);
                fragment.photoGridView.invalidate();
                break;
            case 6:
                GridShotHelper.addDoodle(SelfieApplication.getContext(), AppState.previewRect.width(), AppState.previewRect.height(), fragment);
                fragment.photoGridView.invalidate();
                break;
            case 7:
                ItemManager.getInstance().clearSelection();
                break;
            case 8:
                GridShotHelper.undoDoodle();
                // The undo button is hidden only when no doodle paths remain after this undo.
                boolean hasShotItem = ShotItemChecks.hasDoodlePaths();
                if (!hasShotItem) {
                    if (fragment.editControlView != null) {
                        fragment.editControlView.setUndoDoodleVisibility(View.GONE);
                    }
                }
                fragment.photoGridView.invalidate();
                break;
            case 9:
                // defaults to opaque red
                int color = Color.RED;
                if (msg.obj != null) {
                    // A non-null obj must be a boxed Integer color, for example 0xFF00FF00 for
                    // opaque green.
                    color = (int) msg.obj;
                }
                GridShotHelper.setDoodleColor(color);
                fragment.photoGridView.invalidate();
                break;
            case 65535:
                fragment.resetEditState();
                break;
            case 1001:
                fragment.setEditEnabled(true);
                // arg1 == 1 means keep the progress, as set by the grid load result. Only the
                // editor is re-enabled and the reloaded grid redrawn then.
                fragment.refreshGridView(msg.arg1 == 1);
                if (1 != msg.arg1) {
                    fragment.hideProgress(fragment.photoGridView);
                    fragment.showBottomLayout();
                    fragment.updateWatermark();
                    fragment.resumeEditor();
                    boolean autoSaveStarted = fragment.startFirstAutoSave();
                    // The save icon animation runs only when the first auto save was started during
                    // the animate stage. Otherwise the animate stage is ended.
                    if (autoSaveStarted && fragment.session.getAutoSaveState().isAnimateStage()) {
                        fragment.animateSaveButton();
                    } else {
                        fragment.session.getAutoSaveState().setAnimateStage(false);
                        fragment.updateSaveButtonIcon();
                    }
                    Log.e("PhotoPreview", "hasSendAutoSaveMsg=" + autoSaveStarted);
                }
                break;
            case 1002:
                // The first auto save's Uri is kept as the auto-save path. Any other result goes to
                // the session's uri subject, which the save and share paths wait on. Saving is
                // re-enabled in every case, and the grid, whose bitmaps the export dropped, reloads.
                if (AppPreferences.getAutoSave(fragment.appContext) && fragment.session.getAutoSaveState().getTotalSaveTime() == 1) {
                    // A null Uri from that first save leaves the earlier auto-save path in place.
                    if (msg.obj != null) {
                        fragment.session.getAutoSaveState().setAutoSavePath((Uri) msg.obj);
                    }
                } else {
                    // In this branch a null obj is passed through unchanged.
                    fragment.session.setCapturedPhotoPath((Uri) msg.obj);
                }
                fragment.setSaveEnabled(true);
                fragment.loadImage(true);
                break;
            case 1000:
                // Reached when the grid load result is false. Unlike 1001, it ignores arg1 and
                // always hides the progress before leaving for the camera.
                fragment.hideProgress(fragment.photoGridView);
                ToastUtil.show(fragment.appContext, R.string.error_text);
                fragment.returnToCamera();
                break;
            default:
                break;
        }
    }
}

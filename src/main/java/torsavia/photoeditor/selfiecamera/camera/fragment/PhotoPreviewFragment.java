/*
 * Drives the edit-and-save screen shown after a capture. The captured photos are laid out as a
 * grid plus overlay items (watermark, text, stickers, doodles) held by the shared ItemManager.
 * Saving, sharing and posting to Instagram share one path: drop any stale auto-save file, act at
 * once if a saved file exists, and otherwise start AutoSaveService and wait on the session's
 * uriSubject. The CaptureSession's AutoSaveState counts saves and records edits, and together with
 * the auto-save preference it decides the save button's icon and whether that button saves or
 * deletes. Setup runs in onActivityCreated: views, then layout, then the grid container, then the
 * load.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cc.promote.PromoteManager;
import com.ixvovia.photogrid.data.ShotData;
import com.ixvovia.photogrid.data.ShotDataManager;
import com.ixvovia.photogrid.shotitem.BaseItem;
import com.ixvovia.photogrid.shotitem.DoodleItem;
import com.ixvovia.photogrid.shotitem.DoodlePath;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.ItemActionListener;
import com.ixvovia.photogrid.shotitem.ItemChangeListener;
import com.ixvovia.photogrid.shotitem.ItemManager;
import com.ixvovia.photogrid.shotitem.ItemView;
import com.ixvovia.photogrid.shotitem.OnItemSelectListener;
import com.ixvovia.photogrid.shotitem.TextItem;
import com.ixvovia.photogrid.shotitem.TimedItem;
import com.ixvovia.photogrid.shotitem.WaterMarkItem;
import com.ixvovia.photogrid.helper.ShotItemChecks;

import torsavia.photoeditor.fragment.BaseFragment;
import torsavia.photoeditor.fragment.FragmentLauncher;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.ads.AdConfig;
import torsavia.photoeditor.selfiecamera.ads.BoundController;
import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.capture.CaptureManager;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.preferences.AppState;
import torsavia.photoeditor.selfiecamera.autosave.AutoSaveService;
import torsavia.photoeditor.selfiecamera.service.SelfieResultReceiver;
import torsavia.photoeditor.selfiecamera.session.AutoSaveState;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;
import torsavia.photoeditor.selfiecamera.save.SavePhotoTask;
import torsavia.photoeditor.selfiecamera.ui.PopupDialog;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;
import torsavia.photoeditor.selfiecamera.util.ImageFileNamer;
import torsavia.photoeditor.selfiecamera.util.MediaScanHelper;
import torsavia.photoeditor.selfiecamera.util.PermissionUtil;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;
import torsavia.photoeditor.selfiecamera.util.ViewAnimUtil;
import torsavia.photoeditor.selfiecamera.widget.SelfieEditControlView;
import torsavia.photoeditor.errorreport.AnalyticsUtil;
import torsavia.photoeditor.errorreport.AppInstallChecker;
import torsavia.photoeditor.errorreport.DisplayUtils;
import torsavia.photoeditor.errorreport.ErrorReportLogger;
import torsavia.photoeditor.errorreport.FileDeleteUtil;
import torsavia.photoeditor.errorreport.RateDialog;
import torsavia.photoeditor.errorreport.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoPreviewFragment extends BaseFragment
		implements View.OnClickListener, OnItemSelectListener, ItemActionListener, ItemChangeListener {
	/**
	 * Used as the log tag, the screen name sent to analytics, and the category of every logged
	 * event.
	 */
	private static final String TAG = "PhotoPreview";  
 
	ImageView saveButton;
	ImageView instagramButton;
	private ArrayList<String> paths = new ArrayList<>();
	private ImageView cancelButton;
	ImageView confirmButton;
	ImageView shareButton;
	private ProgressBar progressBar;
	ItemView photoGridView;

	SelfieEditControlView editControlView;
	SavePhotoTask savePhotoTask;
	private ErrorReportLogger eventLogger;
	Subscription loadSubscription;
	Subscription saveSubscription;
	private BoundController boundController;
	/**
	 * One handler is shared by the edit control view, the grid view, the result receiver and the
	 * sticker fragment, so their messages all reach this fragment's handler.
	 */
	Handler previewHandler = new PhotoPreviewHandler(this);
	/**
	 * Set through setRotation before the layout runs; any value not a multiple of 180 makes
	 * computeLayout swap the grid's aspect ratio.
	 */
	private int rotation;
	private SelfieResultReceiver resultReceiver;
	/**
	 * Starts true but is set false in onActivityCreated, so the first onResume after creation
	 * skips resumeEditor and only later resumes call it.
	 */
	private boolean resumed = true;
	private LinearLayout bottomLayout;
	PopupDialog stickerTip;
	CaptureSession session;
	GridContainerItem gridContainerItem;

	public PhotoPreviewFragment() {
		// The logger is built from the app-wide context holder because no activity is attached yet
		// when the constructor runs.
		this.eventLogger = new ErrorReportLogger(AppContextHolder.getInstance().getAppContext());
	}

	/**
	 * Matches the template's stored ratio values exactly, so a 1:1 or 4:5 ratio passes but one
	 * stored as 2:2 or 8:10 would not.
	 */
	private boolean isStandardRatio() {
		ShotData shotData = ShotDataManager.getInstance().getShotData(session.gridTemplate);
		int ratioX = shotData.getRatioX();
		int ratioY = shotData.getRatioY();
		boolean isSquare = ratioX == 1 && ratioY == 1;
		boolean isFourFiveRatio = ratioX == 4 && ratioY == 5;
		return isSquare || isFourFiveRatio;
	}

	/**
	 * Does nothing once the fragment is detached, because getActivity is null then.
	 */
	private void shareToInstagram() {
		if (getActivity() != null) {
			// Only square and 4:5 images are shared to Instagram directly.
			if (!isStandardRatio()) {
				// For any other ratio the ratio editor is opened instead of sharing, with the
				// background blur level set to 2 first.
				AppPreferences.setImageBgBlurLevel(appContext, 2);
				((CameraActivity) getActivity()).openRatioEditor();
			} else {
				if (hasCaptureFile()) {
					deleteCaptureFile();
				}
				if (hasSavedFile()) {
					ShareHelper.shareToApp(getActivity(), "com.instagram.android",
							    session.getCapturedPhotoPath(), "image/*");
				} else {
					// Only one save wait may be active; an older subscription is dropped so its
					// observer can no longer react to a later URI.
					if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
						saveSubscription.unsubscribe();
					}
					// The service is started only when it is not already running, so a save
					// already in progress is joined and not started twice.
					boolean hasService = AppInstallChecker.isServiceRunning(appContext, AutoSaveService.class);
					if (!hasService) {
						startAutoSave();
					}
					// The progress actions run on subscribe and unsubscribe, so the spinner shows
					// while the URI is awaited and is removed when the wait ends, including on
					// onStop.
					saveSubscription = session.uriSubject.doOnUnsubscribe(new PhotoPreviewHideProgressAction(this))
							.doOnSubscribe(new PhotoPreviewShowProgressAction(this))
							.subscribe(new PhotoPreviewInstagramSaveObserver(this));
				}
			}
		}
	}

	/**
	 * Apart from answering, this clears the session's captured path when that file no longer
	 * exists, so later checks and the save icon stop treating it as saved.
	 */
	private boolean hasSavedFile() {
		boolean exists = false;
		if (session.getCapturedPhotoPath() != null) {
			try {
				File file = new File(session.getCapturedPhotoPath().getPath());
				exists = file.exists();
				if (exists) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when the file is missing or the check threw; the stale path is cleared
			// either way.
			session.setCapturedPhotoPath(null);
		}
		return exists;
	}

	/**
	 * Works like hasSavedFile, but on the auto-save path kept in AutoSaveState, which it clears
	 * when that file is gone.
	 */
	private boolean hasCaptureFile() {
		boolean exists = false;
		Uri autoSavePath = session.getAutoSaveState().getAutoSavePath();
		if (autoSavePath != null) {
			try {
				File file = new File(autoSavePath.getPath());
				exists = file.exists();
				if (exists) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			session.getAutoSaveState().setAutoSavePath(null);
		}
		return exists;
	}

	/**
	 * Same flow as saveToLocal, but an existing saved file goes to the system share sheet and the
	 * loading actions and PhotoPreviewSaveObserver handle the wait.
	 */
	private void saveAndShare() {
		if (hasCaptureFile()) {
			deleteCaptureFile();
		}
		if (hasSavedFile()) {
			ShareHelper.shareImage(activity, session.getCapturedPhotoPath(), "image/*");
		} else {
			if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
				saveSubscription.unsubscribe();
			}
			boolean hasService = AppInstallChecker.isServiceRunning(appContext, AutoSaveService.class);
			if (!hasService) {
				startAutoSave();
			}
			saveSubscription = session.uriSubject.doOnUnsubscribe(new PhotoPreviewHideLoadingAction(this))
					.doOnSubscribe(new PhotoPreviewShowLoadingAction(this))
					.subscribe(new PhotoPreviewSaveObserver(this));
		}
	}

	final void showSaveFailToast() {
		if (isAdded()) {
			String message = getString(R.string.save_fail_text);
			int[] position = new int[2];
			// The toast is placed above the save button: if the button's top is at 1700 px and 25
			// dp is 75 px, y is 1700 - 37 = 1663, since 75 / 2 truncates to 37.
			int dp25 = DisplayUtils.dpToPx(appContext, 25.0F);
			getView().findViewById(R.id.btn_save).getLocationOnScreen(position);
			ToastUtil.show(activity, message, Toast.LENGTH_SHORT, position[1] - (dp25 / 2));
		}
	}

	/**
	 * Unsubscribing also runs each chain's doOnUnsubscribe action, which removes its progress
	 * spinner.
	 */
	private void cancelTasks() {
		if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}
		if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
			saveSubscription.unsubscribe();
		}
	}

	/**
	 * Returns true only when a dialog was shown, so the back handlers stay on this screen. With 12
	 * shares and RateShowedTimes 0 it shows and stores 1; at 30 shares with 1 stored it shows and
	 * stores 2; from 31 shares on, or once rated, it never shows.
	 */
	private boolean maybeShowRateDialog() {
		boolean rated = false;
		if (!dialogManager.isDialogShowing()) {
			int shareTimes = AppPreferences.getShareTimes(appContext);
			Log.d(TAG, "Shared times:" + shareTimes);
			if (shareTimes < 31) {
				if (!AppPreferences.isRated(appContext)) {
					int rateShowed = AppPreferences.getIntPref(appContext, "RateShowedTimes", 0);
					if (rateShowed == 0 && shareTimes >= 10) {
						showRateDialog();
						AppPreferences.putInt(appContext, "RateShowedTimes", 1);
						rated = true;
					} else if (rateShowed == 1 && shareTimes >= 30) {
						showRateDialog();
						AppPreferences.putInt(appContext, "RateShowedTimes", 2);
						rated = true;
					}
				}
			}
		}
		return rated;
	}

	private void showRateDialog() {
		if (isAdded()) {
			(new RateDialog(getActivity(), dialogManager)).show();
		}
	}

	/**
	 * Both buttons are wired through listener classes, and the dialog goes to trackDialog.
	 */
	private void showInstagramPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getText(R.string.instagram_permission_tip));
		builder.setNegativeButton(R.string.cancel, new PhotoPreviewDialogCancelListener(this));
		builder.setPositiveButton(R.string.ok, new PhotoPreviewPermissionOkListener(this));
		trackDialog(builder.show());
	}

	/**
	 * Called from onDestroyView so the grid's content is cleared along with the view and no item
	 * stays selected in the shared ItemManager.
	 */
	private void releaseGridResources() {
		if (gridContainerItem != null) {
			gridContainerItem.clear();
		}
		System.gc();
		ItemManager.getInstance().clearSelection();
	}

	/**
	 * Runs after any edit (item changed or removed, doodle selected, reshoot): marks the photo as
	 * edited, stops a pending auto-save and forgets the saved file, so the next save writes a new
	 * image.
	 */
	final void resetEditState() {
		session.getAutoSaveState().setItemChanged(true);
		session.getAutoSaveState().setChangedSinceSave(true);
		// cancelAutoSave checks for a saved file before the path is cleared below. Clearing the
		// path first would make it send the cancel every time.
		cancelAutoSave();
		session.capturedPhotoPath = null;
		// Refreshed here so the button shows the unsaved state as soon as an edit happens.
		updateSaveButtonIcon();
	}

	private Observable<Boolean> createLoadObservable() {
		return Observable.create(new PhotoPreviewGridLoadTask(this));
	}

	final void showStickerTip() {
        // The preference is cleared before the tip is built, so the tip is offered once even if
        // building it throws.
        if (AppPreferences.getStickerTip(appContext)) {
            AppPreferences.setStickerTip(appContext, false);
            try {
				stickerTip = new PopupDialog(activity);
                // The tip anchors to the sticker button, ignores outside touches, and reports its
                // own clearing and touches through the listener and filter classes.
                stickerTip.setAnchorView(getView().findViewById(R.id.sticker_btn)).setPosition(1).setDismissOnTouchOutside(false).setContentLayout(R.layout.sticker_tip_layout).setBackgroundColor(getResources().getColor(R.color.saved_toast_bg_color)).setOverlayEnabled(false).setAnimated(false).setOnClearListener(new PhotoPreviewClearListener(this)).setTouchFilter(new PhotoPreviewTouchFilter(this)).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	final void dismissStickerTip() {
        try {
            if (stickerTip != null) {
                stickerTip.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Reuses the container ItemManager already holds, so its items carry over when the view is
	 * rebuilt; a new one is made and registered only if none exists. Grid size and layout size are
	 * both set to the computed preview size.
	 */
	private void initGridContainer(int width, int height) {
		ItemManager itemManager = ItemManager.getInstance();
		if (gridContainerItem == null) {
			Log.e(TAG, "init GridContainerItem");
			Context context = AppContextHolder.getInstance().getAppContext();
			gridContainerItem = itemManager.getImageGroup();
			if (gridContainerItem == null) {
				gridContainerItem = new GridContainerItem(context);
				itemManager.addItem(gridContainerItem);
			}
		}
		if (gridContainerItem != null) {
			gridContainerItem.setContext(appContext);
			gridContainerItem.setGridWidth(width);
			gridContainerItem.setGridHeight(height);
			gridContainerItem.setLayoutWidth(width);
			gridContainerItem.setLayoutHeight(height);
		}
	}

	final void showSavedToast(Uri imagePath) {
		if (isAdded()) {
			String message = getString(R.string.saved_text);
			int[] position = new int[2];
			int dp25 = DisplayUtils.dpToPx(appContext, 25.0F);
			getView().findViewById(R.id.btn_save).getLocationOnScreen(position);
			ToastUtil.show(activity, message, Toast.LENGTH_SHORT, position[1] - (dp25 / 2));
			// The save count is raised only when the ItemManager holds items, and the first such
			// save posts a refresh 500 ms later.
			if (ShotItemChecks.hasAnyItems()) {
				AutoSaveState autoSaveState = session.getAutoSaveState();
				autoSaveState.setSaveTime(autoSaveState.getSaveTime() + 1);
				if (autoSaveState.getSaveTime() == 1) {
					previewHandler.postDelayed(new DeferredRefreshRunnable(this), 500L);
				}
			}
		}
	}

	/**
	 * The spinner takes the view's place, centred in the same parent, while the view is hidden.
	 */
	final void showProgress(View view) {
		if (!getProgressBar().isShown()) {
			ViewGroup parent = (ViewGroup) view.getParent();
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			// getProgressBar has already detached the bar from any earlier parent, so adding it
			// here cannot fail because it already has one.
			parent.addView(getProgressBar(), layoutParams);
			view.setVisibility(View.GONE);
			if (view == saveButton) {
				Log.d(TAG, "Hide save button");
			}
		}
	}

	/**
	 * Toggles the button's parent FrameLayout, not the button, so each button's whole cell is
	 * shown or removed.
	 */
	private void setParentVisibility(View view, boolean isVisible) {
		((FrameLayout) view.getParent()).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The grid is faded in only when hidden; it is invalidated either way so the new content is
	 * drawn.
	 */
	final void refreshGridView(boolean refresh) {
		if (refresh && photoGridView != null) {
			if (!photoGridView.isShown()) {
				ViewAnimUtil.animateVisibility(photoGridView, true);
			}
			photoGridView.invalidate();
		}
	}

	/**
	 * The position argument is not used: the reshoot starts from the ItemManager's selected
	 * position. The edit state is reset and the camera shown only while the activity is not
	 * finishing.
	 */
	private void finishWithGridResult(int position) {
		if (getActivity() != null) {
			CameraActivity activity = (CameraActivity) getActivity();
			if (isAdded() && !activity.isFinishing()) {
				session.startReshot(ItemManager.getInstance().getSelectedPosition());
				resetEditState();
				activity.showCameraFragment();
			}
		}
	}

	/**
	 * Only when the bar is attached is the view shown again; the field is nulled so the next
	 * showProgress builds a new bar.
	 */
	final void hideProgress(View view) {
		if (progressBar != null && progressBar.getParent() != null) {
			((ViewGroup) progressBar.getParent()).removeView(progressBar);
			view.setVisibility(View.VISIBLE);
			if (view == saveButton) {
				Log.d(TAG, "show save button");
			}
			progressBar = null;
		} else {
			Log.d(TAG, "progress bar is null or it's parent is null, skip hide method.");
		}
	}

	/**
	 * A load still running is never restarted. On a first load (reload false) a spinner replaces
	 * the grid and the grid is hidden; the work runs on the io scheduler and its result is
	 * delivered on the main thread.
	 */
	final void loadImage(boolean reload) {
		Log.e(TAG, "loadImage");

		if ((loadSubscription == null) || loadSubscription.isUnsubscribed()) {
			if (!reload) {
				showProgress(photoGridView);
				ViewAnimUtil.animateVisibility(photoGridView, false);
			}
			loadSubscription = createLoadObservable().subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new PhotoPreviewGridLoadResultAction(this, reload));
		}
	}

	private void showRemoveWaterMarkDialog(BaseItem shotItem) {
		eventLogger.log("Remove water mark");
		AnalyticsUtil.log("Remove water mark");
		AnalyticsTracker.logEvent(appContext, TAG, "RemoveWaterMark", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.remove_water_mark_title);
		builder.setMessage(R.string.remove_water_mark_message);
		builder.setNegativeButton(R.string.cancel, new PhotoPreviewDialogClickListener(this));
		builder.setPositiveButton(R.string.remove, new PhotoPreviewDeleteListener(this, shotItem));
		trackDialog(builder.show());
	}

	/**
	 * Timed sequence: the first step runs, then after 1 s the mapped step, then after another 0.5
	 * s the completion observer, all on the main thread.
	 */
	final void animateSaveButton() {
		Observable.create(new PhotoPreviewShowSaveProgressTask(this)).delay(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				  .flatMap(new PhotoPreviewConfirmMapper(this)).delay(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new PhotoPreviewCompletionObserver(this));
	}

	private void preloadPromoteAd() {
		PromoteManager.getInstance().preload(activity, AdConfig.PROMOTE_APP_ID, "YOUR_PROMOTE_AD_ID");
	}

	final void showPromoteAd() {
		PromoteManager.getInstance().show(getActivity());
	}

	/**
	 * Starts an automatic save only when the preference is on and nothing has been saved yet in
	 * this session. The captured path is cleared first so an older file is not taken as this save.
	 */
	final boolean startFirstAutoSave() {
		if (AppPreferences.getAutoSave(getActivity()) && session.getAutoSaveState().getTotalSaveTime() == 0) {
			session.capturedPhotoPath = null;
			startAutoSave();
			return true;
		}
		return false;
	}

	/**
	 * Each start clears the edited flag and raises the save count, which the save button logic
	 * reads. The receiver, built on previewHandler, lets the service report back; the watermark
	 * preference goes along as an extra.
	 */
	private void startAutoSave() {
		AutoSaveState autoSaveState = session.getAutoSaveState();
		autoSaveState.setChangedSinceSave(false);
		autoSaveState.setTotalSaveTime(autoSaveState.getTotalSaveTime() + 1);
		Intent intent = new Intent(appContext, AutoSaveService.class);
		intent.setAction("torsavia.photoeditor.selfiecamera.autosave.start");
		intent.putExtra("ReceiverTAG", resultReceiver);
		intent.putExtra("torsavia.photoeditor.selfiecamera.exta.watermark", AppPreferences.getWaterMark(appContext));
		appContext.startService(intent);
	}

	final void setEditEnabled(boolean enabled) {
		// Freezing the grid view blocks edits; enabled true unfreezes it.
		photoGridView.setFreezed(!enabled);
	}

	final void setSaveEnabled(boolean enabled) {
		saveButton.setEnabled(enabled);
	}

	// Runs once the auto save animation has ended and the save icon is settled.
	final void onSaveCheckFinished() {
		showStickerTip();
	}

	final void showBottomLayout() {
		if (bottomLayout != null && !bottomLayout.isShown()) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds an indeterminate spinner on first use or after hideProgress has nulled it, and always
	 * returns it detached from any parent.
	 */
	private ProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
			progressBar.setIndeterminate(true);
		}
		if (progressBar != null && progressBar.getParent() != null
				&& progressBar.getParent() instanceof ViewGroup) {
			((ViewGroup) progressBar.getParent()).removeView(progressBar);
		}
		return progressBar;
	}

	/**
	 * The saved toast flag is set only when auto-save is on and exactly one save has run;
	 * currentPhoto is reset to -1 before the activity is asked to show the camera.
	 */
	final void returnToCamera() {
		if (getActivity() != null) {
			session.currentPhoto = -1;
			boolean showToast = AppPreferences.getAutoSave(appContext) && session.getAutoSaveState().getTotalSaveTime() == 1;
			AppPreferences.setSaveToast(appContext, showToast);
			finishActivityResult();
		}
	}

	/**
	 * Preview state is reset even if the activity is finishing; only the switch to the camera
	 * fragment requires a live, attached activity.
	 */
	private void finishActivityResult() {
		if (getActivity() != null) {
			CameraActivity cameraActivity = (CameraActivity) getActivity();
			cameraActivity.resetPreviewState();
			if (isAdded() && !cameraActivity.isFinishing()) {
				cameraActivity.showCameraFragment();
			}
		}
	}

	final void resumeEditor() {
		boundController.onResume();
		boundController.showAdFrame();
	}

	private void pauseEditor() {
		boundController.onPause();
		boundController.hideAdFrame();
	}

	/**
	 * Must run before computeLayout, which resizes the grid view and bottom layout found here. The
	 * bottom bar starts invisible until showBottomLayout is called.
	 */
	private void bindViews() {
		photoGridView = (ItemView) getView().findViewById(R.id.photo_grid_view);
		photoGridView.setOnTouchListener(createTouchListener());
		bottomLayout = (LinearLayout) getView().findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.INVISIBLE);
		instagramButton = (ImageView) getView().findViewById(R.id.btn_instagram);
		editControlView = (SelfieEditControlView) getView().findViewById(R.id.edit_control_view);
		editControlView.setHandler(previewHandler);
		editControlView.setEditControlListener(this);
		((ImageView) getView().findViewById(R.id.btn_back)).setOnClickListener(this);
		saveButton = (ImageView) getView().findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		updateSaveButtonIcon();
		shareButton = (ImageView) getView().findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		cancelButton = (ImageView) getView().findViewById(R.id.btn_cancel);
		confirmButton = (ImageView) getView().findViewById(R.id.btn_confirm);
		photoGridView.setHandler(previewHandler);
		photoGridView.setOnGridActionChangedListener(this);
		updateButtonsForMode();
	}

	/**
	 * When another app launched the camera, only cancel and confirm are offered; otherwise
	 * Instagram, save and share are shown and confirm is hidden.
	 */
	private void updateButtonsForMode() {
		if (session.fromOtherApp) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(this);
			setParentVisibility(confirmButton, true);
			confirmButton.setOnClickListener(this);
			setParentVisibility(instagramButton, false);
			setParentVisibility(saveButton, false);
			setParentVisibility(shareButton, false);
		} else {
			setParentVisibility(instagramButton, true);
			instagramButton.setOnClickListener(this);
			setParentVisibility(saveButton, true);
			saveButton.setOnClickListener(this);
			setParentVisibility(shareButton, true);
			shareButton.setOnClickListener(this);
			cancelButton.setVisibility(View.GONE);
			setParentVisibility(confirmButton, false);
		}
	}

	private View.OnTouchListener createTouchListener() {
		return new PhotoPreviewSwipeListener(this);
	}

	// Fits the grid into the space above the bottom panel and sizes the panel and the ad bar.
	private Rect computeLayout() {
		// Example, taking dpToPx as 3 px per dp: a 1080 x 1920 phone gives maxHeight 1440,
		// bottomHeight 480 and a panel of 150 + 180 = 330. A 1:1 template fits in 1080 x 1080
		// under a 1440 preview, and the bottom layout gets 480 - 150 = 330.
		Rect rect = new Rect();
		int screenWidth = DisplayUtils.getScreenWidth(appContext);
		int maxHeight = (screenWidth * 4) / 3;
		int bottomHeight = DisplayUtils.getScreenHeight(appContext) - maxHeight;
		int adHeight = DisplayUtils.dpToPx(appContext, AppInstallChecker.isTablet(appContext) ? 90.0F : 50.0F); // 底部广告栏
		int bottomPanelHeight = adHeight + DisplayUtils.dpToPx(appContext, 60.0F);
		ShotData shotData = ShotDataManager.getInstance().getShotData(session.gridTemplate);
		float ratio = shotData.getRatioX() * 1.0F / shotData.getRatioY();
		if (rotation % 180 != 0) {
			ratio = 1.0F / ratio;
		}
		int fitHeight = (int) ((screenWidth * 1.0F) / ratio);
		int gridWidth = screenWidth;
		int gridHeight = maxHeight;
		int previewHeight;
		if (bottomHeight > bottomPanelHeight) {
			previewHeight = maxHeight;
			// A tall template is limited by height instead: at 9:16 fitHeight is 1920, over 1440,
			// so the grid becomes 810 x 1440.
			if (fitHeight > maxHeight) {
				gridWidth = (int) (maxHeight * ratio);
			} else {
				gridHeight = fitHeight;
			}
		} else {
			// When the room under a 4:3 preview is smaller than the panel, the preview shrinks
			// instead. On a 1080 x 1600 screen the preview is 1270; a 1:1 grid would be 1270 wide,
			// so it is capped to 1080 x 1080.
			previewHeight = DisplayUtils.getScreenHeight(appContext) - bottomPanelHeight;
			gridHeight = previewHeight;
			gridWidth = (int) (gridHeight * ratio);
			if (gridWidth > screenWidth) {
				gridHeight = (int) ((screenWidth * 1.0F) / ratio);
				gridWidth = screenWidth;
			}
			bottomHeight = bottomPanelHeight;
		}
		FrameLayout previewContainer = (FrameLayout) getView().findViewById(R.id.preview_layout);
		ViewGroup.LayoutParams previewParams = previewContainer.getLayoutParams();
		previewParams.height = previewHeight;
		previewContainer.setLayoutParams(previewParams);
		ViewGroup.LayoutParams gridParams = photoGridView.getLayoutParams();
		gridParams.width = gridWidth;
		gridParams.height = gridHeight;
		photoGridView.setLayoutParams(gridParams);
		ViewGroup.LayoutParams bottomParams = bottomLayout.getLayoutParams();
		bottomParams.height = bottomHeight - adHeight;
		bottomLayout.setLayoutParams(bottomParams);
		ViewGroup.LayoutParams adParams = ((ViewGroup) getActivity().findViewById(R.id.ad)).getLayoutParams();
		adParams.height = adHeight;
		getActivity().findViewById(R.id.ad).setLayoutParams(adParams);
		rect.set(0, 0, gridWidth, gridHeight);
		// Stored globally so updateWatermark and other code can size items to the grid;
		// updateWatermark reads it, so it relies on this having run first.
		AppState.previewRect.set(rect);
		return rect;
	}

	/**
	 * Makes the ItemManager agree with the watermark preference, adding or deleting the item, then
	 * sizes any remaining watermark to the preview rect.
	 */
	final void updateWatermark() {
		int width = AppState.previewRect.width();
		int height = AppState.previewRect.height();
		ItemManager itemManager = ItemManager.getInstance();
		boolean showWatermark = AppPreferences.getWaterMark(appContext);
		WaterMarkItem waterMarkItem = itemManager.getWaterMarkItem();
		if (showWatermark && waterMarkItem == null) {
			Context context = AppContextHolder.getInstance().getAppContext();
			waterMarkItem = new WaterMarkItem(context, R.drawable.watermark);
			itemManager.addItem(waterMarkItem);
		} else if (!showWatermark && ShotItemChecks.isWaterMarkItem(waterMarkItem)) {
			waterMarkItem.clear();
			itemManager.deleteItem(waterMarkItem);
		}
		if (waterMarkItem != null) {
			waterMarkItem.setContext(appContext);
			waterMarkItem.setLayoutWidth(width);
			waterMarkItem.setLayoutHeight(height);
			waterMarkItem.updateMatrix();
		}
	}

	/**
	 * Same as the hardware back key, except that while the sticker tip exists the button does
	 * nothing.
	 */
	private void handleSoftBack() {
		if (editControlView != null && editControlView.isDoodleLayoutVisible()) {
			editControlView.setEditImageLayoutVisibility(View.VISIBLE);
			// Leaving doodle mode: the image edit layout comes back and message 7 goes to the
			// handler instead of leaving the screen.
			sendMessage(7, null, -1, -1);
		} else {
			if (stickerTip == null) {
				if (!maybeShowRateDialog()) {
					returnToCamera();
				}
			}
		}
	}

	/**
	 * Like saveAndShare, but with a saved file present it shows the saved toast and the confirm
	 * icon instead of sharing.
	 */
	private void saveToLocal() {
		if (hasCaptureFile()) {
			deleteCaptureFile();
		}
		if (hasSavedFile()) {
			showSavedToast(session.getCapturedPhotoPath());
			saveButton.setImageResource(R.drawable.ic_confirm);
		} else {
			if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
				saveSubscription.unsubscribe();
			}
			boolean hasService = AppInstallChecker.isServiceRunning(appContext, AutoSaveService.class);
			if (!hasService) {
				startAutoSave();
			}

			saveSubscription = session.uriSubject.doOnUnsubscribe(new PreviewRefreshAction(this))
					.doOnSubscribe(new PreviewSyncAction(this))
					.subscribe(new SaveResultObserver(this));
		}
	}

	/**
	 * The order matters: the cancel is sent before the files and items are cleared, and the saved
	 * toast flag is forced off after returnToCamera has set it.
	 */
	private void deleteAndReturn() {
		cancelAutoSave();
		deleteCaptureFile();
		ItemManager.getInstance().clearItems();
		CaptureManager.getInstance().reset(appContext);
		returnToCamera();
		AppPreferences.setSaveToast(appContext, false);
	}

	/**
	 * The deleted path is passed to MediaScanHelper after deletion, and then cleared from the
	 * state.
	 */
	private void deleteCaptureFile() {
		if (hasCaptureFile()) {
			AutoSaveState autoSaveState = session.getAutoSaveState();
			FileDeleteUtil.delete(new File(autoSaveState.getAutoSavePath().getPath()));
			MediaScanHelper.scanMediaFile(appContext, autoSaveState.getAutoSavePath());
			autoSaveState.setAutoSavePath(null);
		}
	}

	/**
	 * The running service is told to stop only while no saved file exists.
	 */
	private void cancelAutoSave() {
		if (!hasSavedFile() && AppInstallChecker.isServiceRunning(appContext, AutoSaveService.class)) {
			Intent intent = new Intent(appContext, AutoSaveService.class);
			appContext.startService(intent.setAction("torsavia.photoeditor.selfiecamera.autosave.stop"));
		}
	}

	/**
	 * The target URI comes from the caller's "output" extra; without one, a still-image camera
	 * launch gets a time-named JPEG in DCIM/Camera, and any other launch passes a null URI to the
	 * task.
	 */
	private void confirmCapture() {
		Uri uri = null;
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			uri = (Uri) extras.getParcelable("output");
		}
		if (uri == null && MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(getActivity().getIntent().getAction())) {
			File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
					.toString() + File.separator + "Camera");
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}
			String name = ImageFileNamer.getInstance().formatName(Calendar.getInstance().getTimeInMillis()) + ".jpg";
			uri = Uri.fromFile(new File(cameraDir, name));
		}
		showProgress(confirmButton);
		boolean showWatermark = AppPreferences.getWaterMark(appContext);
		savePhotoTask = new SavePhotoTask(activity, uri, showWatermark, new PhotoPreviewShareCallback(this));
		// The thread pool executor lets this save run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		savePhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	@Override
	public void onClear() {
		
	}
	
	public void setRotation(int degrees) {
		this.rotation = degrees;
	}
	
	@Override
	public void onItemDeleteClick(View view, BaseItem shotItem) {
		// Only editable items are removed; message 1 then tells the handler the item is gone.
		if (ShotItemChecks.isEditableItem(shotItem)) {
			ShotItemChecks.removeShotItem(shotItem);
			sendMessage(1, null, -1, -1);
		}
	}
	
	@Override
	public void onClickAt(View view, BaseItem shotItem, int position) {
		// Tapping a photo starts a reshoot only in a multi-photo grid; tapping the watermark
		// offers to remove it.
		if (!session.isSinglePhoto() && ShotItemChecks.isImageItem(shotItem)) {
			finishWithGridResult(position);
		} else if (ShotItemChecks.isWaterMarkItem(shotItem)) {
			showRemoveWaterMarkDialog(shotItem);
		}
	}
	
	@Override
	public void onPairSelect(View view, BaseItem shotItem, BaseItem baseItem) {
		// For a text item, message 2 carries the item's current text to the handler.
		if (ShotItemChecks.isTextShotItem(baseItem)) {
			sendMessage(2, String.valueOf(((TextItem) baseItem)
					.getText()), -1, -1);
		}
	}
	
	@Override
	public void onPairSelectAt(View view, BaseItem shotItem, BaseItem baseItem, int position) {

		if (photoGridView != null) {
			// Text items enable the grid's edit button and timed items turn on their border and
			// bounds; a watermark opens the removal dialog.
			if (ShotItemChecks.isTextItem(baseItem)) {
				photoGridView.setIsShowEditBtnEnalbed(true);
			}
			if (ShotItemChecks.isTimedItem(baseItem)) {
				TimedItem timedShotItem = (TimedItem) baseItem;
				timedShotItem.setShowBorder(true);
				timedShotItem.setShowBound(true);
			}
			if (ShotItemChecks.isWaterMarkItem(baseItem)) {
				showRemoveWaterMarkDialog(baseItem);
			}
		}
	}
	
	@Override
	public void onItemRemoved(BaseItem shotItem) {
		resetEditState();
	}
	
	@Override
	public void onSwap(BaseItem shotItem1, BaseItem shotItem2) {
		
	}
	
	@Override
	public void onSelect(DoodleItem doodleShotItem, DoodlePath doodlePath) {
		resetEditState();
	}
	
	public void setBoundController(BoundController boundController) {
		this.boundController = boundController;
	}
	
	public void setSession(CaptureSession captureSession) {
		this.session = captureSession;
	}


	/**
	 * Returns false while the sticker tip exists so the back key is not consumed; otherwise back
	 * leaves doodle mode, shows the rate dialog, or returns to the camera, and the key is
	 * consumed.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editControlView != null && editControlView.isDoodleLayoutVisible()) {
				editControlView.setEditImageLayoutVisibility(View.VISIBLE);
				sendMessage(7, null, -1, -1);
				return true;
			}
			if (stickerTip != null) {
				return false;
			} else if (!maybeShowRateDialog()) {
				returnToCamera();
			}
			return true;
		}
		return false;
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	public void onItemEditClick(View view, BaseItem shotItem) {
		if (ShotItemChecks.isTextShotItem(shotItem)) {
			sendMessage(2, String.valueOf(((TextItem) shotItem).getText()), -1, -1);
		}
	}

	public void onGridCellClick(View view, BaseItem shotItem, int position) {
		// A position of -1 means no cell was hit and is ignored.
		if (ShotItemChecks.isImageItem(shotItem) && position != -1) {
			finishWithGridResult(position);
		}
	}

	@Override
	public void onItemChanged(BaseItem shotItem) {
		resetEditState();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.photo_preview;
	}

	@Override
	public void onDoodleChanged(View view, BaseItem shotItem) {
		if (ShotItemChecks.isDoodleItem(shotItem) && editControlView != null) {
			editControlView.setUndoDoodleVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemReleased(View view, BaseItem shotItem) {
		// Releasing a text, image or grid container item clears the selection; other items stay
		// selected.
		if (photoGridView != null) {
			if (ShotItemChecks.isTextShotItem(shotItem)) {
				ItemManager.getInstance().clearSelection();
			}
			if (ShotItemChecks.isImageItem(shotItem)) {
				ItemManager.getInstance().clearSelection();
			}
			if (ShotItemChecks.isGridContainerItem(shotItem)) {
				ItemManager.getInstance().clearSelection();
			}
		}
	}

	@Override
	public void onItemMoved(View view, BaseItem shotItem) {
	}

	public void onItemScaled(View view, BaseItem shotItem) {
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored once the fragment is detached, since every branch needs the activity
		// or context.
		if (isAdded()) {
			switch (v.getId()) {
				case R.id.btn_back:
					eventLogger.log("Soft back button");
					AnalyticsUtil.log("Soft back button");
					AnalyticsTracker.logEvent(appContext, TAG, "SoftBack", "");
					handleSoftBack();
					break;
				case R.id.btn_cancel:
					eventLogger.log("Cancel capture");
					AnalyticsUtil.log("Cancel capture");
					AnalyticsTracker.logEvent(appContext, TAG, "CancelCapture", "");
					returnToCamera();
					break;
				case R.id.btn_confirm:
					eventLogger.log("Confirm capture");
					AnalyticsUtil.log("Confirm capture");
					AnalyticsTracker.logEvent(appContext, TAG, "ConfirmCapture", "");
					confirmCapture();
					break;
				case R.id.btn_instagram:
					eventLogger.log("Share with instagram");
					AnalyticsUtil.log("Share with instagram");
					AnalyticsTracker.logEvent(appContext, TAG, "Instagram", "");
					shareToInstagram();
					break;
				case R.id.btn_save:
					eventLogger.log("Save button");
					AnalyticsUtil.log("Save button");
					AnalyticsTracker.logEvent(appContext, TAG, "Save", "");
					AutoSaveState autoSaveState = session.getAutoSaveState();
					// With auto-save on, one save so far and no edits since, the button shows the
					// delete icon, so a tap deletes that file and returns instead of saving.
					if (AppPreferences.getAutoSave(appContext)
							&& autoSaveState.getTotalSaveTime() == 1
							&& !autoSaveState.isChangedSinceSave()) {
						eventLogger.log("Delete saved file");
						AnalyticsUtil.log("Delete saved file");
						AnalyticsTracker.logEvent(appContext, TAG, "Delete", "");
						deleteAndReturn();
					} else {
						eventLogger.log("Saved file to local");
						AnalyticsUtil.log("Save file to local");
						AnalyticsTracker.logEvent(appContext, TAG, "SaveToLocal", "");
						saveToLocal();
					}
					break;

				case R.id.btn_share:
					eventLogger.log("Save file to local and share");
					AnalyticsUtil.log("Save file to local and share");
					AnalyticsTracker.logEvent(appContext, TAG, "Share", "");
					saveAndShare();
					break;
				case R.id.sticker_btn:
					eventLogger.log("Sticker");
					AnalyticsUtil.log("Sticker");
					AnalyticsTracker.logEvent(appContext, TAG, "Sticker", "");
					ItemManager.getInstance().clearSelection();
					// Selection is cleared before the sticker picker opens, and the picker gets
					// the shared handler.
					FragmentLauncher.showStickerFragment(getActivity(), previewHandler);
					preloadPromoteAd();
					break;
				case R.id.text_btn:
					eventLogger.log("Text");
					AnalyticsUtil.log("Text");
					AnalyticsTracker.logEvent(appContext, TAG, "Text", "");
					preloadPromoteAd();
					break;
				case R.id.doodle_btn:
					eventLogger.log("Doodle");
					AnalyticsUtil.log("Doodle");
					AnalyticsTracker.logEvent(appContext, TAG, "Doodle", "");
					preloadPromoteAd();
					break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseGridResources();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// cancel(true) may interrupt the running save; the field is cleared so nothing reuses the
		// cancelled task.
		if (savePhotoTask != null) {
			savePhotoTask.cancel(true);
			savePhotoTask = null;
		}
		// Unregistered so the shared ItemManager no longer calls back into a detached fragment.
		ItemManager.getInstance().setListener((ItemChangeListener) null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// When inflation failed no views exist, so each lifecycle step skips its work.
		if (!inflateFailed) {
			dismissStickerTip();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!inflateFailed) {
			updateSaveButtonIcon();
			if (resumed) {
				resumeEditor();
			} else {
				resumed = true;
			}
		}
	}

	/**
	 * Nothing changes during the animation stage. After an edit: confirm if a saved file exists,
	 * else yellow save. With auto-save on and no edit: delete after exactly one save, confirm with
	 * a file, else yellow save. Otherwise: confirm with a file, yellow save if items changed, else
	 * the plain save icon.
	 */
	public void updateSaveButtonIcon() {
		AutoSaveState autoSaveState = session.getAutoSaveState();
		if (!session.getAutoSaveState().isAnimateStage()) {
			if (autoSaveState.isChangedSinceSave()) {
				if (hasSavedFile()) {
					saveButton.setImageResource(R.drawable.ic_confirm);
				} else {
					saveButton.setImageResource(R.drawable.btn_save_yellow);
				}
			} else if (AppPreferences.getAutoSave(appContext)) {
				if (autoSaveState.getTotalSaveTime() == 1) {
					saveButton.setImageResource(R.drawable.icon_delete);
				} else if (hasSavedFile()) {
					saveButton.setImageResource(R.drawable.ic_confirm);
				} else {
					saveButton.setImageResource(R.drawable.btn_save_yellow);
				}
			} else if (hasSavedFile()) {
				saveButton.setImageResource(R.drawable.ic_confirm);
			} else {
				if (session.getAutoSaveState().isItemChanged()) {
					saveButton.setImageResource(R.drawable.btn_save_yellow);
				} else {
					saveButton.setImageResource(R.drawable.ic_save);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!inflateFailed) {
			AnalyticsTracker.logScreen(appContext, TAG);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (!inflateFailed) {
			// Pending load and save waits are dropped when the screen stops, which also removes
			// their spinners.
			cancelTasks();
			pauseEditor();
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The base class's handler is pointed at previewHandler so its messages go to the same
		// handler.
		handler = previewHandler;
		if (activity == null) {
			activity = getActivity();
		}
		// A failed inflation finishes the activity, since the layout this setup depends on is
		// missing.
		if (inflateFailed) {
			getActivity().finish();
		} else {
			bindViews();
			Rect rect = computeLayout();
			initGridContainer(rect.width(), rect.height());
			// Created before any auto-save can start, since startAutoSave passes it to the
			// service.
			resultReceiver = new SelfieResultReceiver(previewHandler);
			ItemManager.getInstance().setListener(this);
			resumed = false;
			loadImage(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The dialog appears only for request code 1 cancelled on Android 6.0 or later while the
		// Instagram package lacks storage read permission.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_CANCELED
				&& PermissionUtil.isMarshmallowOrLater()
				&& appContext.getPackageManager()
							 .checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.instagram.android") != PackageManager.PERMISSION_GRANTED) {
			AnalyticsTracker.logEvent(appContext, "NeedPermission", "Instagram", "Storage");
			showInstagramPermissionDialog();
		}
	}
}

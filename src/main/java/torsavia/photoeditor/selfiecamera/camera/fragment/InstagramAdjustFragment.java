/*
 * Builds a screen-wide square, makes one ImageItem the only entry in the ItemHolder singleton and
 * loads the session photo into it on an io thread, with InstagramAdjustLoadObserver receiving the
 * result on the main thread. setupViews attaches the listeners later, and updateViews sets the
 * item's layout mode from its bitmap. An export runs as a SaveInstagramTask whose callback gets
 * the result; while processTask is set, further presses are ignored. onDestroyView cancels that
 * task and empties ItemHolder, so the item does not outlive the view.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import torsavia.photoeditor.errorreport.ErrorReportLogger;
import torsavia.photoeditor.errorreport.ToastUtil;
import torsavia.photoeditor.fragment.BaseFragment;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.save.SaveInstagramTask;
import torsavia.photoeditor.selfiecamera.session.CaptureSession;
import torsavia.photoeditor.selfiecamera.ui.ImageItem;
import torsavia.photoeditor.selfiecamera.ui.ItemHolder;
import torsavia.photoeditor.selfiecamera.util.ShareHelper;
import torsavia.photoeditor.selfiecamera.ui.StickerView;

/**
 * The Instagram ratio editor: the edited photo on a square over a blurred copy of itself (blur
 * level from AppPreferences), moved and pinch-scaled by the StickerView. The Instagram button
 * exports the square and shares it; back returns to the preview. The item's scalable flag marks
 * an edit since the last export, so an unchanged square is shared again without a new export.
 */
public class InstagramAdjustFragment extends BaseFragment implements View.OnClickListener {
    final ErrorReportLogger logger = new ErrorReportLogger(appContext);
    ImageItem adjustItem;
    StickerView itemView;
    View promptView;
    View contentView;
    View instagramButton;
    SaveInstagramTask processTask;
    /**
     * Checked before exporting: when it is set and the item is unchanged, the share uses this Uri
     * directly.
     */
    Uri savedUri;
    /**
     * Kept from onViewCreated and null on a first start; onSaveInstanceState stores the item's
     * changed flag under "ImageItemChange" in such a bundle.
     */
    Bundle restoreState;
    private CaptureSession session;
    private View watermarkView;
    private ProgressBar progressBar;

    public InstagramAdjustFragment() {
    }

    /**
     * The session is not restored with the fragment, so after re-creation this field stays null
     * until setSession is called again.
     */
    public void setSession(CaptureSession session) {
        this.session = session;
    }

    @Override
    protected String getLogTag() {
        return "InstagramAdjustFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_instagram_adjust;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        restoreState = bundle;
        contentView = view.findViewById(R.id.instagram_content_layout);
        itemView = (StickerView) view.findViewById(R.id.instagram_sticker_view);
        promptView = view.findViewById(R.id.instagram_prompt);
        instagramButton = view.findViewById(R.id.instagram_share_btn);
        watermarkView = view.findViewById(R.id.instagram_watermark);
        view.findViewById(R.id.instagram_back_btn).setOnClickListener(this);
        // The square is as wide as the screen; the photo item works in its pixels.
        int size = getResources().getDisplayMetrics().widthPixels;
        contentView.getLayoutParams().height = size;
        itemView.setFreezed(true);
        adjustItem = new ImageItem();
        adjustItem.setContext(appContext);
        adjustItem.setPreviewSize(size);
        adjustItem.setAreaHeight(size);
        adjustItem.setLayoutMode(1);
        // Clearing first leaves this item as the holder's only entry.
        ItemHolder.getInstance().clearItems();
        ItemHolder.getInstance().addItem(adjustItem);
        // The content stays invisible under a progress bar until hideProgress runs.
        showProgress(contentView);
        Observable.create(new InstagramImageLoadTask(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new InstagramAdjustLoadObserver(this));
    }

    void setupViews() {
        itemView.setItemViewActionChangedListener(new InstagramAdjustListener(this));
        instagramButton.setOnClickListener(this);
        watermarkView.setOnClickListener(this);
    }

    /**
     * A landscape photo keeps its width in the export, any other its height.
     */
    void updateViews() {
        // E.g. a 1200 x 800 bitmap gets mode 0, while 800 x 1200 or a square 1000 x 1000 gets mode
        // 1.
        adjustItem.setLayoutMode(adjustItem.getBitmapWidth() > adjustItem.getBitmapHeight() ? 0 : 1);
        refreshWatermark();
        itemView.invalidate();
    }

    void refreshWatermark() {
        // Read from preferences on each call, so the view follows the current setting.
        watermarkView.setVisibility(AppPreferences.getWaterMark(appContext) ? View.VISIBLE : View.GONE);
    }

    void onLoadFailed() {
        // Only an attached fragment shows the toast and pops itself off the back stack.
        if (isAdded()) {
            ToastUtil.show(appContext, R.string.error_text);
            getFragmentManager().popBackStack();
        }
    }

    private void showProgress(View view) {
        // A bar that is already shown is not added twice. The bar is placed centred in the given
        // view's parent, and the view is made invisible rather than removed, so its space stays
        // reserved.
        if (progressBar == null) {
            progressBar = new ProgressBar(getActivity());
            ((ViewGroup) view.getParent()).addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setVisibility(View.INVISIBLE);
        }
    }

    void hideProgress(View view) {
        // The bar is removed only if it is attached, so a second call does nothing more; the field
        // is cleared and the view shown either way.
        if (progressBar != null && progressBar.getParent() != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        progressBar = null;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.instagram_back_btn) {
            getFragmentManager().popBackStack();
        } else if (view == watermarkView) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.remove_water_mark_title);
            builder.setMessage(R.string.remove_water_mark_message);
            builder.setNegativeButton(R.string.cancel, new InstagramAdjustDialogClickListener(this));
            builder.setPositiveButton(R.string.remove, new InstagramAdjustConfirmListener(this));
            trackDialog(builder.show());
        } else if (view == instagramButton && processTask == null) {
            if (savedUri != null && !adjustItem.isScalable()) {
                // com.instagram.android is Instagram's package name, so the share goes straight to
                // that app.
                ShareHelper.shareToApp(getActivity(), "com.instagram.android", savedUri, "image/*");
                return;
            }
            // The button itself is hidden under the progress bar while the export runs.
            showProgress(instagramButton);
            processTask = new SaveInstagramTask(appContext, 1, 1, session, new InstagramShareCallback(this));
            processTask.execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (adjustItem != null) {
            // Saves whether the item has been changed since the last export.
            bundle.putBoolean("ImageItemChange", adjustItem.isScalable());
        }
    }

    @Override
    public void onDestroyView() {
        // cancel(true) also interrupts an export that is already running.
        if (processTask != null) {
            processTask.cancel(true);
        }
        // The holder is a singleton, so its item is removed before the view goes.
        ItemHolder.getInstance().clearItems();
        super.onDestroyView();
    }
}

/*
 * Builder-style popup: each setter only stores an option and returns this, and nothing is built
 * until show(). show() inflates the content into a FrameLayout root, attaches click, touch and
 * layout listeners that hold this object, and opens a translucent Dialog with no title around it.
 * updatePosition relies on show() having set contentView with the root as its parent, so it must
 * run only after show(). close() and dismiss() do nothing if the dialog was never shown.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A tooltip bubble in a borderless full-screen Dialog, placed beside its anchor view (position 1
 * above it, any other value below) and re-placed on every layout pass.
 */
public class PopupDialog {
    Context context;
    Dialog dialog;
    View contentView;
    View anchor;
    boolean cancelable = true;
    ShowCallback showCallback;
    DismissCallback dismissCallback;
    TouchInterceptor touchInterceptor;
    /**
     * 0 by default, which places the bubble below the anchor; only 1 puts it above.
     */
    private int position;
    /**
     * Must be set before show(), since inflation needs a real layout id.
     */
    private int contentLayout;
    /**
     * Defaults to 0, which is fully transparent; show() applies it to the content view.
     */
    private int backgroundColor;
    private boolean overlay = true;
    private boolean animated = true;

    public PopupDialog(Context context) {
        this.context = context;
    }

    public PopupDialog setAnchorView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public PopupDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    public PopupDialog setDismissOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupDialog setContentLayout(int layoutId) {
        this.contentLayout = layoutId;
        return this;
    }

    public PopupDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public PopupDialog setOverlayEnabled(boolean overlay) {
        this.overlay = overlay;
        return this;
    }

    public PopupDialog setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public PopupDialog setOnClearListener(DismissCallback callback) {
        this.dismissCallback = callback;
        return this;
    }

    public PopupDialog setTouchFilter(TouchInterceptor interceptor) {
        this.touchInterceptor = interceptor;
        return this;
    }

    public void show() {
        FrameLayout root = new FrameLayout(context);
        // Inflated against root with attachToRoot false, so the layout's own LayoutParams are
        // kept, and then added explicitly.
        contentView = LayoutInflater.from(context).inflate(contentLayout, root, false);
        contentView.setBackgroundColor(backgroundColor);
        contentView.setOnClickListener(new CloseClickListener(this));
        root.addView(contentView);
        root.setOnTouchListener(new OutsideTouchListener(this));
        // Positioning waits for layout because the content's width and height are 0 before it is
        // first measured.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        // With the overlay, the root is filled with 0x80000000, black at alpha 128 (about 50%);
        // without it, the window's dim flag is cleared so the screen behind is not darkened.
        if (overlay) {
            root.setBackgroundColor(0x80000000);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Show and dismiss listeners are attached before dialog.show(), so the first show event is
        // not missed.
        dialog.setOnShowListener(new ShowListener(this));
        dialog.setOnDismissListener(new DismissListener(this));
        dialog.show();
    }

    public void dismiss() {
        // Guards against a call before show() and against dismissing twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Fades the bubble out first when animated; DialogAnimatorListener then dismisses. */
    public void close() {
        if (animated && dialog != null && dialog.isShowing()) {
            // Fades alpha from 1 to 0 over 200 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f).setDuration(200);
            animator.addListener(new DialogAnimatorListener(this));
            animator.start();
        } else {
            dismiss();
        }
    }

    /** Centres the bubble on the anchor horizontally, kept inside the screen, above or below it. */
    static void updatePosition(PopupDialog popup, View anchor) {
        View content = popup.contentView;
        View root = (View) content.getParent();
        int[] anchorPos = new int[2];
        int[] rootPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        root.getLocationOnScreen(rootPos);
        // Both positions are taken on screen and subtracted, giving coordinates inside the root.
        // Example: anchor x 100 and width 60, content width 200, root at 0: x = 100 + (60 - 200) /
        // 2 = 30.
        float x = anchorPos[0] - rootPos[0] + (anchor.getWidth() - content.getWidth()) / 2f;
        // Clamped to 0 through rootWidth - contentWidth; with a 1080 root and a 200 wide bubble,
        // -30 becomes 0 and 950 becomes 880.
        content.setX(Math.max(0, Math.min(x, root.getWidth() - content.getWidth())));
        // Example: anchor y 500 and height 80, content height 120: position 1 gives 380, so the
        // bubble ends at the anchor's top; any other value gives 580, just below it.
        content.setY(anchorPos[1] - rootPos[1] + (popup.position == 1 ? -content.getHeight() : anchor.getHeight()));
    }
}

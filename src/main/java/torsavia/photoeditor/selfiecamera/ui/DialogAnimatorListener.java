/*
 * Dismisses the owner's dialog when its animation ends, but only if the owner's context is an
 * Activity. From API 17, where isDestroyed is available, it skips a destroyed Activity's dialog.
 * On older versions it dismisses, ignores any exception and then sets owner.dialog to null.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;

// 弹窗动画的监听器
class DialogAnimatorListener implements Animator.AnimatorListener {

    final PopupDialog owner;

    DialogAnimatorListener(final PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.context != null && owner.context instanceof Activity) { // 当前环境是Activity时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // Android 4.2以上
                if (!((Activity) owner.context).isDestroyed()) { // 此时并没有被destroy
                    owner.dialog.dismiss();
                }
            } else {
                try {
                    owner.dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // nothing
                } catch (Exception e) {
                    // nothing
                } finally {
                    owner.dialog = null;
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

/*
 * On every global layout pass, repositions the owning popup against its anchor view through the
 * static PopupDialog.updatePosition.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.ViewTreeObserver;

// PopupWindow的布局监听器的实现
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PopupDialog owner;

    LayoutListener(final PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public void onGlobalLayout() { // 整体布局出现时调用, 然后更新
        PopupDialog.updatePosition(owner, owner.anchor);
    }
}

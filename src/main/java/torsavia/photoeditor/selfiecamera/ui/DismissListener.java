/*
 * Runs the owner's dismissCallback, read at dismiss time, when the dialog is dismissed; with no
 * callback set it does nothing.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.content.DialogInterface;

// 弹出框关闭时的监听器
class DismissListener implements DialogInterface.OnDismissListener {

    final PopupDialog owner; // 弹出框类的实例对象

    DismissListener(PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.dismissCallback != null) {
            owner.dismissCallback.invoke(); // 触发关闭回调
        }
    }
}

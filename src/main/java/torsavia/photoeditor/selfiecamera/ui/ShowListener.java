/*
 * Runs the owner's showCallback, read at show time, when the dialog is shown; with none set it
 * does nothing.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.content.DialogInterface;

// 弹窗出现时的监听器
class ShowListener implements DialogInterface.OnShowListener {

    final PopupDialog owner;

    ShowListener(PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (owner.showCallback != null) {
            owner.showCallback.invoke(); // 调用展示弹窗的回调
        }
    }
}

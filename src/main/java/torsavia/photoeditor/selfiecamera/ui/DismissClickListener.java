/*
 * Closes the owning PopupDialog through its close method when the view it is attached to is
 * clicked.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

// 弹框被点击时的实现
class DismissClickListener implements View.OnClickListener {

    final PopupDialog owner; // 弹出框类的实例对象

    DismissClickListener(final PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public void onClick(View v) {
        owner.close(); // 关闭弹出框
    }
}

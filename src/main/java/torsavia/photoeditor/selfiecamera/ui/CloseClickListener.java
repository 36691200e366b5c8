/*
 * Closes the owning PopupDialog through its close method whenever the view it is attached to is
 * clicked.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

// PopupWindow内容被点击的实现
class CloseClickListener implements View.OnClickListener {

    final PopupDialog owner; // PopupDialog的实例的引用

    CloseClickListener(final PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public void onClick(View v) {
        owner.close();
    }
}

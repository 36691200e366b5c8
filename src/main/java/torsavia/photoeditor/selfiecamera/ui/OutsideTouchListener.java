/*
 * Acts on touches only while the owner's dialog exists: a cancelable popup dismisses on any touch,
 * otherwise a touch inside the content dismisses it and one outside goes to touchInterceptor,
 * which must then be set. It always returns false, so the touch is not consumed.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

// PopupWindow的触摸监听器的实现
class OutsideTouchListener implements View.OnTouchListener {

    final PopupDialog owner; // 弹出框类的实例的引用

    OutsideTouchListener(final PopupDialog popupDialog) {
        owner = popupDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.dialog != null) {
            if (owner.cancelable) {
                owner.dismiss();
            } else {
                Rect popupRect = new Rect();
                owner.contentView.getHitRect(popupRect); // content's rect in the root's coordinates, as the event's

                if (popupRect.contains((int) event.getX(), (int) event.getY())) { // 点击内容
                    owner.dismiss(); // 则退出
                } else {
                    owner.touchInterceptor.intercept(v, event); // 拦截点击事件
                }
            }
        }
        return false;
    }
}

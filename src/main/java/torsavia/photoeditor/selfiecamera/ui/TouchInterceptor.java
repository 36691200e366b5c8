/*
 * Receives touches outside the content of a non-cancelable popup; OutsideTouchListener ignores the
 * value it returns.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.view.MotionEvent;
import android.view.View;

// 拦截弹出框点击事件的接口
public interface TouchInterceptor {
    boolean intercept(View v, MotionEvent event);
}

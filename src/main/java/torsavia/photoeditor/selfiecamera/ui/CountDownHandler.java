/*
 * Drives CountDownView: message 1 shows the next lower second, message 2 hides the view. Both are
 * handled on the looper of the thread that created this handler.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.os.Handler;
import android.os.Message;

// 处理倒数时的Handler
class CountDownHandler extends Handler {

    final CountDownView countDownView; // 自定义的倒数显示控件

    CountDownHandler(final CountDownView countDownView) {
        this.countDownView = countDownView;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 1) {
            countDownView.showCount(countDownView.secondsLeft - 1);
        } else if (msg.what == 2) {
            countDownView.hide();
        }
    }
}

/*
 * Callback that CountDownView runs once its countdown reaches zero.
 */
package torsavia.photoeditor.selfiecamera.ui;

// 倒数结束的监听器
public interface CountDownFinishedListener {

    void onFinished();
}

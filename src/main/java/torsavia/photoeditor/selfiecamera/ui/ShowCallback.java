/*
 * No-argument callback that ShowListener runs when the popup dialog is shown.
 */
package torsavia.photoeditor.selfiecamera.ui;

// 展示弹窗的回调
public interface ShowCallback {
    void invoke();
}

/*
 * No-argument callback that DismissListener runs when the popup dialog is dismissed.
 */
package torsavia.photoeditor.selfiecamera.ui;

// 关闭弹框时的回调接口
public interface DismissCallback {
    void invoke();
}

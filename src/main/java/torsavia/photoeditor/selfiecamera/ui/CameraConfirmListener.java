package torsavia.photoeditor.selfiecamera.ui;

import android.view.View;

// 自定义的相机交互接口
public interface CameraConfirmListener {

    /**
     * Each callback gets the button view that was clicked.
     */
    void onReshot(View v); // 重拍
    void onCancel(View v); // 取消
    void onConfirm(View v); // 确认, 继续
}

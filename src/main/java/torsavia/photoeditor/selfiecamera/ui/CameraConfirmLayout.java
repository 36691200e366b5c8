/*
 * Inflates the confirm bar into this LinearLayout and attaches a click listener to each of its
 * three buttons. Each listener reads the listener field at click time and forwards to onReshot,
 * onCancel or onConfirm, so it may be set any time after construction; while it is null, clicks do
 * nothing.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import torsavia.photoeditor.selfiecamera.R;

// 确认、取消拍照的布局
public class CameraConfirmLayout extends LinearLayout {

    private ImageView reshotButton;
    private ImageView cancelButton;
    private ImageView confirmButton;

    /**
     * Package-private so the three click listener classes can read it.
     */
    CameraConfirmListener listener;

    public CameraConfirmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public CameraConfirmLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_camera_confirm, this, true); // 把包含的布局嵌入进来

        // The buttons are looked up among the children just inflated into this layout, so the ids
        // must exist in that layout resource.
        reshotButton = (ImageView) findViewById(R.id.reshot);
        cancelButton = (ImageView) findViewById(R.id.cancel);
        confirmButton = (ImageView) findViewById(R.id.confirm);

        reshotButton.setOnClickListener(new ReshotClickListener(this)); // 重来
        cancelButton.setOnClickListener(new CancelClickListener(this)); // 取消
        confirmButton.setOnClickListener(new ConfirmClickListener(this)); // 继续
    }

    public void setCameraConfirmListener(CameraConfirmListener listener) {
        this.listener = listener;
    }
}

package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.os.Message;
import android.widget.SeekBar;

/**
 * Only user drags send zoom updates, and programmatic progress changes are ignored. Stopping a
 * drag sends the final value again.
 */
class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraPreviewFragment fragment;

    ZoomSeekBarListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            Message msg1 = Message.obtain();
            msg1.arg1 = seekBar.getProgress();
            msg1.what = 7;
            // Dropping queued message 7 first leaves only the newest progress pending.
            fragment.uiHandler.removeMessages(7);
            fragment.uiHandler.sendMessage(msg1);
            fragment.applyZoom(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Message msg1 = Message.obtain();
        msg1.arg1 = seekBar.getProgress();
        msg1.what = 7;
        fragment.uiHandler.removeMessages(7);
        fragment.uiHandler.sendMessage(msg1);
        fragment.applyZoom(seekBar.getProgress());
    }
}

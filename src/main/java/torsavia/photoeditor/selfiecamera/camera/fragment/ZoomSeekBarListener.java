/*
 * Applies zoom from the seek bar. Each user change and the end of a drag send a what=7 message
 * carrying the progress and call applyZoom.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.os.Message;
import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraPreviewFragment fragment;

    ZoomSeekBarListener(CameraPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that do not come from the user are ignored, so progress set from code sends no
        // message here.
        if(fromUser) {
            Message msg = Message.obtain();
            msg.arg1 = seekBar.getProgress();
            msg.what = 7;
            // Queued what=7 messages are removed first, so only the newest progress stays pending.
            fragment.uiHandler.removeMessages(7);
            fragment.uiHandler.sendMessage(msg);
            fragment.applyZoom(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar sends the final progress again, even if it matches the last change.
        Message msg = Message.obtain();
        msg.arg1 = seekBar.getProgress();
        msg.what = 7;
        fragment.uiHandler.removeMessages(7);
        fragment.uiHandler.sendMessage(msg);
        fragment.applyZoom(seekBar.getProgress());
    }
}

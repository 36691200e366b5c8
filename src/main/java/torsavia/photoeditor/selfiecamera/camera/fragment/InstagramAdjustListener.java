package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;

import torsavia.photoeditor.selfiecamera.ui.BaseItem;
import torsavia.photoeditor.selfiecamera.ui.ItemViewActionListener;

/**
 * Every callback is empty, so item gestures have no effect on this screen.
 */
class InstagramAdjustListener implements ItemViewActionListener {
    final InstagramAdjustFragment fragment;

    InstagramAdjustListener(InstagramAdjustFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onLongPress(View v, BaseItem item) {

    }

    @Override
    public void onClick(View v, BaseItem item) {

    }

    @Override
    public void onDoubleClick(View v, BaseItem item) {

    }

    @Override
    public void onPairLongPress(View v, BaseItem item0, BaseItem item1) {

    }

    @Override
    public void onDrag(View v, BaseItem item) {

    }

    @Override
    public void onPairSelect(View v, BaseItem item0, BaseItem item1) {

    }
}

package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;

import torsavia.photoeditor.selfiecamera.ui.BaseItem;
import torsavia.photoeditor.selfiecamera.ui.ItemViewActionListener;

/**
 * Every callback is empty: the photo is moved and scaled by StickerView itself, and this screen
 * has no other item to select, edit or delete.
 */
class InstagramAdjustListener implements ItemViewActionListener {
    final InstagramAdjustFragment fragment;

    InstagramAdjustListener(InstagramAdjustFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemLongPress(View v, BaseItem item) {

    }

    @Override
    public void onEdit(View v, BaseItem item) {

    }

    @Override
    public void onDelete(View v, BaseItem item) {

    }

    @Override
    public void onItemDoubleTap(View v, BaseItem item0, BaseItem item1) {

    }

    @Override
    public void onEmptyTouch(View v, BaseItem item) {

    }

    @Override
    public void onItemSwitched(View v, BaseItem item0, BaseItem item1) {

    }
}

/*
 * Confirms the removal of one grid item. On click it turns the watermark preference off, deletes
 * the item through the shared ItemManager and redraws the grid view when one exists.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.content.DialogInterface;

import com.ixvovia.photogrid.shotitem.ItemManager;
import com.ixvovia.photogrid.shotitem.BaseItem;

import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

class PhotoPreviewDeleteListener implements DialogInterface.OnClickListener {
    final PhotoPreviewFragment fragment;
    final BaseItem item;

    PhotoPreviewDeleteListener(PhotoPreviewFragment fragment, BaseItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setWaterMark(fragment.appContext, false);
        ItemManager.getInstance().deleteItem(item);
        // The redraw is skipped when photoGridView is null, but the deletion and the preference
        // change still happen.
        if (fragment.photoGridView != null) {
            fragment.photoGridView.invalidate();
        }
    }
}

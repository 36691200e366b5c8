/*
 * Gives a PhotoProcessor that renders nothing: export returns null, so an instance serves only to
 * reach the inherited addWatermark.
 */
package torsavia.photoeditor.selfiecamera.save;

import android.content.Context;
import android.graphics.Bitmap;

public class EmptyPhotoProcessor extends PhotoProcessor {
    public EmptyPhotoProcessor(Context context) {
        super(context);
    }

    @Override
    public Bitmap export(boolean enhance, boolean addWatermark) {
        return null;
    }
}

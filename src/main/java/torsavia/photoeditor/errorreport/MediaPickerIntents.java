/*
 * Builds the ACTION_PICK intent a caller starts so the user can choose a picture or a video from
 * the shared media store.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class MediaPickerIntents {
    /**
     * A gallery pick of images or videos, by mime type ("image/*" or "video/*").
     */
    public static Intent createPickIntent(Context context, String mimeType, boolean samsung) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(mimeType.startsWith("image")
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mimeType);
        return intent;
    }
}

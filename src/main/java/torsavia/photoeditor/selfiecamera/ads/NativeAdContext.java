/*
 * A ContextWrapper whose base is the application context, whatever context it is built from.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context for pooled native ads, so a pooled ad never holds an activity.
 */
class NativeAdContext extends ContextWrapper {
    NativeAdContext(Context context) {
        super(context.getApplicationContext());
    }
}

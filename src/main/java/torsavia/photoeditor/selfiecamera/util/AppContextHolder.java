/*
 * Holds one process-wide application Context. init must run before getInstance, which throws
 * IllegalStateException until then; later init calls are ignored, so the first context passed is
 * the one every caller gets.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.content.Context;

public class AppContextHolder {
    private static AppContextHolder mInstance;
    private final Context mAppContext;

    private AppContextHolder(Context context) {
        mAppContext = context;
    }

    public static AppContextHolder getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("Android context was not initialized.");
        }
        return mInstance;
    }

    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new AppContextHolder(context);
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }
}

/*
 * Registers itself with AppContextHolder at startup, then exposes that context statically through
 * two equivalent getters.
 */
package torsavia.photoeditor.selfiecamera.app;

import android.app.Application;
import android.content.Context;

import torsavia.photoeditor.selfiecamera.util.AppContextHolder;

public class SelfieApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext reads from the holder set up here, so it should not be called before this
        // onCreate has run.
        AppContextHolder.init(this);
    }

    public static Context getAppContext() {
        return AppContextHolder.getInstance().getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}

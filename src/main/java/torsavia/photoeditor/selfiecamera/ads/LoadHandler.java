/*
 * Receives a finished native ad as message 0 carrying a NativeAdHolder. It adds the ad to the
 * manager's new-request list, then broadcasts com.northpark.facebook.nativead locally so a waiting
 * BoundController can bind it. Other messages and a null obj are ignored.
 */
package torsavia.photoeditor.selfiecamera.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class LoadHandler extends Handler {
    final NativeAdManager manager;
    LoadHandler(NativeAdManager adManager) {
        super();
        this.manager = adManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:	//图片下载完毕
                if (msg.obj != null) {
                    //add to new request list
                    Log.d(NativeAdManager.class.getSimpleName(), "native ads icon load success");
                    // getInstance() and manager are the same singleton, because the manager
                    // creates this handler with itself.
                    NativeAdManager.getInstance().addRequestAd((NativeAdHolder)msg.obj);
                    // context is set by getAd, so before the first getAd the ad is stored but no
                    // broadcast is sent.
                    if (manager.context != null) {
                        Log.d(NativeAdManager.class.getSimpleName(), "send native ad loaded broadcast");
                        LocalBroadcastManager.getInstance(manager.context).sendBroadcast(
                                new Intent("com.northpark.facebook.nativead"));
                    }
                }
                break;
        }
    }
}

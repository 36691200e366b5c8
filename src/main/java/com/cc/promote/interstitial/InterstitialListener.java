/*
 * Callbacks the ad managers forward to the app for load, failure, click and close.
 */
package com.cc.promote.interstitial;

public interface InterstitialListener {
    /**
     * 广告加载成功回调
     */
    void onLoaded();

    /**
     * 广告加载失败回调
     */
    void onFailed();

    /**
     * 广告被点击回调
     */
    void onClicked();

    /**
     * 广告被关闭回调
     */
    void onClosed();
}

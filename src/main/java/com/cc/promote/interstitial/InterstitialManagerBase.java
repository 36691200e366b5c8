/*
 * Holds the app listener that both managers' ad listeners call.
 */
package com.cc.promote.interstitial;

public abstract class InterstitialManagerBase {
    protected InterstitialListener listener;
}

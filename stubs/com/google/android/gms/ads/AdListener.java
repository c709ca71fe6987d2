// Stand-in for Google Mobile Ads: no ad network here. A load reports loaded through the listener
// on the main looper; what the viewer does next is a test's own call on the listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}

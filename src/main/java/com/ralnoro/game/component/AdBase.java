/*
 * Shared base for the banner, interstitial and rewarded-video wrappers. It holds the Advertisement
 * instance and routes event reporting, the debug flag and request decoration through it. Every
 * helper dereferences that instance, so setAdvertisement must be called before any of them.
 */
package com.ralnoro.game.component;

import com.google.android.gms.ads.AdRequest;

public class AdBase {
    private Advertisement advertisement;

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    private Advertisement getAdvertisement() {
        return advertisement;
    }

    protected void startLoadAd(int adType, String adName) {
        getAdvertisement().getAdCallback().adCallback(adType, adName, "onStartLoad", null);
    }

    protected AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        return getAdvertisement().decorateDebugMode(builder).build();
    }

    protected Advertisement.IAdCallback getAdCallback() {
        return getAdvertisement().getAdCallback();
    }

    protected boolean isDebug() {
        return getAdvertisement().isDebug();
    }

    protected AdRequest.Builder decorateDebugMode(AdRequest.Builder builder) {
        return getAdvertisement().decorateDebugMode(builder);
    }
}

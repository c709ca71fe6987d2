package com.ralnoro.game.component;

import com.google.android.gms.ads.AdRequest;

import org.json.JSONObject;

/**
 * Shared by every ad: where its events go and whether requests are made in debug mode.
 */
public class Advertisement {
    /**
     * Receives the events of every ad that is given this object.
     */
    private final IAdCallback adCallback;
    /**
     * Fixed at construction and never changed.
     */
    private final boolean debug;

    public Advertisement(IAdCallback adCallback, boolean debug) {
        this.adCallback = adCallback;
        this.debug = debug;
    }

    public IAdCallback getAdCallback() {
        return adCallback;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * In debug mode the emulator is added as a test device; the builder is returned either way.
     */
    public AdRequest.Builder decorateDebugMode(AdRequest.Builder builder) {
        if (debug) {
            // Emulator requests are then marked as test requests. The same builder is returned, so
            // callers can keep chaining.
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        return builder;
    }

    /**
     * adType is 0 for a banner, 1 for an interstitial and 2 for a rewarded video; info may be null.
     */
    public interface IAdCallback {
        void adCallback(int adType, String adName, String event, JSONObject info);
    }
}

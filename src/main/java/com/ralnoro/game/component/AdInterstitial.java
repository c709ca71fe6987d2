/*
 * Wraps one full-screen interstitial ad. The constructor creates the ad with its unit id and
 * attaches a listener that reports each SDK event to the shared ad callback with type code 1 and
 * the ad's name. loadAd builds a request carrying extras for the Vungle, AdColony, AppLovin and
 * Chartboost mediation adapters and starts loading. When the user closes a shown ad, the listener
 * immediately requests the next one, so after the first explicit loadAd the ad keeps refilling
 * itself. Showing the ad is left to the caller through getInterstitialAd.
 */
package com.ralnoro.game.component;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.AppLovinExtrasBundleBuilder;
import com.applovin.mediation.ApplovinAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import org.json.JSONObject;

public class AdInterstitial extends AdBase{
    private static final String TAG = "AdInterstitial";
    private String adName;
    private String adUnitId;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    public AdInterstitial(String adName, Context context, String interstitialAdUnitId) {
        this.adName = adName;
        this.adUnitId = interstitialAdUnitId;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);

        setListener();
    }

    public String getAdName() {
        return adName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    private void setListener(){
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug()) {
                    Log.d(TAG, String.format("ad finishes loading, name:%s unitId:%s ", adName, adUnitId));
                }
                getAdCallback().adCallback(1, adName, "onAdLoaded", null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only reported, with {"errorCode": n}. Unlike a close, it does
                // not start another request.
                if (isDebug()) {
                    Log.d(TAG, String.format("ad request fails, name:%s unitId:%s err:%s", adName, adUnitId, errorCode));
                }
                JSONObject info = new JSONObject();
                try {
                    info.put("errorCode", errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getAdCallback().adCallback(1, adName, "onAdFailedToLoad", info);
            }

            @Override
            public void onAdOpened() {
                if (isDebug()) {
                    Log.d(TAG, String.format("ad is displayed, name:%s unitId:%s ", adName, adUnitId));
                }
                getAdCallback().adCallback(1, adName, "onAdOpened", null);
            }

            @Override
            public void onAdLeftApplication() {
                if (isDebug()) {
                    Log.d(TAG, String.format("the user has left the app, name:%s unitId:%s ", adName, adUnitId));
                }
                getAdCallback().adCallback(1, adName, "onAdLeftApplication", null);
            }

            @Override
            public void onAdClosed() {
                if (isDebug()) {
                    Log.d(TAG, String.format("ad is closed, name:%s unitId:%s ", adName, adUnitId));
                }
                // The close is reported before the reload, so the game sees onAdClosed followed by
                // onStartLoad for the next request.
                getAdCallback().adCallback(1, adName, "onAdClosed", null);
                // Preload the next interstitial
                loadAd();
            }
        });
    }

    public void loadAd(){
        adRequest = getAdRequest();

        getInterstitialAd().loadAd(adRequest);

        startLoadAd(1, adName);
    }

    @Override
    protected AdRequest getAdRequest() {
        // The placement ids reach the Vungle adapter through its extras bundle, keyed by the
        // adapter class so that only that adapter reads it.
        String[] PLACEMENTS = {"YOUR_VUNGLE_PLACEMENT_ID"};
        Bundle vungleBundle = new VungleExtrasBuilder(PLACEMENTS).build();
        AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, vungleBundle);

        // The AdColony popup settings are static on the builder class, so they must be set before
        // build() produces its bundle; both the pre- and post-popups are turned off.
        AdColonyBundleBuilder.setShowPrePopup(false);
        AdColonyBundleBuilder.setShowPostPopup(false);
        builder.addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build());

        // AppLovin ads are requested with sound muted.
        Bundle extras =
                new AppLovinExtrasBundleBuilder()
                        .setMuteAudio(true)
                        .build();
        builder.addNetworkExtrasBundle(ApplovinAdapter.class, extras);

        Bundle extras2 =
                new ChartboostAdapter.ChartboostExtrasBundleBuilder()
                        .build();
        builder.addNetworkExtrasBundle(ChartboostAdapter.class, extras2);

        // The debug hook from the base class runs on the finished builder, after all network
        // extras are attached.
        return decorateDebugMode(builder).build();
    }
}

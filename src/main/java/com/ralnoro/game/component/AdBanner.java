/*
 * Wraps a single banner ad view. The constructor builds the view, attaches it hidden to the given
 * frame layout and installs a listener. That listener turns each SDK event into a call to the
 * shared ad callback with type code 0, the banner name and an event name. The game calls loadAd to
 * request content, setVisibility to show or hide the banner and receive its laid-out size,
 * forwards pause and resume, and calls removeSelf at the end. Every callback and debug lookup goes
 * through the Advertisement held by the base class, so setAdvertisement must run before loadAd or
 * any listener event.
 */
package com.ralnoro.game.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public class AdBanner extends AdBase{
    private static final String TAG = "AdBanner";
    private String adName;
    private String adUnitId;
    private AdView bannerAdView;
    private AdRequest adRequest;

    public AdBanner(String adName, Context context, String bannerAdUnitId, FrameLayout frameLayout) {
        this.adName = adName;

        addBannerView(context, bannerAdUnitId, frameLayout);
    }

    private void addBannerView(Context context, String bannerAdUnitId, FrameLayout frameLayout) {
        this.adUnitId = bannerAdUnitId;
        // Create an ad view and add it to the layout
        ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The view spans the full width of the layout and wraps its height. The smart banner size
        // lets the SDK pick a height to suit the screen. The background is black at alpha 180 of
        // 255, so the banner area is partly see-through.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setBackgroundColor(Color.argb(180, 0, 0, 0));
        frameLayout.addView(adView, adViewLayoutParams);

        bannerAdView = adView;

        // The banner starts hidden and stays hidden even after it loads; it appears only once the
        // game calls setVisibility.
        bannerAdView.setVisibility(View.GONE);

        setAdListener();
    }

    private void setAdListener(){
        getBannerAdView().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug()) {
                    Log.d(TAG, String.format("ad finishes loading, name:%s unitId:%s ",adName ,adUnitId));
                }
                getAdCallback().adCallback(0, adName, "onAdLoaded", null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (isDebug()) {
                    Log.d(TAG, String.format("ad request fails, name:%s unitId:%s errorCode:%s", adName, adUnitId, errorCode));
                }
                // The SDK error code is passed on as {"errorCode": n}, so the game sees why the
                // request failed without reading the log.
                JSONObject info = new JSONObject();
                try {
                    info.put("errorCode", errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getAdCallback().adCallback(0, adName, "onAdFailedToLoad", info);
            }

            @Override
            public void onAdOpened() {
                if (isDebug()) {
                    Log.d(TAG, String.format("ad opens an overlay that, name:%s unitId:%s ", adName, adUnitId));
                }
                getAdCallback().adCallback(0, adName, "onAdOpened", null);
            }

            @Override
            public void onAdLeftApplication() {
                if (isDebug()) {
                    Log.d(TAG, String.format("the user has left the app, name:%s unitId:%s ", adName, adUnitId));
                }
                getAdCallback().adCallback(0, adName, "onAdLeftApplication", null);
            }

            @Override
            public void onAdClosed() {
                if (isDebug()) {
                    Log.d(TAG, String.format("the user is about to return, name:%s unitId:%s ", adName, adUnitId));
                }
                getAdCallback().adCallback(0, adName, "onAdClosed", null);
            }
        });
    }

    public void setVisibility(int visibility){
        getBannerAdView().setVisibility(visibility);

        // Report the size once the view has been laid out
        getBannerAdView().post(() -> {
            JSONObject info = new JSONObject();
            try {
                info.put("width", getBannerAdView().getWidth());
                info.put("height", getBannerAdView().getHeight());
                info.put("visible", visibility);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getAdCallback().adCallback(0, adName, "onAdViewVisible", info);
        });
    }

    public AdView getBannerAdView() {
        return bannerAdView;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Each call builds a fresh request with debug settings applied, starts the load and then
     * reports onStartLoad. The result arrives later through onAdLoaded or onAdFailedToLoad.
     */
    public void loadAd(){
        adRequest = getAdRequest();

        getBannerAdView().loadAd(adRequest);

        startLoadAd(0, adName);
    }

    public void onPause(){
        getBannerAdView().pause();
    }

    public void onResume(){
        getBannerAdView().resume();
    }

    /**
     * The listener is cleared first, so no late SDK event can reach the game callback once the
     * view is destroyed.
     */
    public void removeSelf(){
        getBannerAdView().setAdListener(null);
        getBannerAdView().destroy();
    }

    @Override
    protected AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        return decorateDebugMode(builder).build();
    }
}

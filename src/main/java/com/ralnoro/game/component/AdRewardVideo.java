/*
 * Wraps a rewarded video ad. The constructor takes the rewarded ad instance from MobileAds for the
 * context and attaches a listener. That listener reports every SDK event, including the earned
 * reward, to the shared ad callback with type code 2 and the ad's name. Unlike the other wrappers,
 * the unit id is not set on the ad object but passed with each loadAd call. Requests carry the
 * same mediation extras as the interstitial, and closing an ad triggers the next load. Pause,
 * resume and destroy must be forwarded with a Context.
 */
package com.ralnoro.game.component;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.AppLovinExtrasBundleBuilder;
import com.applovin.mediation.ApplovinAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import org.json.JSONObject;

public class AdRewardVideo extends AdBase{
    private static final String TAG = "AdRewardVideo";
    private String adName;
    private String adUnitId;
    private AdRequest adRequest;
    private RewardedVideoAd rewardedVideoAd;

    public AdRewardVideo(String adName, Context context, String rewardedVideoAdUnitId) {
        this.adName = adName;
        this.adUnitId = rewardedVideoAdUnitId;

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        setListener();
    }

    public String getAdName() {
        return adName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    private void setListener(){
        getRewardedVideoAd().setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (isDebug()) {
                    Log.d(TAG, "onRewardedVideoAdLoaded: " + adName);
                }
                getAdCallback().adCallback(2, adName, "onRewardedVideoAdLoaded", null);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (isDebug()) {
                    Log.d(TAG, "onRewardedVideoAdOpened: " + adName);
                }
                getAdCallback().adCallback(2, adName, "onRewardedVideoAdOpened", null);
            }

            @Override
            public void onRewardedVideoStarted() {
                if (isDebug()) {
                    Log.d(TAG, "onRewardedVideoStarted: " + adName);
                }
                getAdCallback().adCallback(2, adName, "onRewardedVideoStarted", null);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (isDebug()) {
                    Log.d(TAG, "onRewardedVideoAdClosed: " + adName);
                }
                // The close event is reported first, and loadAd then emits onStartLoad for the
                // next video. A failed load, by contrast, reports the error and does not retry.
                getAdCallback().adCallback(2, adName, "onRewardedVideoAdClosed", null);

                // Preload the next rewarded video
                loadAd();
            }

            // The reward is reported as its own event with {"rewardType": type, "rewardAmount":
            // n}, for example {"rewardType":"coins","rewardAmount":10}. The close event carries no
            // reward data, so any grant has to come from this event.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (isDebug()) {
                    Log.d(TAG, "onRewarded: " + adName);
                }

                JSONObject info = new JSONObject();
                try {
                    info.put("rewardType", rewardItem.getType());
                    info.put("rewardAmount", rewardItem.getAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getAdCallback().adCallback(2, adName, "onRewarded", info);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (isDebug()) {
                    Log.d(TAG, "onRewardedVideoAdLeftApplication: " + adName);
                }
                getAdCallback().adCallback(2, adName, "onRewardedVideoAdLeftApplication", null);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                if (isDebug()) {
                    Log.d(TAG, "onRewardedVideoAdFailedToLoad: " + adName + " err:" + errorCode);
                }
                JSONObject info = new JSONObject();
                try {
                    info.put("errorCode", errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getAdCallback().adCallback(2, adName, "onRewardedVideoAdFailedToLoad", info);
            }
        });
    }

    /**
     * Each call builds a fresh request, starts loading under the stored unit id and then reports
     * onStartLoad. The outcome arrives later as onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad.
     */
    public void loadAd(){
        adRequest = getAdRequest();

        getRewardedVideoAd().loadAd(getAdUnitId(), adRequest);

        startLoadAd(2, adName);
    }

    /**
     * These three methods forward the host's lifecycle to the SDK, each with the Context the SDK
     * call expects.
     */
    public void onPause(Context context){
        getRewardedVideoAd().pause(context);
    }

    public void onResume(Context context){
        getRewardedVideoAd().resume(context);
    }

    public void onDestroy(Context context){
        getRewardedVideoAd().destroy(context);
    }

    @Override
    protected AdRequest getAdRequest() {
        // Builds the same mediation extras as the interstitial request, each keyed by adapter
        // class: the Vungle placement list, AdColony with both popups off through its static
        // setters, AppLovin with audio muted and a default Chartboost bundle. The debug hook is
        // applied last.
        String[] PLACEMENTS = {"YOUR_VUNGLE_PLACEMENT_ID"};
        Bundle vungleBundle = new VungleExtrasBuilder(PLACEMENTS).build();
        AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, vungleBundle);

        AdColonyBundleBuilder.setShowPrePopup(false);
        AdColonyBundleBuilder.setShowPostPopup(false);
        builder.addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build());

        Bundle extras =
                new AppLovinExtrasBundleBuilder()
                        .setMuteAudio(true)
                        .build();
        builder.addNetworkExtrasBundle(ApplovinAdapter.class, extras);

        Bundle extras2 =
                new ChartboostAdapter.ChartboostExtrasBundleBuilder()
                        .build();
        builder.addNetworkExtrasBundle(ChartboostAdapter.class, extras2);

        return decorateDebugMode(builder).build();
    }
}

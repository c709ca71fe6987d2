/*
 * Keeps one name-keyed map per ad type. cmdType 0 stores the address, 1 makes or reuses the named
 * ad and loads it, 2 shows it, and 3 hides a banner. Ads are put into the maps only inside
 * UI-thread runnables, so show and hide find an ad only after its load has run there. Every ad
 * made here shares one Advertisement, whose callback wraps each event in JSON for the game. The
 * player's pause, resume and destroy are passed on to banners and rewarded videos.
 */
package com.ralnoro.game.protocol;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ralnoro.bridging.AbstractProtocol;
import com.ralnoro.game.ApplicationInfo;
import com.ralnoro.game.arfun.UnityPlayerActivity;
import com.ralnoro.game.component.AdBanner;
import com.ralnoro.game.component.AdBase;
import com.ralnoro.game.component.AdInterstitial;
import com.ralnoro.game.component.AdRewardVideo;
import com.ralnoro.game.component.Advertisement;
import com.ralnoro.util.Json;
import com.ralnoro.util.Lifecycle;
import com.ralnoro.util.Proxy;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * Routes "admob" commands by numeric cmdType to the ads kept by name and sends every ad event to
 * the game through the callback address set at init. The ads themselves are made and driven on
 * the UI thread.
 */
public class AdmobImp extends AbstractProtocol implements Lifecycle.Pause, Lifecycle.Resume,
        Lifecycle.Destroy {
    /**
     * These are the values of cmdType. optInt reads a missing cmdType as 0, so such a request is
     * handled as init.
     */
    private static final int CMD_INIT = 0;
    private static final int CMD_LOAD = 1;
    private static final int CMD_SHOW = 2;
    private static final int CMD_HIDE = 3;

    /**
     * These are the values of adType. sendAdEventToGame passes the same number back to the game
     * with each event.
     */
    private static final int AD_BANNER = 0;
    private static final int AD_INTERSTITIAL = 1;
    private static final int AD_REWARD_VIDEO = 2;

    private static final String COMMAND_TYPE = "cmdType";
    private static final String AD_ADD_CALLBACK = "adCallback";
    private static final String AD_TYPE = "adType";
    private static final String AD_NAME = "adName";
    private static final String AD_UNIT_ID = "adUnitId";

    /**
     * Stays null until an init succeeds; each later init replaces it.
     */
    private String adCallbackAddress;
    /**
     * One instance is shared by every ad made here. It carries this object's event sender and the
     * build's debug flag.
     */
    private final Advertisement advertisement;
    /**
     * Keyed by adName. The three maps are separate, so the same name can be used for ads of
     * different types.
     */
    private final Map<String, AdBanner> banners = new HashMap<>();
    private final Map<String, AdInterstitial> interstitials = new HashMap<>();
    private final Map<String, AdRewardVideo> rewardVideos = new HashMap<>();

    /**
     * As with the other protocols, the lifecycle listeners are registered only if the player
     * activity already exists when this object is built.
     */
    public AdmobImp() {
        // sendAdEventToGame reads adCallbackAddress when an event fires, not when an ad is made.
        // An init after the ads exist therefore redirects their events too.
        advertisement = new Advertisement(this::sendAdEventToGame, ApplicationInfo.isDebugVersion());
        Activity activity = getActivity();
        if (activity != null) {
            Lifecycle.getInstance().getCallback(activity).addPause(this);
            Lifecycle.getInstance().getCallback(activity).addResume(this);
            Lifecycle.getInstance().getCallback(activity).addDestroy(this);
        }
    }

    @Override
    public String getProtocolName() {
        return "admob";
    }

    @Override
    protected void handleAsynchronous() {
    }

    @Override
    protected String handle() {
        JSONObject data = getDataJsonObject();
        // An absent cmdType reads as 0 and so is treated as init. Any number other than 0 to 3
        // falls through and answers success without doing anything.
        int cmdType = data.optInt(COMMAND_TYPE);
        if (cmdType == CMD_INIT) {
            return initAd(data);
        } else if (cmdType == CMD_LOAD) {
            return loadAd(data);
        } else if (cmdType == CMD_SHOW) {
            return showAd(data);
        } else if (cmdType == CMD_HIDE) {
            return hideAd(data);
        }
        return SUCCESS_JSON;
    }

    private String initAd(JSONObject data) {
        // Fails while no player activity is registered, and the stored address is then left as it
        // was.
        if (null == getActivity()) {
            return FAILED_JSON;
        }
        // optString gives an empty string when adCallback is missing, so the address becomes empty
        // rather than null.
        adCallbackAddress = data.optString(AD_ADD_CALLBACK);
        return SUCCESS_JSON;
    }

    /**
     * Makes the named ad on first use, then (re)loads it.
     */
    private String loadAd(JSONObject data) {
        // Fetched once and captured by the lambdas, so the ad is built for the activity that was
        // registered when the request arrived.
        UnityPlayerActivity activity = getActivity();
        if (null == activity) {
            return FAILED_JSON;
        }
        int adType = data.optInt(AD_TYPE);
        String adName = data.optString(AD_NAME);
        String adUnitId = data.optString(AD_UNIT_ID);
        if (adType == AD_BANNER) {
            // adNamed runs inside the runnable, so the map is written on the UI thread. A second
            // load of the same name reuses the first ad and ignores any new adUnitId.
            runOnUiThread(() -> adNamed(banners, adName,
                    () -> new AdBanner(adName, activity, adUnitId, activity.getFrameLayout())).loadAd());
        } else if (adType == AD_INTERSTITIAL) {
            runOnUiThread(() -> adNamed(interstitials, adName,
                    () -> new AdInterstitial(adName, activity, adUnitId)).loadAd());
        } else if (adType == AD_REWARD_VIDEO) {
            runOnUiThread(() -> adNamed(rewardVideos, adName,
                    () -> new AdRewardVideo(adName, activity, adUnitId)).loadAd());
        } else {
            // An unknown adType fails before anything is posted.
            return FAILED_JSON;
        }
        return SUCCESS_JSON;
    }

    /**
     * The ad kept under this name, made and given the Advertisement on first use.
     */
    private <T extends AdBase> T adNamed(Map<String, T> ads, String adName, Supplier<T> make) {
        // Example: the first load of "bottom" finds nothing, so it builds the ad, attaches the
        // Advertisement and stores it. The next load of "bottom" gets that same object back.
        T ad = ads.get(adName);
        if (ad == null) {
            ad = make.get();
            ad.setAdvertisement(advertisement);
            ads.put(adName, ad);
        }
        return ad;
    }

    /**
     * A banner is made visible; an interstitial or rewarded video is shown only once loaded.
     */
    private String showAd(JSONObject data) {
        int adType = data.optInt(AD_TYPE);
        String adName = data.optString(AD_NAME);
        // containsKey is checked on the calling thread before posting. A show therefore answers
        // failure if the ad's load has not yet run on the UI thread.
        if (adType == AD_BANNER && banners.containsKey(adName)) {
            AdBanner banner = banners.get(adName);
            runOnUiThread(() -> banner.setVisibility(View.VISIBLE));
        } else if (adType == AD_INTERSTITIAL && interstitials.containsKey(adName)) {
            // The ad object is fetched now, but isLoaded is checked only when the runnable runs. A
            // show before loading has finished answers success and shows nothing.
            InterstitialAd interstitialAd = interstitials.get(adName).getInterstitialAd();
            runOnUiThread(() -> {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            });
        } else if (adType == AD_REWARD_VIDEO && rewardVideos.containsKey(adName)) {
            RewardedVideoAd rewardedVideoAd = rewardVideos.get(adName).getRewardedVideoAd();
            runOnUiThread(() -> {
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            });
        } else {
            return FAILED_JSON;
        }
        return SUCCESS_JSON;
    }

    private String hideAd(JSONObject data) {
        // Only banners can be hidden. Any other adType, or a name with no banner, answers failure.
        AdBanner banner = data.optInt(AD_TYPE) == AD_BANNER ? banners.get(data.optString(AD_NAME)) : null;
        if (banner == null) {
            return FAILED_JSON;
        }
        runOnUiThread(() -> banner.setVisibility(View.GONE));
        return SUCCESS_JSON;
    }

    private void sendAdEventToGame(int adType, String adName, String event, JSONObject info) {
        // Example: banner bottom with event onAdLoaded becomes an object with adType 0, adName
        // bottom and event onAdLoaded. An info object is added only when the ad passed one.
        Json json = new Json().put(AD_TYPE, adType).put(AD_NAME, adName).put("event", event);
        if (info != null) {
            json.put("info", info);
        }
        sendCocos2dxCallback(adCallbackAddress, json.toString());
    }

    private UnityPlayerActivity getActivity() {
        // Looked up on each call rather than kept in a field, so it follows whatever is registered
        // under the player's name at that moment.
        return Proxy.getProxy(UnityPlayerActivity.getPlayerActivityName());
    }

    @Override
    public void onPause(Activity activity) {
        // Interstitials are not told about pause or resume. Banners take no argument, while
        // rewarded videos receive the activity passed in.
        for (AdBanner banner : banners.values()) {
            banner.onPause();
        }
        for (AdRewardVideo rewardVideo : rewardVideos.values()) {
            rewardVideo.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (AdBanner banner : banners.values()) {
            banner.onResume();
        }
        for (AdRewardVideo rewardVideo : rewardVideos.values()) {
            rewardVideo.onResume(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Banners get removeSelf and rewarded videos get onDestroy; interstitials get no call, and
        // the maps keep all their entries.
        for (AdBanner banner : banners.values()) {
            banner.removeSelf();
        }
        for (AdRewardVideo rewardVideo : rewardVideos.values()) {
            rewardVideo.onDestroy(activity);
        }
        // The three listeners added in the constructor are removed from this same activity's
        // callback, so no further lifecycle events from it reach this object.
        Lifecycle.getInstance().getCallback(activity).removePause(this);
        Lifecycle.getInstance().getCallback(activity).removeResume(this);
        Lifecycle.getInstance().getCallback(activity).removeDestroy(this);
    }
}

// Stand-in for Google Mobile Ads: no ad network here. A load reports loaded through the listener
// on the main looper; what the viewer does next is a test's own call on the listener.
// One rewarded video instance per context.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
    private static final Map<Context, RewardedVideoAd> rewardedVideoAds = new WeakHashMap<>();

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(context);
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
            rewardedVideoAds.put(context, rewardedVideoAd);
        }
        return rewardedVideoAd;
    }
}

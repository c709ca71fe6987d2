/*
 * Drives the admob protocol through init, load and show for a banner and a rewarded video, then
 * fires a reward by hand. It then reads the events the game received at the onAd address, in
 * order.
 */
package com.ralnoro.game.protocol;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.ralnoro.PlayerTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AdmobImpTest extends PlayerTestBase {

    /**
     * Formats each event as adType:adName:event, for example 0:bottom:onAdLoaded.
     */
    private List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        for (JSONObject callback : callbacks("onAd")) {
            events.add(callback.getInt("adType") + ":" + callback.getString("adName") + ":"
                    + callback.getString("event"));
        }
        return events;
    }

    private static List<String> sortedKeys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        // Sorting makes the key check independent of the order in which JSONObject iterates its
        // keys.
        keys.sort(null);
        return keys;
    }

    @Test
    public void loadedAndShownAdsReportEveryEventToTheGame() throws Exception {
        // Init must come first, because it sets onAd as the address that all later events go to.
        assertEquals(0, new JSONObject(call("admob", "{\"cmdType\":0,\"adCallback\":\"onAd\"}")).getInt("result"));
        call("admob", "{\"cmdType\":1,\"adType\":0,\"adName\":\"bottom\",\"adUnitId\":\"unit-b\"}");
        call("admob", "{\"cmdType\":1,\"adType\":2,\"adName\":\"coins\",\"adUnitId\":\"unit-r\"}");
        call("admob", "{\"cmdType\":2,\"adType\":0,\"adName\":\"bottom\"}");
        call("admob", "{\"cmdType\":2,\"adType\":2,\"adName\":\"coins\"}");
        // The rewarded video instance is fetched for the player, so the reward goes through the
        // listener registered on it. The idle then lets any posted event run.
        MobileAds.getRewardedVideoAdInstance(player).getRewardedVideoAdListener().onRewarded(new RewardItem() {
            @Override
            public String getType() {
                return "coin";
            }

            @Override
            public int getAmount() {
                return 5;
            }
        });
        idle();

        assertEquals(List.of("0:bottom:onStartLoad", "0:bottom:onAdLoaded",
                "2:coins:onStartLoad", "2:coins:onRewardedVideoAdLoaded",
                "0:bottom:onAdViewVisible",
                "2:coins:onRewardedVideoAdOpened", "2:coins:onRewardedVideoStarted",
                "2:coins:onRewarded"), events());
        List<JSONObject> callbacks = callbacks("onAd");
        // Index 4 is onAdViewVisible. Its info carries exactly visible, width and height.
        JSONObject visible = callbacks.get(4).getJSONObject("info");
        assertEquals(View.VISIBLE, visible.getInt("visible"));
        assertEquals(List.of("height", "visible", "width"), sortedKeys(visible));
        // Index 7 is onRewarded. Its info carries the type and amount of the item above.
        JSONObject reward = callbacks.get(7).getJSONObject("info");
        assertEquals("coin", reward.getString("rewardType"));
        assertEquals(5, reward.getInt("rewardAmount"));
    }

    @Test
    public void showOfAnUnknownAdAnswersFailure() throws Exception {
        call("admob", "{\"cmdType\":0,\"adCallback\":\"onAd\"}");
        // No interstitial named none was ever loaded, so show answers -1.
        assertEquals(-1, new JSONObject(call("admob", "{\"cmdType\":2,\"adType\":1,\"adName\":\"none\"}")).getInt("result"));
    }
}

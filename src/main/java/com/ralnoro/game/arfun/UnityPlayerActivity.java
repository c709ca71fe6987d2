/*
 * Game player activity that registers the six protocol handlers on a fresh BridgeSubject and
 * forwards each lifecycle event to the Lifecycle callback kept for this activity. A static Proxy
 * entry named "playerActivity" tracks the current instance. Creating a new instance ends and
 * unregisters any earlier one. Destroying an instance unregisters it only if it is still the
 * tracked one.
 */
package com.ralnoro.game.arfun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ralnoro.bridging.BridgeSubject;
import com.ralnoro.game.BaseGamePlayerActivity;
import com.ralnoro.game.protocol.AdmobImp;
import com.ralnoro.game.protocol.AppInfoImp;
import com.ralnoro.game.protocol.InitImp;
import com.ralnoro.game.protocol.LeaderboardImp;
import com.ralnoro.game.protocol.MarketImp;
import com.ralnoro.game.protocol.PaymentImp;
import com.ralnoro.util.Lifecycle;
import com.ralnoro.util.Proxy;

public class UnityPlayerActivity extends BaseGamePlayerActivity {


    private static final String TAG = UnityPlayerActivity.class.getName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the registry reset, so the earlier instance's lifecycle onDestroy fires
        // before any handlers are replaced.
        addProxy();

        // The registry ignores duplicate names, so it is emptied first; otherwise handlers created
        // for an earlier instance would stay registered in place of these.
        BridgeSubject.Dispose();

        BridgeSubject.getInstance().add(new InitImp());
        BridgeSubject.getInstance().add(new AdmobImp());
        BridgeSubject.getInstance().add(new AppInfoImp());
        BridgeSubject.getInstance().add(new PaymentImp());
        BridgeSubject.getInstance().add(new MarketImp());
        BridgeSubject.getInstance().add(new LeaderboardImp());
        // Forwarded after the handlers are registered, so the callback's onCreate can already
        // reach the bridge.
        Lifecycle.getInstance().getCallback(this).onCreate(this, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result and resume/pause events go to the Lifecycle callback before the superclass
        // handles them, while start, stop and new intents go after.
        Lifecycle.getInstance().getCallback(this).onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lifecycle.getInstance().getCallback(this).onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lifecycle.getInstance().getCallback(this).onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lifecycle.getInstance().getCallback(this).onStop(this);
    }

    @Override
    protected void onResume() {
        Lifecycle.getInstance().getCallback(this).onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Lifecycle.getInstance().getCallback(this).onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The tracked entry and lifecycle callback are released before the superclass clears the
        // shared game state.
        removeProxy();
        super.onDestroy();
    }

    /**
     * Only one instance is tracked. A previous one gets its callback's onDestroy, with this
     * activity passed as the argument, and is removed before this activity is added.
     */
    private void addProxy() {
        Activity activity = Proxy.getProxy(getPlayerActivityName());
        if (activity != null) {
            Lifecycle.getInstance().getCallback(activity).onDestroy(this);
            Lifecycle.getInstance().removeCallbackFor(activity);
            Proxy.removeProxy(getPlayerActivityName());
        }

        Proxy.addProxy(getPlayerActivityName(), this);
    }

    /**
     * The identity check keeps an older instance destroyed after a newer one was created from
     * tearing down the newer one's callback and entry.
     */
    private void removeProxy() {
        Activity activity = Proxy.getProxy(getPlayerActivityName());
        if (activity == this) {
            Lifecycle.getInstance().getCallback(activity).onDestroy(this);
            Lifecycle.getInstance().removeCallbackFor(activity);
            Proxy.removeProxy(getPlayerActivityName());
        }
    }

    public FrameLayout getFrameLayout() {
        // Exposes the frame layout field inherited from the engine activity, for code that needs
        // to add views over the game.
        return mFrameLayout;
    }

    public static String getPlayerActivityName() {
        return "playerActivity";
    }
}

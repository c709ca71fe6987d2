/*
 * Registry mapping each protocol name to exactly one observer. notifyObservers hands the request
 * data to the observer registered under that name and returns its reply. The registry is a lazily
 * created singleton, and Dispose drops it so the next getInstance starts empty.
 */
package com.ralnoro.bridging;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BridgeSubject implements ISubject<IBridgeObserver> {
    private static final String TAG = BridgeSubject.class.getSimpleName();

    private static BridgeSubject mBridgeSubject = null;

    private Map<String, IBridgeObserver> observers;

    public BridgeSubject() {
        observers = new HashMap<>();
    }

    @Override
    public void add(IBridgeObserver observer) {
        // A second observer with an existing protocol name is ignored and only logged, so the
        // first registration wins.
        if (observers.containsKey(observer.getProtocolName())) {
            Log.d(TAG, "a protocol own listener only one");
        } else {
            observers.put(observer.getProtocolName(), observer);
        }
    }

    @Override
    public void remove(IBridgeObserver observer) {
        observers.remove(observer.getProtocolName());
    }

    @Override
    public String notifyObservers(String protocolName, String data) {
        if (!observers.containsKey(protocolName)) {
            // An unknown protocol name throws; Bridging.Cocos2dxBridge catches this and returns
            // {"result" : -1}.
            throw new NullPointerException("not find listener: " + protocolName);
        }

        return observers.get(protocolName).handleProtocol(data);
    }

    public static BridgeSubject getInstance() {
        if (null == mBridgeSubject) {
            mBridgeSubject = new BridgeSubject();
        }

        return mBridgeSubject;
    }

    public static void Dispose() {
        mBridgeSubject = null;
    }
}

package com.ralnoro.bridging;

/**
 * Keeps observers and hands each request to the one registered for its protocol name.
 */
public interface ISubject<T> {
    void add(T observer);

    void remove(T observer);

    /**
     * Returns the answer of the observer registered under protocolName.
     */
    String notifyObservers(String protocolName, String data);
}

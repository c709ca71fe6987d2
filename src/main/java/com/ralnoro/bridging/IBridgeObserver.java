package com.ralnoro.bridging;

/**
 * One native handler for the protocol it names; it answers the script's request at once.
 */
public interface IBridgeObserver {
    /**
     * The returned string goes back to the script as the answer to this call.
     */
    String handleProtocol(String content);

    /**
     * The name that incoming requests are matched against.
     */
    String getProtocolName();
}

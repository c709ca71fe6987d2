/*
 * Tests the bridge's dispatch with a local echo handler added straight into the subject, which the
 * base class empties before each test. The cases cover the failure answer, which handler wins a
 * shared name, when a callback reaches the engine, and callbacks queued from another thread.
 */
package com.ralnoro.bridging;

import static org.junit.Assert.assertEquals;

import com.ralnoro.PlayerTestBase;

import java.util.List;

import org.junit.Test;

public class BridgingTest extends PlayerTestBase {

    /** Answers with its own reply, and sends it back when the request names a callback. */
    private static class EchoProtocol extends AbstractProtocol {
        /**
         * Returned as the synchronous answer and also sent as the callback body.
         */
        private final String reply;

        EchoProtocol(String reply) {
            this.reply = reply;
        }

        @Override
        protected String handle() {
            // A request with "fail":true makes handle throw, which the bridge turns into the
            // failure answer.
            if (getDataJsonObject().optBoolean("fail")) {
                throw new IllegalStateException("handler failed");
            }
            return reply;
        }

        @Override
        protected void handleAsynchronous() {
            // Goes to the request's callback address. A request without one logs nothing for the
            // engine.
            sendCallback(reply);
        }

        @Override
        public String getProtocolName() {
            return "echo";
        }
    }

    @Test
    public void unknownProtocolAndThrowingHandlerAnswerFailure() {
        BridgeSubject.getInstance().add(new EchoProtocol("{\"echo\":1}"));
        // An unregistered name and a throwing handler both give exactly this string, spacing
        // included.
        assertEquals("{\"result\" : -1}", call("no-such-protocol", "{}"));
        assertEquals("{\"result\" : -1}", call("echo", "{\"fail\":true}"));
    }

    @Test
    public void firstHandlerRegisteredForANameWins() {
        BridgeSubject.getInstance().add(new EchoProtocol("{\"echo\":1}"));
        BridgeSubject.getInstance().add(new EchoProtocol("{\"echo\":2}"));
        // The second add under the same name does not replace the first.
        assertEquals("{\"echo\":1}", call("echo", "{}"));
    }

    @Test
    public void callbackReachesTheEngineAsNativeToJavascript() {
        BridgeSubject.getInstance().add(new EchoProtocol("{\"echo\":1}"));
        call("echo", "{}");
        // The first request named no callback, so no script was logged.
        assertEquals(List.of(), scripts());
        call("echo", "{\"callback\":\"onEcho\"}");
        assertEquals(List.of("cc.GameApplication.NativeToJavascript(\"onEcho\", {\"echo\":1});"), scripts());
    }

    @Test
    public void eachQueuedCallbackKeepsItsOwnRequest() throws Exception {
        BridgeSubject.getInstance().add(new EchoProtocol("{\"echo\":1}"));
        // Scripts call from the engine's GL thread, so the UI-thread work waits in the queue.
        Thread glThread = new Thread(() -> {
            // Calls made off the main thread post their UI work, so both wait in the looper until
            // idle. Each must still carry its own callback address.
            Bridging.Cocos2dxBridge("echo", "{\"callback\":\"first\"}");
            Bridging.Cocos2dxBridge("echo", "{\"callback\":\"second\"}");
        });
        glThread.start();
        glThread.join();
        idle();
        assertEquals(List.of("cc.GameApplication.NativeToJavascript(\"first\", {\"echo\":1});",
                "cc.GameApplication.NativeToJavascript(\"second\", {\"echo\":1});"), scripts());
    }
}

/*
 * Checks that the launched player is registered under its name and that each protocol answers
 * result 0 to a minimal request.
 */
package com.ralnoro.game.arfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralnoro.PlayerTestBase;
import com.ralnoro.util.Proxy;

import org.json.JSONObject;
import org.junit.Test;

public class PlayerStartTest extends PlayerTestBase {

    @Test
    public void launchedPlayerRegistersItselfAndAnswersEveryProtocol() throws Exception {
        assertSame(player, Proxy.getProxy("playerActivity"));
        String[][] calls = {
                {"game-init", "{}"},
                {"app-info", "{}"},
                {"admob", "{\"cmdType\": 0, \"adCallback\": \"ads\"}"},
                {"iap", "{\"cmdType\": 0, \"adCallback\": \"iap\"}"},
                {"market", "{\"cmdType\": \"details\", \"packageName\": \"\"}"},
                {"leaderboard", "{\"cmd\": \"init\"}"},
        };
        for (String[] call : calls) {
            // The protocol name is the assertion message, so a failure says which call answered
            // otherwise.
            assertEquals(call[0], 0, new JSONObject(call(call[0], call[1])).getInt("result"));
        }
    }
}

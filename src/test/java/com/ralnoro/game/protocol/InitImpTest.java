/*
 * Checks that game-init answers result 0 with facts from the manifest: the package name, repeated
 * as bundleId, the version name and code, and debug false for this build.
 */
package com.ralnoro.game.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnoro.PlayerTestBase;

import org.json.JSONObject;
import org.junit.Test;

public class InitImpTest extends PlayerTestBase {

    @Test
    public void answersTheManifestFacts() throws Exception {
        JSONObject answer = new JSONObject(call("game-init", "{}"));
        assertEquals(0, answer.getInt("result"));
        assertEquals("com.ralnoro.game.arfun", answer.getString("packageName"));
        assertEquals("com.ralnoro.game.arfun", answer.getString("bundleId"));
        assertEquals("1.0.3", answer.getString("versionName"));
        assertEquals(3, answer.getInt("versionCode"));
        assertFalse(answer.getBoolean("debug"));
    }
}

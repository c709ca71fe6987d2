/*
 * Checks that app-info answers result 0, with the manifest label as appName and en-US, the
 * language the tests run in, as language.
 */
package com.ralnoro.game.protocol;

import static org.junit.Assert.assertEquals;

import com.ralnoro.PlayerTestBase;

import org.json.JSONObject;
import org.junit.Test;

public class AppInfoImpTest extends PlayerTestBase {

    @Test
    public void answersTheManifestLabelAndTheRunningLanguage() throws Exception {
        JSONObject answer = new JSONObject(call("app-info", "{}"));
        assertEquals(0, answer.getInt("result"));
        assertEquals("AR Fun", answer.getString("appName"));
        assertEquals("en-US", answer.getString("language"));
    }
}

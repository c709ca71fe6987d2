/*
 * Checks that both Json wrappers, the general one and the billing one, treat unparsable text as an
 * empty object and answer 0, false or null for any missing key instead of throwing.
 */
package com.ralnoro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonTest {

    @Test
    public void unparsableTextGivesAnEmptyObjectWithDefaults() {
        Json json = new Json("not json");
        assertEquals("{}", json.toString());
        assertEquals(0, json.getInt("missing"));
        assertFalse(json.getBoolean("missing"));
        assertNull(json.getString("missing"));
        assertNull(json.getJSONArray("missing"));

        // Written fully qualified because both classes share the simple name Json.
        com.ralnoro.game.util.billing.Json billing = new com.ralnoro.game.util.billing.Json("not json");
        assertEquals("{}", billing.toString());
        assertEquals(0, billing.getLong("missing"));
        assertFalse(billing.getBoolean("missing"));
        assertNull(billing.getString("missing"));
        assertNull(billing.getJSONObject("missing"));
    }
}

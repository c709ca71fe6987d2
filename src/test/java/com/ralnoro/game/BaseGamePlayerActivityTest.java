/*
 * Checks canGameRun's three answers: -1 below the supported minimum version, 0 at the current
 * version and 1 above it.
 */
package com.ralnoro.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseGamePlayerActivityTest {

    @Test
    public void canGameRunComparesWithTheSupportedVersions() {
        assertEquals(-1, BaseGamePlayerActivity.canGameRun(VersionCode.getSupportedMinVersion() - 1));
        assertEquals(0, BaseGamePlayerActivity.canGameRun(VersionCode.getVersion()));
        assertEquals(1, BaseGamePlayerActivity.canGameRun(VersionCode.getVersion() + 1));
    }
}

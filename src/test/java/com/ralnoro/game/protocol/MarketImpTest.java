/*
 * Checks the market protocol. Details, download and reviews each open the store page for the given
 * package in a new task, and reviews names the store package only once it is installed. An empty
 * or missing package name opens nothing.
 */
package com.ralnoro.game.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralnoro.PlayerTestBase;

import org.junit.Test;

public class MarketImpTest extends PlayerTestBase {

    private Intent nextStarted() {
        return shadowOf(player).getNextStartedActivity();
    }

    private static void assertStorePage(Intent intent, String storePackage) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(storePackage, intent.getPackage());
    }

    @Test
    public void detailsAndDownloadOpenTheStorePageInANewTask() {
        call("market", "{\"cmdType\":\"details\",\"packageName\":\"com.example.game\"}");
        assertStorePage(nextStarted(), null);
        call("market", "{\"cmdType\":\"download\",\"packageName\":\"com.example.game\"}");
        assertStorePage(nextStarted(), null);
    }

    @Test
    public void reviewsNameTheStoreOnlyWhenItIsInstalled() {
        call("market", "{\"cmdType\":\"reviews\",\"packageName\":\"com.example.game\"}");
        assertStorePage(nextStarted(), null);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the store package on the shadow package manager is what makes reviews name
        // it.
        shadowOf(player.getPackageManager()).installPackage(store);
        call("market", "{\"cmdType\":\"reviews\",\"packageName\":\"com.example.game\"}");
        assertStorePage(nextStarted(), "com.android.vending");
    }

    @Test
    public void emptyPackageNameStartsNothing() {
        call("market", "{\"cmdType\":\"details\",\"packageName\":\"\"}");
        call("market", "{\"cmdType\":\"download\"}");
        // Neither request started an activity, so the queue is still empty.
        assertNull(nextStarted());
    }
}

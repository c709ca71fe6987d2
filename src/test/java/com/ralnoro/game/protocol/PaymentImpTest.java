/*
 * Drives the "iap" command through the player test harness and checks the "onPay" callbacks in
 * three cases: recovering and then consuming an owned purchase, a purchase screen closed without
 * payment, and consume requests whose purchase cannot be read. Each test first sends cmdType 0
 * naming "onPay" as adCallback, and later callbacks are read under that name.
 */
package com.ralnoro.game.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralnoro.PlayerTestBase;
import com.ralnoro.game.util.billing.IabHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PaymentImpTest extends PlayerTestBase {

    /**
     * Returns the newest "onPay" callback; with none recorded, get(-1) throws
     * IndexOutOfBoundsException, so each check must come after a call that reports.
     */
    private JSONObject lastCallback() throws Exception {
        List<JSONObject> callbacks = callbacks("onPay");
        return callbacks.get(callbacks.size() - 1);
    }

    @Test
    public void recoveryListsOwnedPurchasesAndConsumeRemovesThem() throws Exception {
        // Seeds the static billing store so that the recovery query has an owned purchase to list.
        IabHelper.addOwnedPurchase("gems.100");
        call("iap", "{\"cmdType\":0,\"adCallback\":\"onPay\",\"appPublicKey\":\"key\"}");
        assertEquals(0, lastCallback().getInt("result"));
        assertEquals(0, lastCallback().getInt("cmdType"));

        call("iap", "{\"cmdType\":3}");
        JSONObject recovery = lastCallback();
        assertEquals(3, recovery.getInt("cmdType"));
        assertEquals(1, recovery.getJSONArray("purchases").length());
        JSONObject purchase = recovery.getJSONArray("purchases").getJSONObject(0);
        assertEquals("gems.100", purchase.getString("productId"));

        // Sends the recovered purchase object back unchanged, because the billing store's consume
        // checks both sku and token against the owned purchase.
        String answer = call("iap", new JSONObject().put("cmdType", 4).put("purchase", purchase).toString());
        assertEquals(0, new JSONObject(answer).getInt("result"));
        JSONObject consumed = lastCallback();
        assertEquals(4, consumed.getInt("cmdType"));
        assertEquals(0, consumed.getInt("result"));
        assertEquals("gems.100", consumed.getString("sku"));

        // The repeated query proves that the consume removed the purchase from the store rather
        // than only answering OK.
        call("iap", "{\"cmdType\":3}");
        assertEquals(0, lastCallback().getJSONArray("purchases").length());
    }

    @Test
    public void purchaseScreenThatReturnsNoPaymentReportsFailure() throws Exception {
        call("iap", "{\"cmdType\":0,\"adCallback\":\"onPay\"}");
        call("iap", "{\"cmdType\":2,\"sku\":\"gems.100\"}");
        Intent purchaseScreen = shadowOf(player).getNextStartedActivityForResult().intent;
        // A cancelled result with no data carries no paid purchase, so the billing helper answers
        // user-cancelled and nothing becomes owned.
        shadowOf(player).receiveResult(purchaseScreen, Activity.RESULT_CANCELED, null);
        idle();
        JSONObject bought = lastCallback();
        assertEquals(2, bought.getInt("cmdType"));
        assertNotEquals(0, bought.getInt("result"));
    }

    @Test
    public void consumeWithoutAReadablePurchaseAnswersFailure() throws Exception {
        call("iap", "{\"cmdType\":0,\"adCallback\":\"onPay\"}");
        // Both consumes fail in the returned answer, first with no purchase at all, then with a
        // purchase that has no product or token.
        assertEquals(-1, new JSONObject(call("iap", "{\"cmdType\":4}")).getInt("result"));
        assertEquals(-1, new JSONObject(call("iap", "{\"cmdType\":4,\"purchase\":{\"orderId\":\"1\"}}")).getInt("result"));
    }
}

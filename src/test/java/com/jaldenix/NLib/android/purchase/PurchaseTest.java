package com.jaldenix.NLib.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jaldenix.NLib.NativeCall;
import com.jaldenix.pucca_p.google.game.game;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import standin.market.MarketBilling;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	game g;
	MarketBilling market;
	ShadowApplication host;

	@Before
	public void start() {
		g = Robolectric.buildActivity(game.class).setup().get();
		// as on a device with the Market: its billing service is bound for this intent
		market = new MarketBilling(g.getApplication());
		host = shadowOf(g.getApplication());
		host.setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "MarketBillingService"), market);
	}

	/** Lets the service connect, then waits for Purchase's worker thread to be done with it. */
	void awaitPurchase(int requests) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && market.requests.size() < requests; i++)
			Thread.sleep(50);
		Thread.sleep(200);
		assertEquals(requests, market.requests.size());
	}

	String method(int request) {
		return market.requests.get(request).getString("BILLING_REQUEST");
	}

	@Test
	public void purchaseOpensTheBuyPageAndTheMarketAnswerReleasesTheService() throws InterruptedException {
		NativeCall.AD_Purchase("AD-AID-1", "GAME-1", "gem_10");
		awaitPurchase(2);
		assertEquals("CHECK_BILLING_SUPPORTED", method(0));
		assertEquals("REQUEST_PURCHASE", method(1));
		Bundle request = market.requests.get(1);
		assertEquals("gem_10", request.getString("ITEM_ID"));
		assertEquals("com.jaldenix.pucca_p.google.game", request.getString("PACKAGE_NAME"));
		assertNotNull(shadowOf(g).getLastIntentSenderRequest());
		assertEquals("market://details?id=gem_10", shadowOf(g.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(host.getUnboundServiceConnections().isEmpty());

		g.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", 1L).putExtra("response_code", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, host.getUnboundServiceConnections().size());
	}

	@Test
	public void billingNotSupportedReleasesWithoutPurchase() throws InterruptedException {
		market.billingSupported = false;
		NativeCall.AD_Purchase("AD-AID-1", "GAME-1", "gem_10");
		awaitPurchase(1);
		assertEquals("CHECK_BILLING_SUPPORTED", method(0));
		assertEquals(1, host.getUnboundServiceConnections().size());
	}

	@Test
	public void helpUrlCarriesTheUsersLanguage() {
		Locale.setDefault(Locale.KOREA);
		assertEquals("http://market.android.com/support/bin/answer.py?answer=1050566&hl=ko&dl=kr",
				Purchase.getAndroidHelpUrl());
	}
}

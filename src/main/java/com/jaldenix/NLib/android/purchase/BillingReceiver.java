/*
 * Each broadcast builds a new Purchase and its inner PurchaseServiceConnection, then hands the
 * intent to handleCommand with 0 as the second argument.
 */
package com.jaldenix.NLib.android.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the Market's billing broadcasts to Purchase's dispatch.
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new Purchase().new PurchaseServiceConnection().handleCommand(intent, 0);
	}
}

/*
 * Reads the AppID, ChargePID, GameID and ItemName extras, charges at once, reports one outcome to
 * Native and finishes. No dialog is shown here.
 */
package com.jaldenix.NLib.SK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;

import standin.sk.Billing;

/**
 * Charges one item through SK's billing, tells the engine the answer and finishes.
 */
public class ChargeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int answer = Billing.charge(this, intent.getStringExtra("AppID"), intent.getStringExtra("ChargePID"),
				intent.getStringExtra("GameID"), intent.getStringExtra("ItemName"));
		// A cancel sends SK_IAPLib_CANCLE rather than ERROR_CANCLE. Any other int answer is ORed
		// with SK_ERROR_CODE and SK_ERROR_CLASS_IAPLib to form the error.
		if (answer == Billing.PAID)
			Native.itemChargeComplete();
		else if (answer == Billing.CANCELLED)
			Native.itemChargeCancel(InfoInterface.SK_IAPLib_CANCLE);
		else
			Native.itemChargeError(InfoInterface.SK_ERROR_CODE | InfoInterface.SK_ERROR_CLASS_IAPLib | answer);
		finish();
	}
}

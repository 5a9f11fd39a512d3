/*
 * Started with AppID, GameID, ChargeID and ItemName extras. onCreate charges at once, reports one
 * outcome to Native and finishes. Only a failure also opens the DIALOG_LG_BILLCOM_MSG dialog on
 * the game activity.
 */
package com.jaldenix.NLib.LG;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;

import org.cocos2dx.lib.Cocos2dxActivity;

import standin.lg.Billing;

/**
 * Charges one item through LG's billing, tells the engine the answer and finishes; a failure
 * shows LG's message.
 */
public class ChargeActivity extends Activity {
	/**
	 * The array is indexed by answer.result minus Billing.CONNECT_FAILED, so the failure results
	 * must follow CONNECT_FAILED in this order. CarrierTest checks that READ_FAILED lands on
	 * BILLCOM_ERR_READ, the third entry.
	 */
	static final int[] ERRORS = { InfoInterface.BILLCOM_CONNECT, InfoInterface.BILLCOM_ERR_WEITE,
			InfoInterface.BILLCOM_ERR_READ };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Billing.Answer answer = Billing.charge(this, intent.getStringExtra("AppID"), intent.getStringExtra("GameID"),
				intent.getStringExtra("ChargeID"), intent.getStringExtra("ItemName"));
		if (answer.result == Billing.PAID)
			Native.itemChargeComplete();
		else if (answer.result == Billing.CANCELLED)
			Native.itemChargeCancel(InfoInterface.ERROR_CANCLE);
		else {
			// A cancel sends ERROR_CANCLE. Every other non-paid result must be one of the three
			// failures, or the index falls outside ERRORS.
			Native.itemChargeError(ERRORS[answer.result - Billing.CONNECT_FAILED]);
			Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_LG_BILLCOM_MSG, answer.message);
		}
		finish();
	}
}

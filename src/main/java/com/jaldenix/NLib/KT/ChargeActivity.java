/*
 * Runs as a short-lived activity started with AppID and ChargeID extras. onCreate charges at once,
 * sends exactly one of complete, cancel or error to Native, and asks the game activity for a
 * message dialog. It then finishes, all within onCreate.
 */
package com.jaldenix.NLib.KT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;

import org.cocos2dx.lib.Cocos2dxActivity;

import standin.kt.Billing;

/**
 * Charges one item through KT's billing, tells the engine the answer, shows KT's message and finishes.
 */
public class ChargeActivity extends Activity {
	/**
	 * The array is indexed by answer.result minus 'A', so results 'A' to 'E' pick these five
	 * classes in order.
	 */
	static final int[] ERROR_CLASSES = { InfoInterface.KT_ERROR_CODE_A, InfoInterface.KT_ERROR_CODE_B,
			InfoInterface.KT_ERROR_CODE_C, InfoInterface.KT_ERROR_CODE_D, InfoInterface.KT_ERROR_CODE_E };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Billing.Answer answer = Billing.charge(this, intent.getStringExtra("AppID"), intent.getStringExtra("ChargeID"));
		// An error ORs together KT_ERROR_CODE, the class and answer.detail. For example, result
		// 'E' with detail 0x21 gives KT_ERROR_CODE | KT_ERROR_CODE_E | 0x21.
		if (answer.result == Billing.PAID)
			Native.itemChargeComplete();
		else if (answer.result == Billing.CANCELLED)
			Native.itemChargeCancel(InfoInterface.ERROR_CANCLE);
		else
			Native.itemChargeError(InfoInterface.KT_ERROR_CODE | ERROR_CLASSES[answer.result - 'A'] | answer.detail);
		// The billing message is shown for paid and cancelled answers too. It goes through the
		// static m_Activity, because this activity finishes on the next line.
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_KT_CHARGE_MSG, answer.message);
		finish();
	}
}

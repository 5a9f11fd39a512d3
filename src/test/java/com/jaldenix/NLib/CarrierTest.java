/*
 * Builds the game activity with Robolectric and calls NativeCall's carrier entry points as the
 * engine would. ShadowNative records each native call by name along with its arguments. The
 * Billing, Kaf and Arm classes answer whatever answerNext gave them. Without answerNext, the
 * licence checks refuse and charges stay unpaid, which the refusal and unpaid tests rely on. A
 * charge takes two steps: the entry point starts a charge activity, and charge() then runs that
 * activity from the started intent.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.jaldenix.pucca_p.google.game.game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.engine.ShadowNative;

/** The carriers' licence checks and purchases, as the engine starts them. */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
	game g;

	@Before
	public void start() {
		// Reset before the build, so calls made during setup count toward this test alone.
		ShadowNative.reset();
		g = Robolectric.buildActivity(game.class).setup().get();
	}

	static void idle() {
		// Runs what is queued on the main looper, so dialogs and clicks have taken effect before
		// anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	AlertDialog shownDialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void refusalEndsTheGame(String check) {
		AlertDialog refused = shownDialog();
		// The message must start with the text the licence class built, so changing that text
		// breaks these tests.
		assertTrue(shadowOf(refused).getMessage().toString().startsWith(check));
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// OK calls appExit, which must finish the activity and call the native finsh exactly once.
		assertTrue(g.isFinishing());
		assertEquals(1, ShadowNative.calls("finsh").size());
	}

	@Test
	public void ktLicenceRefusalEndsTheGame() {
		// With no answer set, KT_KAFinitialize ends in KafManager's refusal dialog.
		NativeCall.KT_KAFinitialize(true);
		refusalEndsTheGame("KT licence check (KAF) failed");
	}

	@Test
	public void lgLicenceRefusalEndsTheGame() {
		NativeCall.LG_checkCopyRight("LG-AID-1");
		refusalEndsTheGame("LG licence check (ARM) failed for LG-AID-1");
	}

	@Test
	public void skLicenceRefusalEndsTheGame() {
		NativeCall.SK_checkCopyRight("SK-AID-1");
		refusalEndsTheGame("SK licence check (ARM) failed for SK-AID-1");
	}

	/** Runs the charge activity that the game started, as the host does, and answers what the engine heard. */
	Object[] charge(Class<? extends Activity> expected) {
		// getNextStartedActivity consumes the intent, so each charge here needs its own NativeCall
		// charge call.
		Intent started = shadowOf(g).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// onCreate charges, reports and finishes within setup, so the activity is already
		// finishing when setup returns.
		assertTrue(Robolectric.buildActivity(expected, started).setup().get().isFinishing());
		// The result is null when the engine heard nothing, "complete" for a paid charge, and
		// otherwise the name and first argument of the cancel or error. itemChargeError is checked
		// last, so it wins if both were heard.
		Object[] heard = ShadowNative.calls("itemChargeComplete").isEmpty() ? null : new Object[] { "complete" };
		for (String name : new String[] { "itemChargeCancel", "itemChargeError" })
			if (!ShadowNative.calls(name).isEmpty())
				heard = new Object[] { name, ShadowNative.calls(name).get(0)[0] };
		// Cleared so the next charge in the same test starts with no recorded calls.
		ShadowNative.reset();
		return heard;
	}

	@Test
	public void skPurchaseUnpaidTellsTheEngineSkError() throws Exception {
		// The non-ASCII item name goes in as EUC-KR bytes and must reach the ItemName extra as the
		// same string. peek leaves the intent in place for charge().
		NativeCall.SK_Charge("SK-AID-1", "PID-7", "GAME-1", "\uBCF4\uC11D".getBytes("euc-kr"));
		assertEquals("\uBCF4\uC11D", shadowOf(g).peekNextStartedActivity().getStringExtra("ItemName"));
		// By default the charge is unpaid, and the answer ORed with SK_ERROR_CODE and
		// SK_ERROR_CLASS_IAPLib must equal SK_IAPLib_HND_ERR_INIT.
		assertArrayEquals(new Object[] { "itemChargeError", InfoInterface.SK_IAPLib_HND_ERR_INIT },
				charge(com.jaldenix.NLib.SK.ChargeActivity.class));
	}

	@Test
	public void ktPurchaseUnpaidTellsTheEngineAndShowsKtMessage() {
		NativeCall.KT_Charge("KT-AID-1", "GAME-1", "PID-7", null);
		// The default answer has result 'A' and detail 1. 'A' minus 'A' is 0, so ERROR_CLASSES[0],
		// KT_ERROR_CODE_A, is ORed with KT_ERROR_CODE and 1.
		assertArrayEquals(new Object[] { "itemChargeError",
				InfoInterface.KT_ERROR_CODE | InfoInterface.KT_ERROR_CODE_A | 1 },
				charge(com.jaldenix.NLib.KT.ChargeActivity.class));
		// The dialog is read after charge(), because ChargeActivity asks for it only after
		// reporting to the engine.
		assertEquals("KT's billing does not answer on this device.", shadowOf(shownDialog()).getMessage());
	}

	@Test
	public void lgPurchaseUnpaidTellsTheEngineAndShowsLgMessage() {
		NativeCall.LG_Charge("LG-AID-1", "GAME-1", "PID-7", null);
		// The default answer is the connect failure: CONNECT_FAILED minus CONNECT_FAILED is 0,
		// which gives BILLCOM_CONNECT. Only failures show the message.
		assertArrayEquals(new Object[] { "itemChargeError", InfoInterface.BILLCOM_CONNECT },
				charge(com.jaldenix.NLib.LG.ChargeActivity.class));
		assertEquals("Can't connect to LG's billing.", shadowOf(shownDialog()).getMessage());
	}

	@Test
	public void paidAndCancelledChargesReachTheEngine() {
		// answerNext sets only the next charge's answer. Each carrier is then tried as paid and as
		// cancelled.
		standin.sk.Billing.answerNext(standin.sk.Billing.PAID);
		NativeCall.SK_Charge("SK-AID-1", "PID-7", "GAME-1");
		assertArrayEquals(new Object[] { "complete" }, charge(com.jaldenix.NLib.SK.ChargeActivity.class));
		standin.sk.Billing.answerNext(standin.sk.Billing.CANCELLED);
		NativeCall.SK_Charge("SK-AID-1", "PID-7", "GAME-1");
		assertArrayEquals(new Object[] { "itemChargeCancel", InfoInterface.SK_IAPLib_CANCLE },
				charge(com.jaldenix.NLib.SK.ChargeActivity.class));

		standin.kt.Billing.answerNext(new standin.kt.Billing.Answer(standin.kt.Billing.PAID, 0, "paid"));
		NativeCall.KT_Charge("KT-AID-1", "GAME-1", "PID-7", null);
		assertArrayEquals(new Object[] { "complete" }, charge(com.jaldenix.NLib.KT.ChargeActivity.class));
		standin.kt.Billing.answerNext(new standin.kt.Billing.Answer(standin.kt.Billing.CANCELLED, 0, "cancelled"));
		NativeCall.KT_Charge("KT-AID-1", "GAME-1", "PID-7", null);
		assertArrayEquals(new Object[] { "itemChargeCancel", InfoInterface.ERROR_CANCLE },
				charge(com.jaldenix.NLib.KT.ChargeActivity.class));
		// 'E' minus 'A' is 4, ERROR_CLASSES[4] is KT_ERROR_CODE_E, and the detail 0x21 is ORed in
		// unchanged.
		standin.kt.Billing.answerNext(new standin.kt.Billing.Answer('E', 0x21, "class E"));
		NativeCall.KT_Charge("KT-AID-1", "GAME-1", "PID-7", null);
		assertArrayEquals(new Object[] { "itemChargeError", InfoInterface.KT_ERROR_CODE | InfoInterface.KT_ERROR_CODE_E | 0x21 },
				charge(com.jaldenix.NLib.KT.ChargeActivity.class));

		standin.lg.Billing.answerNext(new standin.lg.Billing.Answer(standin.lg.Billing.PAID, null));
		NativeCall.LG_Charge("LG-AID-1", "GAME-1", "PID-7", null);
		assertArrayEquals(new Object[] { "complete" }, charge(com.jaldenix.NLib.LG.ChargeActivity.class));
		standin.lg.Billing.answerNext(new standin.lg.Billing.Answer(standin.lg.Billing.CANCELLED, null));
		NativeCall.LG_Charge("LG-AID-1", "GAME-1", "PID-7", null);
		assertArrayEquals(new Object[] { "itemChargeCancel", InfoInterface.ERROR_CANCLE },
				charge(com.jaldenix.NLib.LG.ChargeActivity.class));
		// READ_FAILED sits two past CONNECT_FAILED and lands on the third ERRORS entry.
		standin.lg.Billing.answerNext(new standin.lg.Billing.Answer(standin.lg.Billing.READ_FAILED, "read"));
		NativeCall.LG_Charge("LG-AID-1", "GAME-1", "PID-7", null);
		assertArrayEquals(new Object[] { "itemChargeError", InfoInterface.BILLCOM_ERR_READ },
				charge(com.jaldenix.NLib.LG.ChargeActivity.class));
	}
}

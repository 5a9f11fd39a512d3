/*
 * A non-null answer from Kaf.initialize is a refusal. It goes into the DIALOG_KAF_INITIALIZE
 * dialog, whose only button calls NativeCall.appExit, while null lets the game go on.
 */
package com.jaldenix.NLib.KT;

import com.jaldenix.NLib.InfoInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

import standin.kt.Kaf;

/**
 * KT's licence check: KAF is asked whether this app may run, and a refusal ends the game.
 */
public class KafManager {
	/**
	 * copyRight is 1 where the copyright check applies, else 0.
	 */
	public static void kafInitialize(int copyRight) {
		String refusal = Kaf.initialize(Cocos2dxActivity.m_Activity, copyRight);
		if (refusal != null)
			Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_KAF_INITIALIZE,
					"KT licence check (KAF) failed: " + refusal);
	}
}

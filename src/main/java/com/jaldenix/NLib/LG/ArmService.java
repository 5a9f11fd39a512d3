/*
 * Arm.check answers null to let the game run. Any other string is shown with the AID in the
 * DIALOG_ARM_FAILED dialog, whose OK button calls NativeCall.appExit.
 */
package com.jaldenix.NLib.LG;

import com.jaldenix.NLib.InfoInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

import standin.lg.Arm;

/**
 * LG's licence check: ARM is asked whether the app with this AID may run, and a refusal ends the game.
 */
public class ArmService {
	public static void runArmService(String aid) {
		String refusal = Arm.check(Cocos2dxActivity.m_Activity, aid);
		if (refusal != null)
			Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_ARM_FAILED,
					"LG licence check (ARM) failed for " + aid + ": " + refusal);
	}
}

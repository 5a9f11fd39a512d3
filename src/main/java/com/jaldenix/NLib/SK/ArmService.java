/*
 * The AID goes to Arm.check, and null lets the game run. A refusal opens the DIALOG_ARM_FAILED
 * dialog with the AID and the refusal text; its OK button calls NativeCall.appExit.
 */
package com.jaldenix.NLib.SK;

import com.jaldenix.NLib.InfoInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

import standin.sk.Arm;

/**
 * SK's licence check: ARM is asked whether the app with this AID may run, and a refusal ends the game.
 */
public class ArmService {
	public static void runArmService(String aid) {
		String refusal = Arm.check(Cocos2dxActivity.m_Activity, aid);
		if (refusal != null)
			Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_ARM_FAILED,
					"SK licence check (ARM) failed for " + aid + ": " + refusal);
	}
}

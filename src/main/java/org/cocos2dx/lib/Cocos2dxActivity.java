/*
 * The game's activity is shared through the static m_Activity, which the licence and charge
 * classes use to open dialogs from any thread. setPackgeName gives the engine the APK path, the
 * write path and the versionCode. createDialog keeps at most one dialog per id in m_Dialogs, so a
 * second request with the same id replaces the first.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.KeyEvent;

import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;
import com.jaldenix.NLib.NativeCall;

import java.util.HashMap;

/**
 * Base of the game activity: hands the engine its paths and version, forwards keys to it and
 * shows the dialogs that the engine asks for by id.
 */
public class Cocos2dxActivity extends Activity {
	/**
	 * Starts null. KafManager, both ArmService classes and the charge activities read it, so it
	 * must hold the running activity before they call createDialog.
	 */
	public static Cocos2dxActivity m_Activity = null;

	/**
	 * Read and written only inside runOnUiThread runnables. An entry stays until closeDialog runs
	 * or a new dialog with the same id replaces it, even after a button has dismissed it.
	 */
	private final HashMap<Integer, Dialog> m_Dialogs = new HashMap<Integer, Dialog>();

	/**
	 * If the package isn't found, the remaining calls are skipped. A failing getApplicationInfo
	 * means no paths and no version; a failing getPackageInfo means paths but no version.
	 */
	public void setPackgeName(String writePath, String packageName) {
		try {
			PackageManager pm = getPackageManager();
			Native.setFullpaths(pm.getApplicationInfo(packageName, 0).sourceDir, writePath);
			Native.setVersion(pm.getPackageInfo(packageName, 0).versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * May be called from any thread; the dialog is built and shown on the UI thread.
	 */
	public void createDialog(final int id, final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog;
				if (id == InfoInterface.DIALOG_PROGRESS) {
					ProgressDialog progress = new ProgressDialog(Cocos2dxActivity.this);
					progress.setMessage(message);
					progress.setCancelable(false);
					dialog = progress;
				} else {
					DialogInterface.OnClickListener exit = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							NativeCall.appExit();
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.this)
						.setMessage(message).setCancelable(false);
					switch (id) {
					case InfoInterface.DIALOG_EXIT:
						// The exit dialog replaces the caller's message with its own question. No
						// only dismisses the dialog.
						builder.setMessage("Do you want to quit the game?")
							.setPositiveButton("Yes", exit).setNegativeButton("No", null);
						break;
					case InfoInterface.DIALOG_ARM_FAILED:
					case InfoInterface.DIALOG_KAF_INITIALIZE:
						// A licence refusal gets a single OK, which exits, so the game can't go on
						// past it.
						builder.setPositiveButton("OK", exit);
						break;
					default:
						builder.setPositiveButton("OK", null);
					}
					dialog = builder.create();
				}
				// This already runs on the UI thread, so closeDialog's runOnUiThread runs at once.
				// The previous dialog with this id is therefore dismissed and removed before the
				// new one is stored.
				closeDialog(id);
				m_Dialogs.put(id, dialog);
				dialog.show();
			}
		});
	}

	public void closeDialog(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = m_Dialogs.remove(id);
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down reaches the engine first. Keys other than back then also get Activity's
		// own handling.
		Native.keyBegin(keyCode);
		// The engine answers the back key itself (with the exit dialog).
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

/*
 * A static bridge that native code calls for platform services: vibration, sound and background
 * music, network state, dialogs, the soft keyboard, store links and purchase screens. initialize
 * must run first with the hosting Cocos2dxActivity, because it sets the activity, vibrator, sound
 * and bgm fields that most methods use without null checks. Keyboard requests go as Messages to
 * GLSurfaceView's handler, and dialogs go through Cocos2dxActivity's static activity. Each
 * purchase method packs its arguments into an Intent for a carrier-specific ChargeActivity.
 * appExit ends the activity, stops further garbage-collection requests and then calls
 * Native.finsh.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jaldenix.NLib.KT.KafManager;
import com.jaldenix.NLib.LG.ArmService;
import com.jaldenix.NLib.SK.ChargeActivity;
import com.jaldenix.NLib.Sound.BackGroundMusic;
import com.jaldenix.NLib.Sound.Sound;
import com.jaldenix.NLib.android.purchase.Purchase;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCall {
	public static final long NANOSECONDSPERSECOND = 1000000000;
	public static final long NANOSECONDSPERMINISECOND = 1000000;
	/**
	 * The default is 1/60 s in nanoseconds: 1.0 / 60.0 * 1e9 truncates to 16666666.
	 */
	public static long animationInterval = (long)(1.0 / 60.0 * NANOSECONDSPERSECOND);
    static final String TAG = "NativeCall";

    private static Cocos2dxActivity m_Activity = null;
    
	/**
	 * Cleared by appExit so gc stops requesting collections during shutdown; initialize resets it
	 * to true.
	 */
	public static boolean	s_bGC	= true;
	public static void initialize(Cocos2dxActivity pActivity) {
		s_bGC				= true;
		m_Activity			= pActivity;
		vibrator			= (Vibrator)pActivity.getSystemService(Context.VIBRATOR_SERVICE);
		sound				= new Sound();
		bgm					= new BackGroundMusic();
		
		System.gc();
	}
	
    public static void setAnimationInterval(double interval) {
        // Takes seconds, for example 0.02 becomes 20000000 ns.
        animationInterval = (long)(interval * NANOSECONDSPERSECOND);
    }
	
	public static void gc() {
		if(s_bGC)
			System.gc();
		
		// The log line is written even when s_bGC is false.
		Log.e(TAG, "GC");
	}
	
	public static void appExit() {
		// finish only schedules the activity's teardown; Native.finsh runs afterwards, once s_bGC
		// is cleared.
		m_Activity.finish();
		
		System.gc();
		
		s_bGC = false;
		
		Native.finsh();
	}
	
	public static String getPhoneNumber() {
			
		TelephonyManager telephonyManager = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		
		String number = telephonyManager.getLine1Number();
		// Turns the +82 prefix into a leading 0, e.g. "+8210..." becomes "010..."; no number gives "".
		return number == null ? "" : number.replace("+82", "0");
	}
    
	public static String getPhoneModel() {
        return Build.MODEL;
    }
    
	public static String getOSVerSion() {
        // Returns exactly what getOSVersion returns.
        return NativeCall.getOSVersion();
    }
	
	public static String getOSVersion() {
        // Build.VERSION.SDK holds the API level as a string, so an API 29 device gives "Android
        // 29".
        return "Android "+Build.VERSION.SDK;
    }
	
	public static void openIMEKeyboard(String text, int maxline, int maxlength, int imeoption, int inputtype) {
    	Message msg = new Message();
    	msg.what = InfoInterface.HANDLER_OPEN_IME_KEYBOARD;
    	// The options travel in msg.obj; TextFiledOption replaces a null text with an empty
    	// string.
    	msg.obj = new TextFiledOption(text, maxline, maxlength, imeoption, inputtype);

    	// Posting through the view's handler moves the keyboard work onto the handler's thread,
    	// whichever thread calls this.
    	GLSurfaceView.sendMessage(msg);
    }

	public static void closeIMEKeyboard() {
    	Message msg = new Message();
    	msg.what = InfoInterface.HANDLER_CLOSE_IME_KEYBOARD;

    	GLSurfaceView.sendMessage(msg);
    }
    
    public static boolean getNetworkInfo(int type) {
    	ConnectivityManager cm = (ConnectivityManager) m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	// type 0 selects the mobile network and any other value selects Wi-Fi; a missing
    	// NetworkInfo counts as disconnected.
    	NetworkInfo ni = cm.getNetworkInfo(type == 0 ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
    	return ni != null && ni.isConnected();
    }
    
    public static void setWifiEnabled(int enabled) {
    	WifiManager wm = (WifiManager)m_Activity.getSystemService(Context.WIFI_SERVICE);
    	// Only 1 turns Wi-Fi on; every other value turns it off.
    	wm.setWifiEnabled(enabled == 1);
    }

	public static void WebLink(String url) {
		m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	private static Vibrator vibrator = null;
	public static void playVibrator(int ms) {
		// The pattern {0, ms} with repeat index 1 starts at once and keeps vibrating until
		// stopVibrator cancels it.
		vibrator.vibrate(new long[] {0, ms}, 1);
	}
	
	public static void stopVibrator() {
		vibrator.cancel();
	}
	///////////////////////////////////////////////////////////////
	
	public static void glSwap() {
		// Acts on the view registered by the latest GLSurfaceView construction.
		GLSurfaceView.getInstance().swap();
	}
	
	public static void showLoadingBar() {
		// Uses the static Cocos2dxActivity.m_Activity rather than this class's m_Activity field;
		// closeLoadingBar closes the dialog by the same DIALOG_PROGRESS id.
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_PROGRESS, "Loading...");
    }
	
	public static void closeLoadingBar() {
		Cocos2dxActivity.m_Activity.closeDialog(InfoInterface.DIALOG_PROGRESS);
    }
	
	public static void showExitDialog() {
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_EXIT, "");
    }
	
	//////////////////////////////////////////KT//////////////////////////////////////////////////////
	public static void KT_KAFinitialize(boolean bCopyRight) {	
		// The boolean from native code is passed on as 1 for true and 0 for false.
		KafManager.kafInitialize(bCopyRight?1:0);
	}
	
	public static void KT_Link(String CONNTENT_TYPE, String P_TYPE, String PID, boolean IS_ADULT) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
		i.putExtra("CONTENT_TYPE",	CONNTENT_TYPE);
		i.putExtra("P_TYPE", 		P_TYPE);
		i.putExtra("P_ID", 			PID);
		i.putExtra("N_ID", 			"");
		
		// The extra is added only when IS_ADULT is true; otherwise the key is absent from the
		// Intent.
		if(IS_ADULT)
			i.putExtra("IS_ADULT", "IS_ADULT");
		
		m_Activity.startActivity(i);
	}
	////////////////////////////////////////////LG//////////////////////////////////////////////////////
	public static void LG_checkCopyRight(String aid) {
		ArmService.runArmService(aid);
	}

	////////////////////////////////////////////SK//////////////////////////////////////////////////////
	public static void SK_checkCopyRight(String aid) {
		com.jaldenix.NLib.SK.ArmService.runArmService(aid);
	}
	
	public static void SK_Link(String PID) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		i.setAction("COLLAB_ACTION");
		// For PID "P1" the URI is "PRODUCT_VIEW/P1/0", sent as bytes in the platform default
		// charset.
		String uri = "PRODUCT_VIEW/" + PID + "/0";			
		i.putExtra("com.skt.skaf.COL.URI", uri.getBytes());
		i.putExtra("com.skt.skaf.COL.REQUESTER", "A00Z00040");
		
		m_Activity.startActivity(i);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	
	//==========================================================//
	//====================BackgroundMusic=======================//
	//==========================================================//
	private static BackGroundMusic bgm = null;
	
	public static boolean loadBGM(final String file) {
		// bgm is created in initialize, and these wrappers forward their arguments unchanged.
		return bgm.loadBackgroundMusic(file);
	}

	public static void playBGM(boolean bLoop) {
		bgm.playBackgroundMusic(bLoop);		
	}
	
	public static void playBGM(String file, boolean bLoop) {
		bgm.playBackgroundMusic(file, bLoop);		
	}
	
	public static void stopBGM() {
		// Stop runs before release, so playback halts before the player's resources are freed.
		bgm.stopBackgroundMusic();
		bgm.release();
	}
	
	public static void setBGMVolume(float value) {
		bgm.setBackgroundVolume(value);
	}
	
	public static float getBGMVolume() {
		return bgm.getBackgroundVolume();
	}
	
	public static boolean pauseBGM() {
		return bgm.pauseBackgroundMusic();
	}
	
	public static boolean resumeBGM() {
		return bgm.resumeBackgroundMusic();
	}

	public static boolean isBGMPlaying() {
		return bgm.isBackgroundMusicPlaying();
	}
	

	//=====================================================//
	//==========================Sound======================//
	//=====================================================//
	private static Sound sound = null;
	
	public static int loadSound(final String file) {
		return sound.preloadSound(file);
	}
	
	public static float getVolumeSound() {
		return sound.getSoundVolume();
	}
	
	public static void playSound(String file, boolean bLoop) {
		sound.playSound(file, bLoop);
	}
	
	public static void setVolumeSound(float value) {
		sound.setSoundVolume(value);
		
	}
	
	public static void stopSound(String file) {
		sound.stopSound(file);
	}
	
	public static boolean unloadSound(String file) {
		return sound.unloadSound(file);
	}
	
	public static void releaseSoundAll() {
		sound.release();
	}
	
	
	
	////////////////////////////////////////////////////////////////
	
	public static void loadPlayStop(String filename){
		// Forwards to stopSound for the given file; nothing is loaded or played here.
		sound.stopSound(filename);
	}
	
	public static void loadPlaySound(String filename, float volume, boolean bloop) {
		sound.loadPlaySound(filename, volume, bloop);
	}
	
	//////////////////////////////////////////////////////////////////
	//=============================================================//
	//==============================SK=============================//
	//=============================================================//
	
	public static void SK_Charge(final String AppID, final String PurchaseID, final String GameID) {
		// Passes a null item name, so ChargeActivity receives a null ItemName extra.
		SK_Purchase(AppID, PurchaseID, GameID, null);
	}
	
	public static void SK_Charge(final String AppID, final String PurchaseID, final String GameID, final byte[] itemName) {
		SK_Purchase(AppID, PurchaseID, GameID, itemName);
	}
	
	//=============================================================//
	//==============================KT=============================//
	//=============================================================//
	
	public static void KT_Charge(final String AppID, final String GameID, final String PurchaseID, final byte[] itemName) {
		// The argument order differs from SK_Charge: GameID comes before PurchaseID here and in
		// LG_Charge.
		KT_Purchase(AppID, GameID, PurchaseID, itemName);
	}
	
	//=============================================================//
	//==============================LG=============================//
	//=============================================================//
	public static void LG_Charge(final String AppID, final String GameID, final String PurchaseID, final byte[] itemName) {
		LG_Purchase(AppID, GameID, PurchaseID, itemName);
	}
	
	
	//-----------------------------------------------------------------------------------------------
	//										SK, KT ,LG Purchase
	//-----------------------------------------------------------------------------------------------
		
		public static void SK_Purchase(final String AppID, final String PurchaseID, final String GameID, final byte[] itemNameArr) {
			// ItemName stays null when no bytes are given or euc-kr decoding fails, and that null
			// is what goes into the Intent.
			String ItemName = null; 
			try {
				if (itemNameArr != null)
					ItemName = new String(itemNameArr, "euc-kr");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent(m_Activity, ChargeActivity.class);
			intent.putExtra("AppID", 		AppID);
			// This launcher uses the key ChargePID, while the other two purchase screens read
			// ChargeID.
			intent.putExtra("ChargePID",	PurchaseID);
			intent.putExtra("GameID",		GameID);
			intent.putExtra("ItemName",		ItemName);
			m_Activity.startActivity(intent);
		}
		
		public static void KT_Purchase(final String AppID, final String GameID, final String PurchaseID, final byte[] itemName) {
			// Only AppID and the purchase id, under ChargeID, are passed to this screen.
			Intent intent = new Intent(m_Activity, com.jaldenix.NLib.KT.ChargeActivity.class);
			intent.putExtra("AppID", 	AppID 		);
			intent.putExtra("ChargeID", PurchaseID);
			m_Activity.startActivity(intent);
		}
		
		public static void LG_Purchase(final String AppID, final String GameID, final String PurchaseID, final byte[] itemNameArr) {
			// Decodes the item name the same way SK_Purchase does.
			String ItemName = null; 
			try {
				if (itemNameArr != null)
					ItemName = new String(itemNameArr, "euc-kr");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent(m_Activity, com.jaldenix.NLib.LG.ChargeActivity.class);
			intent.putExtra("AppID", 		AppID);
			intent.putExtra("GameID",		GameID);
			intent.putExtra("ChargeID",		PurchaseID);
			intent.putExtra("ItemName",		ItemName);
			m_Activity.startActivity(intent);
		}
		
		public static void AD_Purchase(final String AppID, final String GameID, final String PurchaseID) {
			// Only PurchaseID reaches Purchase.purchase.
			Purchase.purchase(PurchaseID);
		}
}

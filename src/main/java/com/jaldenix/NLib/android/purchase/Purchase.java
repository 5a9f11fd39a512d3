/*
 * Drives a single in-app purchase through the market billing service. The static purchase() call
 * builds a fresh instance, kept in the static m_Purchase, and binds to the service. When the
 * connection arrives, a worker thread runs run(), which checks billing support and then asks for a
 * purchase intent and launches the buy page. The session ends in releaseService(), which is called
 * when either step fails, when the service disconnects, or when a response-code notification
 * reaches actionResponesCode. Request bundles all carry the same method, API version and package
 * keys from makeRequestBundle, so m_Activity must be set before any request is built.
 */
package com.jaldenix.NLib.android.purchase;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.lang.reflect.Method;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Purchase implements Runnable {
	
	static private final String TAG = "===== Android Purchase =====";
	/**
	 * Holds the one live purchase session so that static callbacks such as actionResponesCode can
	 * reach and release it; it is null between sessions.
	 */
	static private Purchase		m_Purchase = null;
	
	/**
	 * Sentinel used as the default when reading REQUEST_ID, so a missing ID compares equal to it.
	 */
	static public long 			RESPONSE_INVALID_REQUEST = -1;
	static private Cocos2dxActivity m_Activity = null;
	/**
	 * Parameter types of Activity.startIntentSender(IntentSender, Intent, int, int, int), used for
	 * the reflective lookup in runService.
	 */
	static private final Class[] START_INTENT_SENDER_SIG = new Class[] {
        IntentSender.class, Intent.class, int.class, int.class, int.class
    };
	
	/**
	 * The order matters: the service reports codes as integers that are matched against ordinal(),
	 * so RESULT_OK must stay at index 0.
	 */
	public static enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;
		
		/**
		 * Maps an integer code to a constant and folds anything out of range into RESULT_ERROR;
		 * for example, 2 gives RESULT_SERVICE_UNAVAILABLE, while 7 or -1 give RESULT_ERROR.
		 */
		public static ResponseCode valueOf(int index) {
            ResponseCode[] values = values();
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }	
	}


	private String m_purchaseID			= null;
	private String m_DeveloperPayload	= null;
	private Method m_StartIntentSender = null; // void startIntentSender(...);
    /**
     * Reused argument array for the reflective invoke, filled in the order of
     * START_INTENT_SENDER_SIG.
     */
    private Object[] mStartIntentSenderArgs = new Object[5];
	private IMarketBillingService   	m_service = null;
	private PurchaseServiceConnection 	m_PurchaseServiceConnection = null;

	/**
	 * Replaces any previous session in m_Purchase without releasing it first.
	 */
	static public void purchase(String strPurchaseID)
	{
        m_Purchase = new Purchase();
        m_Purchase.runService(strPurchaseID);
	}	
	
	/**
	 * Looks up startIntentSender once per session; a null result sends startBuyPageActivity down
	 * the PendingIntent.send() path.
	 */
	public void runService(String strPurchaseID) {
		
        m_Activity = Cocos2dxActivity.m_Activity;
        try {
            // getMethod only finds public methods, searching the activity's class and its
            // superclasses.
            m_StartIntentSender = m_Activity.getClass().getMethod("startIntentSender",
                    START_INTENT_SENDER_SIG);
        } catch (SecurityException e) {
            // Failure. PendingIntent.send() is used as a fallback.
            m_StartIntentSender = null;
        } catch (NoSuchMethodException e) {
            // Failure. PendingIntent.send() is used as a fallback.
            m_StartIntentSender = null;
        }
        
        bindService();
		m_purchaseID	= strPurchaseID;
	}
	
	/**
	 * Unbinds only if a connection object exists, then clears every field, including the args
	 * array and the static m_Purchase. The instance is meant to be discarded afterwards, and
	 * purchase() builds a new one for the next item.
	 */
	public void releaseService() {
		if (m_PurchaseServiceConnection != null) {
			m_Activity.unbindService(m_PurchaseServiceConnection);
			m_service = null;
			m_PurchaseServiceConnection = null;
		}
		
		m_purchaseID		= null;		
		m_DeveloperPayload	= null;		
		m_StartIntentSender = null;
		mStartIntentSenderArgs = null;
		
		m_Purchase = null;
		Log.e(TAG, "releaseService successful");
	}
	
	private void bindService() {
        // Connect the m_Activity to the BillingService.
		try {
			// Guards against binding twice for the same session. If bindService returns false, the
			// connection object is still kept and only a log line records the failure.
			if (m_PurchaseServiceConnection == null) {
				m_PurchaseServiceConnection = new PurchaseServiceConnection();
				
	            Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
	            intent.setPackage("com.android.vending");
	            boolean bindResult = m_Activity.bindService(intent, m_PurchaseServiceConnection, Context.BIND_AUTO_CREATE);
	            
	            if (bindResult)
	            {
	            	Log.i(TAG, "Service bind successful.");
	            }
	            else
	            {
	            	Log.e(TAG, "Could not bind to the MarketBillingService.");
	            }
			}
		} catch (SecurityException e) {
        	Log.e(TAG, "Security exception: " + e);
        	// A denied bind tears the whole session down at once, because no connection callback
        	// will follow.
        	releaseService();
		}
    }
	
	/**
	 * Both steps must succeed for the binding to stay alive while the buy page is shown. Any false
	 * result, from an unsupported check or a missing request ID, releases the service right here.
	 */
	public void run()
	{
		boolean	bExit = false;
		bExit = checkSupported();
		if (bExit)
		{
			bExit = startBuyPageActivity();
		}
			
		if (!bExit)
		{
			releaseService();
		}
	}
	
	class PurchaseServiceConnection implements ServiceConnection {
        /**
         * Runs the purchase on a new thread because run() makes blocking remote calls. The null
         * check means only the first connection for a session starts a worker.
         */
        public void onServiceConnected(ComponentName className, IBinder boundService) {

        	Log.i(TAG, "onServiceConnected");

        	if (m_service == null) {
	        	m_service = IMarketBillingService.Stub.asInterface(boundService);
	        	new Thread(Purchase.this).start();
        	}
        }

        /**
         * Losing the service ends the session, so a later reconnect would need a fresh purchase()
         * call.
         */
        public void onServiceDisconnected(ComponentName className) {
        	releaseService();
        }

        public void onStart(Intent intent, int startId) {
            handleCommand(intent, startId);
        }

        /**
         * Dispatches billing broadcasts by action to the static handlers. For RESPONSE_CODE,
         * missing extras default to request ID -1 and to the RESULT_ERROR ordinal, which valueOf
         * maps back to RESULT_ERROR.
         */
        public void handleCommand(Intent intent, int startId) {
            String action = intent.getAction();
            Log.i(TAG, "handleCommand() action: " + action);
            
            if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
                String notifyId = intent.getStringExtra("notification_id");
                actionNotify(notifyId);
            } else {
                if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
                    String signedData = intent.getStringExtra("inapp_signed_data");
                    String signature = intent.getStringExtra("inapp_signature");
                    actionPurchaseStateChanged(signedData, signature);
                } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
                    long requestId = intent.getLongExtra("request_id", -1);
                    int responseCodeIndex = intent.getIntExtra("response_code",
                            ResponseCode.RESULT_ERROR.ordinal());
                    actionResponesCode(requestId, responseCodeIndex);
                }
            }
        }
    }
	
	/**
	 * Returns true only when the service is connected and answers CHECK_BILLING_SUPPORTED with the
	 * RESULT_OK ordinal (0). A RemoteException is printed and counts as unsupported.
	 */
	public boolean checkSupported() {
        boolean bSupported = false;
        
        if (m_service != null)
        {
            Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
    
            try {
                Bundle response = m_service.sendBillingRequest(request);
                int responseCode = response.getInt("RESPONSE_CODE");
                Log.e(TAG, "checkSupported response code: " + responseCode);
                Log.e(TAG, "checkSupported ResponseCode.valueOf(responseCode): " + ResponseCode.valueOf(responseCode));
                
                bSupported = responseCode == ResponseCode.RESULT_OK.ordinal();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        
        return bSupported;
    }
	
	public boolean startBuyPageActivity()
	{		 
		Log.e(TAG, "startBuyPageActivity().......................1" ); 
		
		// ITEM_ID comes from the ID stored by runService, and DEVELOPER_PAYLOAD is added only when
		// one is set.
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		
		Log.e(TAG, "startBuyPageActivity().......................2" ); 
		request.putString("ITEM_ID", m_purchaseID);
		
		Log.e(TAG, "startBuyPageActivity().......................3" ); 
		if (m_DeveloperPayload != null) 
		{
            request.putString("DEVELOPER_PAYLOAD", m_DeveloperPayload);
		}
		
		Log.e(TAG, "startBuyPageActivity().......................4" ); 
		try 
		{ 
			Log.e(TAG, "startBuyPageActivity().......................5" ); 
            Bundle response = m_service.sendBillingRequest(request);
            Log.e(TAG, "startBuyPageActivity().......................6" ); 
            PendingIntent pendingIntent = (PendingIntent)
                    response.getParcelable("PURCHASE_INTENT");
            Log.e(TAG, "startBuyPageActivity().......................7" ); 
            if (pendingIntent == null) {
                Log.e(TAG, "Error with requestPurchase");
                return false;
            }
            
            Log.e(TAG, "startBuyPageActivity().......................8" ); 
            Intent intent = new Intent();
            Log.e(TAG, "startBuyPageActivity().......................9" ); 
            // The reflective startIntentSender keeps the buy page on this application's activity
            // stack, while PendingIntent.send() is the fallback. In both branches a failure to
            // launch is only logged and does not change the return value.
            if (m_StartIntentSender != null) 
            {
            	Log.e(TAG, "PurchaseObserver.startBuyPageActivity() m_StartIntentSender != null: " + m_StartIntentSender); 
                // The in-app buying page activity must be on the activity stack of the application.
                try {
                	Log.e(TAG, "startBuyPageActivity().......................9-1-1" );
                    // This implements the method call:
                    // m_Activity.startIntentSender(pendingIntent.getIntentSender(),
                    //                              intent, 0, 0, 0);
                    mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
                	Log.e(TAG, "startBuyPageActivity().......................9-1-2" );
                    mStartIntentSenderArgs[1] = intent;
                	Log.e(TAG, "startBuyPageActivity().......................9-1-3" );
                    mStartIntentSenderArgs[2] = Integer.valueOf(0);
                	Log.e(TAG, "startBuyPageActivity().......................9-1-4" );
                    mStartIntentSenderArgs[3] = Integer.valueOf(0);
                	Log.e(TAG, "startBuyPageActivity().......................9-1-5" );
                    mStartIntentSenderArgs[4] = Integer.valueOf(0);
                	Log.e(TAG, "startBuyPageActivity().......................9-1-6" );
                    m_StartIntentSender.invoke(m_Activity, mStartIntentSenderArgs);
                    Log.e(TAG, "startBuyPageActivity().......................9-1-7" ); 
                } catch (Exception e) {
                	Log.e(TAG, "error1 startBuyPageActivity: ", e);
                }
            } else {
            	Log.e(TAG, "PurchaseObserver.startBuyPageActivity() m_StartIntentSender == null"); 
                // Fallback when startIntentSender is not available.
                try {
                	Log.e(TAG, "startBuyPageActivity().......................9-2-1" ); 
                    pendingIntent.send(m_Activity, 0 /* code */, intent);
                    Log.e(TAG, "startBuyPageActivity().......................9-2-2" ); 
                } catch (PendingIntent.CanceledException e) {
                	Log.e(TAG, "error2 startBuyPageActivity: ", e);
                }
            }
            
            Log.e(TAG, "startBuyPageActivity().......................10" ); 
            // Success is decided by the request ID alone. For example, a response without
            // REQUEST_ID yields -1, which equals RESPONSE_INVALID_REQUEST, so the method returns
            // false and run() releases the service.
            long requestId = response.getLong("REQUEST_ID", RESPONSE_INVALID_REQUEST);
            Log.e(TAG, "startBuyPageActivity().......................11" ); 
            Log.e(TAG, "startBuyPageActivity response code: " + requestId); 
            Log.e(TAG, "startBuyPageActivity().......................12" );
            return requestId != RESPONSE_INVALID_REQUEST;
		}
		catch (RemoteException e) 
		{
            e.printStackTrace();
            Log.e(TAG, "startBuyPageActivity error: ", e);
            return false;
        }
	}
	
	static public void actionPurchaseStateChanged(String signedData, String signature) {
        Log.w("===== BillingReceiver =====", "actionPurchaseStateChanged signedData: " + signedData);
        Log.w("===== BillingReceiver =====", "actionPurchaseStateChanged signature: " + signature);
    }

	static public void actionNotify(String notifyId) {
        Log.e("===== BillingReceiver =====", "actionNotify notifyId: " + notifyId);
    }

	/**
	 * Any response code, success or not, ends the session through the static m_Purchase, so that
	 * field must still be set when this runs.
	 */
	static public void actionResponesCode(long requestId, int responseCodeIndex) {
        ResponseCode responseCode = ResponseCode.valueOf(responseCodeIndex);
        Log.e("===== BillingReceiver =====", "actionResponesCode requestId: " + requestId);
        Log.e("===== BillingReceiver =====", "actionResponesCode responseCodeIndex: " + responseCodeIndex);
        Log.e("===== BillingReceiver =====", "actionResponesCode responseCode: " + responseCode);
        
        m_Purchase.releaseService();
    }
	
	/**
	 * Reads the package name from m_Activity, so runService must have run before the first request
	 * is built.
	 */
	protected Bundle makeRequestBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", m_Activity.getPackageName());
        return request;
    }
	
	/**
	 * Fills the language and region placeholders from the default locale, lowercased; for example,
	 * a locale with language "en" and country "US" gives "en" and "us".
	 */
	static public String getAndroidHelpUrl() {
        String url = "http://market.android.com/support/bin/answer.py?answer=1050566&hl=%lang%&dl=%region%";        
        if (url.contains("%lang%") || url.contains("%region%")) {
			Locale locale = Locale.getDefault();
			String lang = locale.getLanguage().toLowerCase();
			String region = locale.getCountry().toLowerCase();
			
			url = url.replace("%lang%", lang);
			url = url.replace("%region%", region);
		}
		
		return url;
	}
}

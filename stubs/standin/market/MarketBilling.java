/*
 * Stand-in for the Market's billing service (MarketBillingService.BIND in com.android.vending),
 * which only a device with the Market holds; the host binds it for that intent. It answers the
 * support check, and a purchase request with a buy page and a request id. It never reports an
 * item as paid.
 */
package standin.market;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.List;

public class MarketBilling extends IMarketBillingService.Stub {
	static final int RESULT_OK					= 0;
	static final int RESULT_BILLING_UNAVAILABLE	= 3;
	static final int RESULT_DEVELOPER_ERROR		= 5;

	/** The requests received, in order. */
	public final List<Bundle> requests = new ArrayList<Bundle>();
	/** Whether this device's Market account can be billed. */
	public boolean billingSupported = true;

	private final Context m_Context;
	private long m_NextRequestId = 1;

	public MarketBilling(Context context) {
		m_Context = context;
	}

	public synchronized Bundle sendBillingRequest(Bundle request) {
		requests.add(request);
		Bundle response = new Bundle();
		String method = request.getString("BILLING_REQUEST");
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			response.putInt("RESPONSE_CODE", billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
		} else if ("REQUEST_PURCHASE".equals(method) && billingSupported) {
			Intent buyPage = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + request.getString("ITEM_ID")));
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putParcelable("PURCHASE_INTENT",
					PendingIntent.getActivity(m_Context, 0, buyPage, PendingIntent.FLAG_IMMUTABLE));
			response.putLong("REQUEST_ID", m_NextRequestId++);
		} else {
			response.putInt("RESPONSE_CODE", billingSupported ? RESULT_DEVELOPER_ERROR : RESULT_BILLING_UNAVAILABLE);
		}
		return response;
	}
}

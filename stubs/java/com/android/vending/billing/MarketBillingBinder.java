/*
 * Stand-in for the market app's billing service (what binds for
 * "com.android.vending.billing.MarketBillingService.BIND"): a local binder that answers unpaid.
 * Billing is supported, nothing is owned and a purchase is refused. Runs and tests register it for
 * the BIND intent as the host's part.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketBillingBinder extends IMarketBillingService.Stub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_ERROR = 6;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	private final Context context;
	private long lastRequestId;
	private final List<String> received = new ArrayList<String>();

	/** @param context the context the store broadcasts its response codes from */
	public MarketBillingBinder(Context context) {
		this.context = context;
	}

	/** The notification requests that reached the store, as "TYPE [ids]". */
	public synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	@Override
	public synchronized Bundle sendBillingRequest(Bundle request) {
		String type = request.getString("BILLING_REQUEST");
		Bundle response = new Bundle();
		if ("CHECK_BILLING_SUPPORTED".equals(type)) {
			response.putInt("RESPONSE_CODE", RESULT_OK);
		} else if ("RESTORE_TRANSACTIONS".equals(type)) {
			long requestId = ++lastRequestId;
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putLong("REQUEST_ID", requestId);
			// Nothing is owned, so no purchase state change follows; only the response code.
			context.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
					.setPackage(request.getString("PACKAGE_NAME"))
					.putExtra("request_id", requestId)
					.putExtra("response_code", RESULT_OK));
		} else if ("GET_PURCHASE_INFORMATION".equals(type) || "CONFIRM_NOTIFICATIONS".equals(type)) {
			received.add(type + " " + Arrays.toString(request.getStringArray("NOTIFY_IDS")));
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putLong("REQUEST_ID", ++lastRequestId);
		} else if ("REQUEST_PURCHASE".equals(type)) {
			// Unpaid: no buy page is offered.
			response.putInt("RESPONSE_CODE", RESULT_ERROR);
		} else {
			response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
		}
		return response;
	}
}

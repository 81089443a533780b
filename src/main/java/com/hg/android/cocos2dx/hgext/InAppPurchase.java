package com.hg.android.cocos2dx.hgext;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.HashSet;

/**
 * Connects the activity to the in-app billing service and reports purchase
 * results to {@link InAppPurchaseWrapper}.
 */

public class InAppPurchase {

	private static final boolean DEBUG = false;
	private static final String DEBUG_TAG = "iap";

	/**
	 * This is the activity that launched this wrapper.
	 */
	private Activity mActivity;

	private boolean mIapAllowed = true;
	
	/**
	 * The in-app billing service connection.
	 */
	BillingService mBillingService;
	Handler mHandler;
	private IapObserver mObserver;
	public boolean mBillingSupported = false;
	HashSet<String> mSuccessQueue = new HashSet<String>();
	HashSet<String> mOwnedItems = new HashSet<String>();
	
	public static final String FEATURE_INAPP_PURCHASE = "inapp.purchase";

	/**
	 * Constructor, requires the activity to manage the class.
	 * @param pActivity the Activity that this was created from and will use for callbacks
	 */
	public InAppPurchase(Activity pActivity) {
		mActivity = pActivity;
		// IAP is allowed only when the package holds the billing permission. Without it,
		// onConnect, onDisconnect and purge do nothing, but createPastDatabase still runs.
		mIapAllowed = mActivity.getPackageManager().checkPermission(
				"com.android.vending.BILLING", mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Creates the billing service and the observer for its responses.
	 */
	void createPastDatabase() {
		// Create the in-app billing service
		mBillingService = new BillingService();
		// BillingService is created with new, so it needs the application context attached before
		// it can bind.
		mBillingService.setContext(mActivity.getApplicationContext());
		// Handler() binds to the current thread's Looper. This method runs on the UI thread
		// through onCreate, so the Handler belongs to that thread.
		mHandler = new Handler();
		mObserver = new IapObserver(mActivity, mHandler);

		// Register the observer for billing responses
		ResponseHandler.register(mObserver);
	}

	/**
	 * Returns true if a user has purchased this product in this run session.
	 * @param itemId the SKU of the item
	 */
	public boolean isItemPurchased(String itemId) {
		return mOwnedItems.contains(itemId);
	}

	/**
	 * Returns true if a user has queued a purchase of this product already in this runsession
	 * Therefore they are expecting an update on this item so making another purchase is not recommended.
	 * @param itemId the SKU of the item
	 */
	public boolean isItemQueued(String itemId) {
		// Reports false while billing is not marked as supported, even if the id is queued.
		if(mBillingSupported == false) return false;
		return mSuccessQueue.contains(itemId);
	}

	/*
	 * MUST match the app lifecycle of the original activity.
	 */
	public void onConnect() {
		if (mIapAllowed) {
			ResponseHandler.register(mObserver);
		}
	}

	/**
	 * Sets up the billing service on the UI thread.
	 */
	public void onCreate() {
		// mBillingService and mObserver stay null until this runnable has run. requestPurchase,
		// restoreDatabase, purge and requestIsInappPurchaseSupported all need them.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createPastDatabase();			
			}
		});
	}
	
	/*
	 * MUST match the app lifecycle of the original activity.
	 */
	public void onDisconnect() {
		if (mIapAllowed) {
			ResponseHandler.unregister(mObserver);
		}
	}

	/*
	 * MUST match the app lifecycle of the original activity.
	 */
	public void purge() {
		if (mIapAllowed) {
			mBillingService.unbind();
			ResponseHandler.unregister(mObserver);
		}
	}

	/**
	 * Reports in-app purchases as supported.
	 */
	public void requestIsInappPurchaseSupported() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reports support without asking the billing service, and sets mBillingSupported
				// to true through the observer.
				mObserver.onBillingSupported(true);
			}
		});
	}

	/**
	 * Purchase the item.
	 * @param itemId the SKU of the item you're buying
	 * @param developerPayload an optional payload to include with the purchase request
	 * @return false if a purchase of this item is already queued or the request could not be made
	 */
	public boolean requestPurchase(String itemId, String developerPayload){
		// The id is queued before the request is made, and it stays queued even if the request
		// could not be sent. Only a purchase state change or a failure response code clears it.
		if(mSuccessQueue.contains(itemId) == true) return false;
		mSuccessQueue.add(itemId);
		return mBillingService.requestPurchase(itemId, developerPayload);
	}

	/**
	 * Asks the billing service to restore the owned transactions.
	 */
	void restoreDatabase() {
		mBillingService.restoreTransactions();
	}

	/**
	 * Called when a purchase of a SKU failed, was canceled or refunded.
	 *
	 * @param itemId the SKU of the failed purchase.
	 */
	public void triggerBuyFail(String itemId, String developerPayload) {
		InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemId);
	}

	/**
	 * Called when a transaction is completed because of a SKU
	 * (which is defined per application in the Devloper's Control Panel) being successfully
	 * purchased.
	 *
	 * @param itemId the SKU that successfully was purchased.
	 */
	public void triggerBuySuccess(String itemId, int quantity, /* Unused parameter */ String developerPayload) {
		InAppPurchaseWrapper.sharedInstance().onCompleteTransaction(itemId);
	}

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market sends
	 * messages to this application.
	 */
	private class IapObserver extends PurchaseObserver {
		public IapObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			mBillingSupported = supported;
			InAppPurchaseWrapper.sharedInstance().onInAppPurchaseSupported(supported);
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {

			// Any state change for an id ends its queued state, whatever the new state is.
			mSuccessQueue.remove(itemId);

			switch (purchaseState) {

			case PURCHASED:
				// Owned items are kept only in memory for this run.
				mOwnedItems.add(itemId);
				triggerBuySuccess(itemId, quantity, developerPayload);
				break;

			case CANCELED:
			case REFUNDED:
				triggerBuyFail(itemId, developerPayload);
				break;

			default:
				break;
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {

			// RESULT_OK and any unlisted code leave the id queued; the purchase outcome arrives
			// later as a state change.
			switch (responseCode) {

			case RESULT_BILLING_UNAVAILABLE:
			case RESULT_ITEM_UNAVAILABLE:
			case RESULT_DEVELOPER_ERROR:
			case RESULT_SERVICE_UNAVAILABLE:
			case RESULT_ERROR:
			case RESULT_USER_CANCELED:

				mSuccessQueue.remove(request.mProductId);

				triggerBuyFail(request.mProductId, request.mDeveloperPayload);

				break;

			default:

				break;
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {

			switch (responseCode) {

				case RESULT_OK:

					// getPreferences is private to this activity, and commit writes synchronously
					// on the calling thread.
					SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("db_initialized", true);
					edit.commit();
					break;

				default:

					break;
			}
		}
	}
}

package com.hg.android.cocos2dx.hgext;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * This class sends requests to the MarketBillingService and handles the
 * intents it sends back, notifying the application of purchase state changes.
 */

public class BillingService extends Service implements ServiceConnection {
    /** The service connection to the remote MarketBillingService. */
    private static IMarketBillingService mService;

    /** 
     * A queue to hold pending requests. Requests are added to this queue before 
     * binding to the MarketBillingService and are processed when the service is 
     * connected. 
     */
    private static LinkedList<BillingRequest> mPendingRequests =
            new LinkedList<BillingRequest>();

    /** 
     * The list of requests that have been sent so far. The HashMap key is 
     * requestId value.
     */
    private static HashMap<Long, BillingRequest> mSentRequests =
            new HashMap<Long, BillingRequest>();

    public BillingService() {
        super();
    }

    /**
     * Instances made with new have no Context until this is called. bindService, getPackageName
     * and the other Context calls need it, so call it before any request. ContextWrapper allows
     * the base context to be set only once per instance.
     */
    public void setContext(Context context) {
        attachBaseContext(context);
    } 

    /**
     * Connects to the MarketBillingService.
     * 
     * @return true if the attempt to bind to the service was successful.
     */
    private boolean bindToMarketBillingService() {
        try {
            // Binding is asynchronous. A true result only means the bind was started; queued
            // requests run later in onServiceConnected. A SecurityException is treated as a failed
            // bind. The intent names the store's package, as service intents must be explicit.
            Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
            intent.setPackage("com.android.vending");
            if (bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                return true;
            }
            Log.e("Billing", "Could not bind to service.");
        } catch (SecurityException e) {
            Log.e("Billing", "Security exception: " + e);
        }
        return false;
    }

    /**
     * Checks if in-app billing is supported.
     * 
     * @return true if the request was sent or queued.
     */
    public boolean checkBillingSupported() {
        CheckBillingSupported request = new CheckBillingSupported();
        return request.runRequest();
    }

    /**
     * Called when this service is started.
     * 
     * @param intent the intent with the command to execute
     * @param startId an identifier for the invocation instance of this service
     */
    public void handleCommand(Intent intent, int startId) {
        // A restarted service may be given a null intent, and nothing is done then.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // The first two actions carry this package's name as a prefix, so only intents built with
        // that prefix match.
        if ((getPackageName() + ".CONFIRM_NOTIFICATION").equals(action)) {
            String[] notifyIds = intent.getStringArrayExtra("notification_id");
            if (!confirmNotifications(startId, notifyIds)) {
                Log.e("Billing", "Failed sending notifications" + startId);
            }
        } else if ((getPackageName() + ".GET_PURCHASE_INFORMATION").equals(action)) {
            String notificationId = intent.getStringExtra("notification_id");
            // This action carries a single id, which is wrapped in a one-element array for the
            // shared request type.
            String[] notifyIds = new String[] { notificationId };
            if (!getPurchaseInformation(startId, notifyIds)) {
                Log.e("Billing", "Failed getting Purchase information" + startId);
            }
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            purchaseStateChanged(startId, signedData, signature);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // A missing request id becomes -1 and a missing code becomes RESULT_ERROR.
            // checkResponseCode ignores ids that match no sent request.
            long requestId = intent.getLongExtra("request_id", -1L);
            int responseCodeIndex = intent.getIntExtra("response_code",
                    Consts.ResponseCode.RESULT_ERROR.ordinal());
            checkResponseCode(requestId, Consts.ResponseCode.valueOf(responseCodeIndex));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service. It is driven only by start
        // intents and direct calls.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if( intent!=null ) {
            handleCommand(intent, startId);
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is stored in the shared static field, so every instance and every request
        // sees the connection. The queue is drained at once because requests were added to it
        // before binding.
        mService = IMarketBillingService.Stub.asInterface(service);
        runPendingRequests();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("Billing", "Billing service disconnected");
        // From now on runIfConnected fails, so new requests are queued behind a fresh bind.
        mService = null;
    }

    /**
     * Runs any pending requests that are waiting for a connection to the
     * service to be established.
     */
    private void runPendingRequests() {
        // Tracks the highest start id among the requests that ran. For example, queued start ids
        // 3, 5 and -1 give stopSelf(5). Requests created with -1 never count, so a queue holding
        // only those does not stop the service.
        int maxStartId = -1;
        for (;;) {
            // Peek rather than poll. A request that cannot run stays at the head, which keeps the
            // queue order for the next connection.
            BillingRequest request = mPendingRequests.peek();
            if (request == null) {
                break;
            }
            if (request.runIfConnected()) {
                // Remove the request
                mPendingRequests.remove();
                if (maxStartId < request.getStartId()) {
                    maxStartId = request.getStartId();
                }
            } else {
                // The service is not available, so bind again.  The remaining
                // requests are processed after it reconnects.
                bindToMarketBillingService();
                // The bind result is not checked. If the bind fails, the queue is kept until a
                // later connection drains it.
                return;
            }
        }
        // stopSelf(int) stops the service only if maxStartId is still its latest start, so a start
        // that arrived meanwhile keeps it running.
        if (maxStartId >= 0) {
            // Stop the service after processing pending requests.
            stopSelf(maxStartId);
        }
    }

    /** 
     * Unbinds from the MarketBillingService and stops this service.
     */
    public void unbind() {
    	try {
    		// unbindService throws IllegalArgumentException when this connection is not bound.
    		// That exception is ignored, so unbind can be called whether or not a bind happened.
    		unbindService(this);
    		stopService(new Intent(getBaseContext(), getClass()));
    	} catch( IllegalArgumentException e ) {
    		
    	}
    }

    /** 
     * Confirms receipt of a purchase state change. Each {@code notifyId} is
     * an opaque identifier that came from the server. This method sends those
     * identifiers back to the MarketBillingService to confirm receipt.
     * 
     * @param startId the identifier for the invocation instance of this service
     * @param notifyIds a list of opaque identifiers associated with purchase
     *     state changes.
     * @return true if the request was sent or queued, false if binding to
     *     the MarketBillingService failed
     */
    private boolean confirmNotifications(int startId, String[] notifyIds) {
        ConfirmNotifications request = new ConfirmNotifications(startId, notifyIds);
        return request.runRequest();
    }

    /**
     * Invokes the GET_PURCHASE_INFORMATION API.
     * 
     * @param startId the identifier for the invocation instance of this service
     * @param notifyIds a list of opaque identifiers associated with purchase
     *     state changes.
     * @return true if the request was sent or queued, false if binding to
     *     the MarketBillingService failed
     */
    private boolean getPurchaseInformation(int startId, String[] notifyIds) {
        // If the request cannot be sent now, it stays in the queue until we
        // connect to Market.
        GetPurchaseInformation request = new GetPurchaseInformation(startId, notifyIds);
        return request.runRequest();
    }

    /**
     * Verifies the signature on the purchase state changed action, then extracts
     * the signed purchases from the JSON data, reports each of them and confirms
     * their notifications.
     * 
     * @param startId the identifier for the invocation instance of this service
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    private void purchaseStateChanged(int startId, String signedData, String signature) {
        ArrayList<Security.VerifiedPurchase> purchases;
        // A null result means the data was rejected, and nothing is reported or confirmed.
        purchases = Security.verifyPurchase(signedData, signature);
        if (purchases == null) {
            return;
        }

        ArrayList<String> notifyList = new ArrayList<String>();
        for (Security.VerifiedPurchase vp : purchases) {
            // Every purchase is reported, but only purchases with a notification id are confirmed.
            if (vp.notificationId != null) {
                notifyList.add(vp.notificationId);
            }
            ResponseHandler.purchaseResponse(this, vp.purchaseState, vp.productId, vp.orderId, vp.purchaseTime,
                    vp.developerPayload);
        }

        // Confirmation is sent after all purchases are reported. It is skipped when no id was
        // collected.
        if (!notifyList.isEmpty()) {
            String[] notifyIds = notifyList.toArray(new String[notifyList.size()]);
            confirmNotifications(startId, notifyIds);
        }
    }

    /**
     * Passes the response code in the Intent to the request it belongs to.
     * 
     * @param requestId the ID of the purchase request, returned by 
     *     {@link BillingService#requestPurchase} or
     *     {@link BillingService#restoreTransactions}
     * @param response the response code from Android Market
     */
    private void checkResponseCode(long requestId, Consts.ResponseCode response) {
        // The entry is removed whether or not it was found, so each request gets a response code
        // at most once. Unknown ids are dropped, including -1, which is never stored.
        BillingRequest request = mSentRequests.get(requestId);
        if (request != null) {
            request.responseCodeReceived(response);
        }
        mSentRequests.remove(requestId);
    }

    /**
     * Requests purchase of the given item.
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        // A true result only means the request was sent or queued. The outcome arrives later
        // through ResponseHandler.
        return new RequestPurchase(productId, developerPayload).runRequest();
    }

    /**
     * Requests a list of all owned items.
     */
    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    /**
     * A request that can be sent to Android Market.  Each request type
     * builds its request body in {@link #run()} and may handle the
     * response code in {@link #responseCodeReceived}.
     */
    abstract class BillingRequest {
        /** 
         * The request identifier that Android Market generates.
         */
        protected long mRequestId;

        /**
         * The ID that the service uses to identify this request.
         */
        private final int mStartId;

        /**
         * @param startId the service-generated ID used to identify this
         *            request, or -1 if it was not created by a service start.
         */
        public BillingRequest(int startId) {
            mStartId = startId;
        }

        /**
         * Returns the ID that the service uses to identify this request.
         * 
         * @return the startId for this request
         */
        public int getStartId() {
            return mStartId;
        }

        /**
         * Runs the request directly if the service is already connected.
         * 
         * @return true if the request was sent to the service successfully;
         *            false if a connection to the service is required but
         *            currently unavailable
         */
        public boolean runIfConnected() {
            // Returns false both when there is no connection and when the remote call throws.
            // runRequest then falls back to binding and queuing.
            if (mService != null) {
                try {
                    mRequestId = run();
                    // Keep the request so its response code can be delivered to it
                    if (mRequestId >= 0) {
                        mSentRequests.put(mRequestId, this);
                    }
                    // A negative id still counts as sent; that request just never gets a response
                    // code.
                    return true;
                } catch (RemoteException e) {
                    onRemoteException(e);
                }
            }
            return false;
        }

        /**
         * Executes the action remotely on the IMarketBillingService.
         * @throws RemoteException 
         */
        protected abstract long run() throws RemoteException;

        /**
         * Tries to run the request immediately if the service is already
         * connected to Android Market; otherwise, binds to Android Market
         * and enqueues the request to be run when the service connects.
         * 
         * @return true if the request was sent or queued; false if binding
         *            to the service failed
         */
        public boolean runRequest() {
            if (runIfConnected()) {
                return true;
            }

            // When the request is queued, true is returned before it has run. A queued request
            // that fails to run again stays in the queue.
            if (bindToMarketBillingService()) {
                // Add a pending request to run when we connect.
                mPendingRequests.add(this);
                return true;
            }
            return false;
        }

        /**
         * Called when this request has received a response code from
         * Android Market.
         */
        protected void responseCodeReceived(Consts.ResponseCode response) {
        }

        /**
         * Called when the MarketBillingService crashes.
         */
        protected void onRemoteException(RemoteException e) {
            Log.w("Billing", "remote billing service crashed");
            // Clearing the shared connection makes later requests rebind instead of calling the
            // dead binder.
            mService = null;
        }

        /**
         * Decodes the response code of a finished request.
         */
        protected void logResponseCode(String method, Bundle bundle) {
            Consts.ResponseCode.valueOf(bundle.getInt("RESPONSE_CODE"));
        }

        /**
         * Builds the base Bundle of info used in all billing requests, then returns it
         * @param type The SubTypeOf{BILLING_REQUEST} for this request at a minimum
         * @return the request bundle
         */
        protected Bundle makeRequestBundle(String type) {
            Bundle request = new Bundle();
            request.putString("BILLING_REQUEST", type);
            // Every request declares version 1 of the billing API and this package's name.
            request.putInt("API_VERSION", 1);
            request.putString("PACKAGE_NAME", getPackageName());
            return request;
        }

    }

    /**
     * Wrapper class that checks if in-app billing is supported.
     */
    class CheckBillingSupported extends BillingRequest {

        public CheckBillingSupported() {
            // This object is never created as a side effect of starting this
            // service so we pass -1 as the startId.
            super(-1);
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
            Bundle response = mService.sendBillingRequest(request);
            // The answer is handled here from the returned Bundle. Returning the invalid request
            // id keeps this request out of mSentRequests.
            ResponseHandler.checkBillingSupportedResponse(
                    response.getInt("RESPONSE_CODE") == Consts.ResponseCode.RESULT_OK.ordinal());
            return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
        }
    }

    /**
     * Wrapper class that confirms received purchase notifications.
     */
    class ConfirmNotifications extends BillingRequest {
        final String[] mNotifyIds;

        public ConfirmNotifications(int startId, String[] notifyIds) {
            super(startId);
            mNotifyIds = notifyIds;
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
            request.putStringArray("NOTIFY_IDS", mNotifyIds);
            Bundle response = mService.sendBillingRequest(request);
            logResponseCode("confirmNotifications", response);
            return response.getLong("REQUEST_ID", Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }
    }

    /**
     * Wrapper class that requests the purchase information for notifications.
     */
    class GetPurchaseInformation extends BillingRequest {

        long mNonce;
        final String[] mNotifyIds;

        public GetPurchaseInformation(int startId, String[] notifyIds) {
            super(startId);
            mNotifyIds = notifyIds;
        }

        @Override
        protected void onRemoteException(RemoteException e) {
            super.onRemoteException(e);
            // Each run makes a new nonce, so this removes only the failed attempt's nonce from
            // Security.
            Security.removeNonce(mNonce);
        }

        @Override
        protected long run() throws RemoteException {
            // A fresh nonce is made on every attempt, so a retry after reconnecting sends a
            // different one.
            mNonce = Security.generateNonce();
            Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
            request.putLong("NONCE", mNonce);
            request.putStringArray("NOTIFY_IDS", mNotifyIds);
            Bundle response = mService.sendBillingRequest(request);
            logResponseCode("getPurchaseInformation", response);
            return response.getLong("REQUEST_ID", Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }
    }

    /**
     * Wrapper class that requests the purchase of an item.
     */
    public class RequestPurchase extends BillingRequest {
        public final String mProductId;
        public final String mDeveloperPayload;

        public RequestPurchase(String itemId) {
            this(itemId, null);
        }

        public RequestPurchase(String itemId, String developerPayload) {
            // This object is never created as a side effect of starting this
            // service so we pass -1 as the startId.
            super(-1);
            mProductId = itemId;
            mDeveloperPayload = developerPayload;
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle("REQUEST_PURCHASE");
            request.putString("ITEM_ID", mProductId);
            // The payload key is left out entirely when no payload was given.
            if (mDeveloperPayload != null) {
                request.putString("DEVELOPER_PAYLOAD", mDeveloperPayload);
            }
            Bundle response = mService.sendBillingRequest(request);
            PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
            // Without a PURCHASE_INTENT no buy page can be shown. The invalid id means no response
            // code is tracked for this request.
            if (pendingIntent == null) {
                Log.e("Billing", "Error with requestPurchase");
                return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
            }

            Intent intent = new Intent();
            // ResponseHandler receives the pending intent together with a new, empty Intent.
            ResponseHandler.buyPageIntentResponse(pendingIntent, intent);
            return response.getLong("REQUEST_ID", Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode response) {
            // Only purchase and restore requests override this; the other request types ignore
            // their response codes.
            ResponseHandler.responseCodeReceived(BillingService.this, this, response);
        }
    }

    /**
     * Wrapper class that requests a list of all owned items.
     */
    public class RestoreTransactions extends BillingRequest {
        long mNonce;

        public RestoreTransactions() {
            // This object is never created as a side effect of starting this
            // service so we pass -1 as the startId.
            super(-1);
        }

        @Override
        protected void onRemoteException(RemoteException e) {
            super.onRemoteException(e);
            // As with GetPurchaseInformation, this removes only the nonce of the attempt that
            // failed.
            Security.removeNonce(mNonce);
        }

        @Override
        protected long run() throws RemoteException {
            mNonce = Security.generateNonce();
            Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
            request.putLong("NONCE", mNonce);
            Bundle response = mService.sendBillingRequest(request);
            logResponseCode("restoreTransactions", response);
            return response.getLong("REQUEST_ID", Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode response) {
            ResponseHandler.responseCodeReceived(BillingService.this, this, response);
        }
    }
}

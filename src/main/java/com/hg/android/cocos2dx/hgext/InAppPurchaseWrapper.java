/*
 * Connects native purchase requests to the Java side and passes results back to native code. Each
 * static entry point goes through a lazily created instance whose constructor builds an
 * InAppPurchase for the application and starts its setup. Results come back from InAppPurchase
 * through the on methods, and each one calls its jni counterpart. Purchase requests do not go to
 * the billing service: known item ids are turned into message codes for the Main instance's
 * yodo1local.
 */
package com.hg.android.cocos2dx.hgext;

import com.drateno.Yodo1Local;
import com.hg.android.cocos2dx.Application;

public class InAppPurchaseWrapper {
	
	/* Singleton */
	private static InAppPurchaseWrapper sharedInstance = null;
	
	public static InAppPurchaseWrapper sharedInstance() {
		if(sharedInstance == null) {
			sharedInstance = new InAppPurchaseWrapper();
		}
		return sharedInstance;
	}
	
	/**
	 * This only makes sure the instance exists, which runs the constructor's setup.
	 */
	public static void setupJavaClient() {
		InAppPurchaseWrapper.sharedInstance();
	}

	/**
	 * InAppPurchase reports support as true on the UI thread and does not ask the billing service.
	 */
	public static void requestInAppPurchaseSupported() {
		InAppPurchaseWrapper.sharedInstance().requestInAppPurchaseSupportedInternal();
	}

	public static void requestRestorePurchases() {
		InAppPurchaseWrapper.sharedInstance().requestRestorePurchasesInternal();
	}

	public static void requestPurchase(String itemId) {
		InAppPurchaseWrapper.sharedInstance().requestPurchaseInternal(itemId);
	}
	

	public static void disposeJavaClient() {
		InAppPurchaseWrapper.dispose();
	}

	/* Local storage */
	private InAppPurchase purchaseObject = new InAppPurchase(Application.getInstance());
	
	private void requestInAppPurchaseSupportedInternal() {
		purchaseObject.requestIsInappPurchaseSupported();
	}
	
	private void requestRestorePurchasesInternal() {
		purchaseObject.restoreDatabase();
	}
	
	/**
	 * Each of the five fixed item ids maps to one message code. Any other id is printed and then
	 * dropped, and native code gets no failure for it.
	 */
	private void requestPurchaseInternal(final String itemId) {
			System.out.println("itemId====" + itemId);
	if(itemId.equals("com.hg.townsmen7.prestige_pack_01")){
		Main.getInstance().yodo1local.sendMsg(Yodo1Local.SMALL_PRESTIGE_PAYMENT, itemId);
	}else if(itemId.equals("com.hg.townsmen7.prestige_pack_03")){
		Main.getInstance().yodo1local.sendMsg(Yodo1Local.BIG_PRESTIGE_PAYMENT, itemId);
	}else if(itemId.equals("com.hg.townsmen7.sp_double_prestige")){
		Main.getInstance().yodo1local.sendMsg(Yodo1Local.DOUBLE_PRESTIGE_PAYMENT, itemId);
	}else if(itemId.equals("com.hg.townsmen7.fast_forward")){
		Main.getInstance().yodo1local.sendMsg(Yodo1Local.FAST_FORWARD_PAYMENT, itemId);
	}else if(itemId.equals("com.hg.townsmen7.xp_buff_x2")){
		Main.getInstance().yodo1local.sendMsg(Yodo1Local.DOUBLE_EXE_PAYMENT, itemId);
	}
	}
	
	/**
	 * purchaseObject is set by a field initializer, so it already exists when this body runs.
	 * onCreate posts the billing setup to the UI thread, so the billing service exists only after
	 * that runnable has run.
	 */
	protected InAppPurchaseWrapper() {
		purchaseObject.onCreate();
	}
	
	/**
	 * Purges only when an instance exists, which unbinds the billing service and unregisters the
	 * observer. The field is then cleared, so a later call builds a new instance.
	 */
	public static void dispose() {
		if(sharedInstance != null) {
			sharedInstance.purchaseObject.purge();
		}
		sharedInstance = null;
	}
	
	/* Native functions */

	private native void jniOnInAppPurchaseSupported(boolean supported);
	private native void jniOnCompleteTransaction(String itemID);
	private native void jniOnFailedTransaction(String itemID, int errorcode);
	private native void jniOnRestoreTransaction(String itemID);
	
	/* Java -> Native */

	public void onInAppPurchaseSupported(boolean supported) {
		jniOnInAppPurchaseSupported(supported);
	}
	public void onCompleteTransaction(String itemID) {
		jniOnCompleteTransaction(itemID);
	}
	public void onFailedTransaction(String itemID) {
		// Native code always gets error code 0, because InAppPurchase passes no failure reason.
		jniOnFailedTransaction(itemID, 0);
	}
	
	public void onRestoreTransaction(String itemID) {
		jniOnRestoreTransaction(itemID);
	}
}

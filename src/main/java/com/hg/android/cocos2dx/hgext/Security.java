package com.hg.android.cocos2dx.hgext;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.hg.android.cocos2dx.hgext.Consts.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Makes the nonces that purchase information requests carry, and checks the signed data that
 * the market sends back against the app's market public key.
 */
public class Security {
    /**
     * The app's market public key (base64). The project does not hold it, so it stays empty and
     * every signature is rejected.
     */
    private static final String BASE64_PUBLIC_KEY = "";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The nonces sent and not yet answered. */
    private static HashSet<Long> sKnownNonces = new HashSet<Long>();

    /** A purchase from signed data that passed the signature and nonce checks. */
    public static class VerifiedPurchase {
        public PurchaseState purchaseState;
        public String notificationId;
        public String productId;
        public String orderId;
        public long purchaseTime;
        public String developerPayload;
    }

    public static long generateNonce() {
        long nonce = RANDOM.nextLong();
        sKnownNonces.add(nonce);
        return nonce;
    }

    public static void removeNonce(long nonce) {
        sKnownNonces.remove(nonce);
    }

    public static boolean isNonceKnown(long nonce) {
        return sKnownNonces.contains(nonce);
    }

    /**
     * Checks the signature of the signed data and returns its purchases, or null when the
     * signature does not match, the data cannot be read or its nonce was not sent by this app.
     */
    public static ArrayList<Security.VerifiedPurchase> verifyPurchase(String signedData, String signature) {
        if (signedData == null || TextUtils.isEmpty(signature) || !verify(signedData, signature)) {
            Log.w("Billing", "signature does not match data");
            return null;
        }
        ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
        try {
            JSONObject json = new JSONObject(signedData);
            long nonce = json.optLong("nonce");
            if (!isNonceKnown(nonce)) {
                Log.w("Billing", "Nonce not found: " + nonce);
                return null;
            }
            JSONArray orders = json.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                VerifiedPurchase purchase = new VerifiedPurchase();
                purchase.purchaseState = PurchaseState.valueOf(order.getInt("purchaseState"));
                purchase.notificationId = order.optString("notificationId", null);
                purchase.productId = order.getString("productId");
                purchase.orderId = order.optString("orderId", "");
                purchase.purchaseTime = order.getLong("purchaseTime");
                purchase.developerPayload = order.optString("developerPayload", null);
                purchases.add(purchase);
            }
            removeNonce(nonce);
        } catch (JSONException e) {
            return null;
        }
        return purchases;
    }

    private static boolean verify(String signedData, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

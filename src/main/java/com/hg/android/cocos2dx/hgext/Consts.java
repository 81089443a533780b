package com.hg.android.cocos2dx.hgext;

/**
 * Constants of the market billing API (version 1) that the billing classes share.
 */
public class Consts {
    /** The response codes the market sends, in the order of their numbers. */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /** Maps the market's number to its code; an unknown number becomes RESULT_ERROR. */
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = ResponseCode.values();
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }
    }

    /** The states of a purchase, in the order of the numbers in the signed data. */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        /** Maps the number in the signed data to its state; an unknown number becomes CANCELED. */
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = PurchaseState.values();
            if (index < 0 || index >= values.length) {
                return CANCELED;
            }
            return values[index];
        }
    }

    /** The request id of a request that the market gives no response code for. */
    public static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;
}

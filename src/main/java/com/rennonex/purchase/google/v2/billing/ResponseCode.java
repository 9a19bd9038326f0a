package com.rennonex.purchase.google.v2.billing;

/**
 * Answer codes of the store's billing service; the store's number is the ordinal.
 */
public enum ResponseCode {
    RESULT_OK, RESULT_USER_CANCELED, RESULT_ITEM_UNAVAILABLE, RESULT_ERROR;

    /**
     * The code with the store's number; an unknown number counts as RESULT_ERROR.
     */
    public static ResponseCode valueOf(int index) {
        ResponseCode[] values = values();
        if (index < 0 || index >= values.length) {
            return RESULT_ERROR;
        }
        return values[index];
    }
}

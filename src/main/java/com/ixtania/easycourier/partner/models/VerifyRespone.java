package com.ixtania.easycourier.partner.models;

import com.ixtania.easycourier.partner.wrappers.ResponseWrapper;

/**
 * Answer to a phone verification: success, or the errors of ResponseWrapper.
 */
public class VerifyRespone extends ResponseWrapper {
    /**
     * False when absent, so a missing field reads as failure.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

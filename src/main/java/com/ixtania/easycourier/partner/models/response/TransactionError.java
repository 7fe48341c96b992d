package com.ixtania.easycourier.partner.models.response;

/**
 * A MOLPay result that failed before payment.
 */
public class TransactionError {
    /**
     * The class declares no field but this error text.
     */
    private String error_message;

    public String getError_message() {
        return error_message;
    }
}

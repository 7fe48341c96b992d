package com.ixtania.easycourier.partner.wrappers;

/**
 * A verification code, for the phone or an order pickup.
 */
public class VerifyPhoneWrapper {
    /**
     * The only field sent for a phone check; subclasses add order details.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}

package com.ixtania.easycourier.partner.wrappers;

/**
 * A delivery code, with the item it is for and a reported problem, if any.
 */
public class ConfirmCodeWrapper extends VerifyPhoneWrapper {
    /**
     * The code itself is set through VerifyPhoneWrapper.setCode; unset fields stay null.
     */
    private String order_item_id;
    private String reason;

    public void setOrder_item_id(String order_item_id) {
        this.order_item_id = order_item_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

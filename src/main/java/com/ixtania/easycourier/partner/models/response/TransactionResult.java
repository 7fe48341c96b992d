/*
 * Carries one payment result from MOLPay as plain strings, amount and status code included, so
 * callers compare or parse them themselves. Only getters exist, so the values come from
 * deserialization, which matches each field by its exact name.
 */
package com.ixtania.easycourier.partner.models.response;

/**
 * A MOLPay payment result, under the key names MOLPay uses.
 */
public class TransactionResult {
    private String amount;
    private String app_code;
    private String err_desc;
    private String channel;
    private String order_id;
    /**
     * Its getter is getPInstruction, with a capital P, while the field keeps the lower-case p of
     * the key.
     */
    private String pInstruction;
    private String status_code;
    private String txn_ID;
    private String paydate;
    private String chksum;
    private String msgType;
    private String expired_at;

    public String getAmount() {
        return amount;
    }

    public String getApp_code() {
        return app_code;
    }

    public String getErr_desc() {
        return err_desc;
    }

    public String getChannel() {
        return channel;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPInstruction() {
        return pInstruction;
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getTxn_ID() {
        return txn_ID;
    }

    public String getPaydate() {
        return paydate;
    }

    public String getChksum() {
        return chksum;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getExpired_at() {
        return expired_at;
    }
}

/*
 * Plain holder of a payment amount, an order id and the bill name, e-mail and mobile number, each
 * with a getter and setter and no checks or defaults.
 */
package com.ixtania.easycourier.partner.models.response;

/**
 * Payment details for MOLPay; the amount and bill fields are filled in by the app.
 */
public class MolpayConfig {
    /**
     * A primitive double, so it reads 0.0 until setAmount is called; no rounding is applied here.
     */
    private double amount;
    /**
     * These strings stay null until their setters run.
     */
    private String order_id;
    private String mp_bill_name;
    private String mp_bill_email;
    private String mp_bill_mobile;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMp_bill_name() {
        return mp_bill_name;
    }

    public void setMp_bill_name(String mp_bill_name) {
        this.mp_bill_name = mp_bill_name;
    }

    public String getMp_bill_email() {
        return mp_bill_email;
    }

    public void setMp_bill_email(String mp_bill_email) {
        this.mp_bill_email = mp_bill_email;
    }

    public String getMp_bill_mobile() {
        return mp_bill_mobile;
    }

    public void setMp_bill_mobile(String mp_bill_mobile) {
        this.mp_bill_mobile = mp_bill_mobile;
    }
}

/*
 * Holds one transaction record as a mutable bean: a no-argument constructor plus a getter and
 * setter per field, with no validation or derived logic. Monetary figures appear both as
 * ready-made strings and as double values, and nothing here keeps the two in step. Accessor names
 * keep the fields' underscores, so bean-style property names follow that snake_case form.
 */
package com.ixtania.easycourier.partner.wrappers;

public class TransactionResp {

    private String id;
    private String formatted_old_balance;
    private String formatted_new_balance;
    private String formatted_amount;
    /**
     * A primitive double, so it reads 0.0 when never set, and an unset amount looks the same as a
     * genuine zero.
     */
    private double amount_value;
    private String formatted_payment_amount;
    private double payment_amount_value;
    /**
     * Kept as a raw long with no unit or conversion applied here; it is 0 until set.
     */
    private long created_at;
    private String title;
    private String display_amount;

    /**
     * Leaves strings null and numbers zero; callers fill the object only through the setters.
     */
    public TransactionResp() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormatted_old_balance() {
        return formatted_old_balance;
    }

    public void setFormatted_old_balance(String formatted_old_balance) {
        this.formatted_old_balance = formatted_old_balance;
    }

    public String getFormatted_new_balance() {
        return formatted_new_balance;
    }

    public void setFormatted_new_balance(String formatted_new_balance) {
        this.formatted_new_balance = formatted_new_balance;
    }

    public String getFormatted_amount() {
        return formatted_amount;
    }

    public void setFormatted_amount(String formatted_amount) {
        this.formatted_amount = formatted_amount;
    }

    public double getAmount_value() {
        return amount_value;
    }

    public void setAmount_value(double amount_value) {
        this.amount_value = amount_value;
    }

    public String getFormatted_payment_amount() {
        return formatted_payment_amount;
    }

    public void setFormatted_payment_amount(String formatted_payment_amount) {
        this.formatted_payment_amount = formatted_payment_amount;
    }

    public double getPayment_amount_value() {
        return payment_amount_value;
    }

    public void setPayment_amount_value(double payment_amount_value) {
        this.payment_amount_value = payment_amount_value;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay_amount() {
        return display_amount;
    }

    public void setDisplay_amount(String display_amount) {
        this.display_amount = display_amount;
    }
}

/*
 * Payout account details as public strings. Gson's @SerializedName maps each field to its
 * snake_case JSON key, so renaming a Java field leaves its JSON name unchanged.
 */
package com.ixtania.easycourier.partner.wrappers;

import com.google.gson.annotations.SerializedName;

public class PayoutWrapper {

    @SerializedName("account")
    public String account;

    @SerializedName("beneficiary_name")
    public String beneficiaryName;

    @SerializedName("paypal_email")
    public String paypalEmail;

    @SerializedName("bank_address")
    public String bankAddress;

    @SerializedName("bank_name")
    public String bankName;

    @SerializedName("swift")
    public String swift;

    @SerializedName("account_type")
    public String accountType;

}

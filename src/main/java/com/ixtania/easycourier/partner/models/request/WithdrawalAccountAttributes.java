/*
 * Flat set of withdrawal account fields. Gson takes their JSON keys from the SerializedName
 * annotations, so the Java field names can change without changing the keys.
 */
package com.ixtania.easycourier.partner.models.request;

import com.google.gson.annotations.SerializedName;

public class WithdrawalAccountAttributes {
  @SerializedName("account_type") public String accountType;
  @SerializedName("paypal_email") public String paypal_email;
  @SerializedName("bank_name") public String bankName;
  @SerializedName("bank_address") public String bankAddress;
  @SerializedName("account") public String account;
  @SerializedName("beneficiary_name") public String beneficiaryName;
  @SerializedName("swift") public String swift;
}

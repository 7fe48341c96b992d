/*
 * Payout body: an amount plus nested withdrawal account details, with Gson serialized names fixing
 * the JSON keys.
 */
package com.ixtania.easycourier.partner.models.request;

import com.google.gson.annotations.SerializedName;

public class PayoutRequest {
  @SerializedName("amount") public double amount;
  @SerializedName("withdrawal_account_attributes")
  public WithdrawalAccountAttributes withdrawalAccountAttributes;
}

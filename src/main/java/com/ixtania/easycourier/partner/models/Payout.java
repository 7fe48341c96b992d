/*
 * Gives PayoutWrapper's camelCase fields snake_case getters and setters such as getBank_name and
 * setPaypal_email. Each accessor reads or writes one inherited field directly, so nothing is
 * copied and the wrapper's fields and these accessors show the same values.
 */
package com.ixtania.easycourier.partner.models;

import com.ixtania.easycourier.partner.wrappers.PayoutWrapper;

/**
 * Bean accessors over PayoutWrapper's fields; the payout type is its account_type.
 */
public class Payout extends PayoutWrapper {

    /**
     * Payout type has no field of its own: it is accountType, so setPayout_type changes what the
     * wrapper holds as the account type.
     */
    public String getPayout_type() {
        return accountType;
    }

    public void setPayout_type(String payout_type) {
        accountType = payout_type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank_name() {
        return bankName;
    }

    public void setBank_name(String bank_name) {
        bankName = bank_name;
    }

    public String getBank_address() {
        return bankAddress;
    }

    public void setBank_address(String bank_address) {
        bankAddress = bank_address;
    }

    public String getPaypal_email() {
        return paypalEmail;
    }

    public void setPaypal_email(String paypal_email) {
        paypalEmail = paypal_email;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getBeneficiary_name() {
        return beneficiaryName;
    }

    public void setBeneficiary_name(String beneficiary_name) {
        beneficiaryName = beneficiary_name;
    }
}

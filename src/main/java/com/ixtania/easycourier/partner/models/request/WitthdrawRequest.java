/*
 * Wraps one withdrawal account in the withdrawal_account field. The nested entity is a plain bean
 * with snake_case field names. Several of its fields are typed Object rather than String, so they
 * accept any value, including null, and callers must cast or convert what the getters return. The
 * primary flag is a primitive boolean, so it is false whenever it is not set.
 */
package com.ixtania.easycourier.partner.models.request;

public class WitthdrawRequest {

  private WithdrawalAccountEntity withdrawal_account;

  public WithdrawalAccountEntity getWithdrawal_account() {
    return withdrawal_account;
  }

  public void setWithdrawal_account(WithdrawalAccountEntity withdrawal_account) {
    this.withdrawal_account = withdrawal_account;
  }

  /**
   * Static, so it can be built on its own and then handed to setWithdrawal_account.
   */
  public static class WithdrawalAccountEntity {

    private String account_type;
    private String customer_type;
    /**
     * Typed Object, so it holds whatever is assigned, with no conversion to text.
     */
    private Object business_name;
    private Object tax_id;
    private String preferred_currency;
    private String country;
    /**
     * Also typed Object, so no date type or format is enforced here.
     */
    private Object birthday;
    private String national_id;
    private String paypal_email;
    /**
     * The bank fields from beneficiary_name through swift are Object too, while the identity and
     * PayPal fields above them are String.
     */
    private Object beneficiary_name;
    private Object bank_name;
    private Object bank_address;
    private Object account;
    private Object swift;
    /**
     * Primitive, so it is false unless set and, unlike the Object fields, can never be null.
     */
    private boolean primary;

    public String getAccount_type() {
      return account_type;
    }

    public void setAccount_type(String account_type) {
      this.account_type = account_type;
    }

    public String getCustomer_type() {
      return customer_type;
    }

    public void setCustomer_type(String customer_type) {
      this.customer_type = customer_type;
    }

    public Object getBusiness_name() {
      return business_name;
    }

    public void setBusiness_name(Object business_name) {
      this.business_name = business_name;
    }

    public Object getTax_id() {
      return tax_id;
    }

    public void setTax_id(Object tax_id) {
      this.tax_id = tax_id;
    }

    public String getPreferred_currency() {
      return preferred_currency;
    }

    public void setPreferred_currency(String preferred_currency) {
      this.preferred_currency = preferred_currency;
    }

    public String getCountry() {
      return country;
    }

    public void setCountry(String country) {
      this.country = country;
    }

    public Object getBirthday() {
      return birthday;
    }

    public void setBirthday(Object birthday) {
      this.birthday = birthday;
    }

    public String getNational_id() {
      return national_id;
    }

    public void setNational_id(String national_id) {
      this.national_id = national_id;
    }

    public String getPaypal_email() {
      return paypal_email;
    }

    public void setPaypal_email(String paypal_email) {
      this.paypal_email = paypal_email;
    }

    public Object getBeneficiary_name() {
      return beneficiary_name;
    }

    public void setBeneficiary_name(Object beneficiary_name) {
      this.beneficiary_name = beneficiary_name;
    }

    public Object getBank_name() {
      return bank_name;
    }

    public void setBank_name(Object bank_name) {
      this.bank_name = bank_name;
    }

    public Object getBank_address() {
      return bank_address;
    }

    public void setBank_address(Object bank_address) {
      this.bank_address = bank_address;
    }

    public Object getAccount() {
      return account;
    }

    public void setAccount(Object account) {
      this.account = account;
    }

    public Object getSwift() {
      return swift;
    }

    public void setSwift(Object swift) {
      this.swift = swift;
    }

    public boolean isPrimary() {
      return primary;
    }

    public void setPrimary(boolean primary) {
      this.primary = primary;
    }
  }
}

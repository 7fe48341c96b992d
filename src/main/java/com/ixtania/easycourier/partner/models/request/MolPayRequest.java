/*
 * Wraps one payment record in the molpay field. The nested entity holds the payment's string
 * fields and implements Android's Parcelable, so it can be written to a Parcel and rebuilt from
 * one. CREATOR is the factory the platform looks up to rebuild it. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel is read back in
 * sequence without field names.
 */
package com.ixtania.easycourier.partner.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MolPayRequest {

  /**
   * Null until setMolpay is called.
   */
  private MolpayEntity molpay;

  public MolpayEntity getMolpay() {
    return molpay;
  }

  public void setMolpay(MolpayEntity molpay) {
    this.molpay = molpay;
  }

  /**
   * Static nested class, so it can be created and unparceled without an outer MolPayRequest.
   */
  public static class MolpayEntity implements Parcelable {

    private String amount;
    private String app_code;
    private String bill_name;
    private String bill_email;
    private String bill_desc;
    private String bill_mobile;
    private String err_desc;
    private String channel;
    private String order_id;
    private String p_instruction;
    private String status_code;
    private String mol_transaction_id;
    private String pay_date;
    private String chksum;


    /**
     * Public static factory that Parcelable requires. createFromParcel delegates to the protected
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MolpayEntity> CREATOR = new Creator<MolpayEntity>() {
      @Override public MolpayEntity createFromParcel(Parcel in) {
        return new MolpayEntity(in);
      }

      @Override public MolpayEntity[] newArray(int size) {
        return new MolpayEntity[size];
      }
    };

    public String getAmount() {
      return amount;
    }

    public void setAmount(String amount) {
      this.amount = amount;
    }

    public String getApp_code() {
      return app_code;
    }

    public void setApp_code(String app_code) {
      this.app_code = app_code;
    }

    public String getBill_name() {
      return bill_name;
    }

    public void setBill_name(String bill_name) {
      this.bill_name = bill_name;
    }

    public String getBill_email() {
      return bill_email;
    }

    public void setBill_email(String bill_email) {
      this.bill_email = bill_email;
    }

    public String getBill_desc() {
      return bill_desc;
    }

    public void setBill_desc(String bill_desc) {
      this.bill_desc = bill_desc;
    }

    public String getBill_mobile() {
      return bill_mobile;
    }

    public void setBill_mobile(String bill_mobile) {
      this.bill_mobile = bill_mobile;
    }

    public String getErr_desc() {
      return err_desc;
    }

    public void setErr_desc(String err_desc) {
      this.err_desc = err_desc;
    }

    public String getChannel() {
      return channel;
    }

    public void setChannel(String channel) {
      this.channel = channel;
    }

    public String getOrder_id() {
      return order_id;
    }

    public void setOrder_id(String order_id) {
      this.order_id = order_id;
    }

    public String getP_instruction() {
      return p_instruction;
    }

    public void setP_instruction(String p_instruction) {
      this.p_instruction = p_instruction;
    }

    public String getStatus_code() {
      return status_code;
    }

    public void setStatus_code(String status_code) {
      this.status_code = status_code;
    }

    public String getMol_transaction_id() {
      return mol_transaction_id;
    }

    public void setMol_transaction_id(String mol_transaction_id) {
      this.mol_transaction_id = mol_transaction_id;
    }

    public String getPay_date() {
      return pay_date;
    }

    public void setPay_date(String pay_date) {
      this.pay_date = pay_date;
    }

    /**
     * Zero means the parcel carries no special contents such as file descriptors.
     */
    @Override public int describeContents() {
      return 0;
    }

    /**
     * Writes fourteen strings in a fixed order, from amount through pay_date and then chksum.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.amount);
      dest.writeString(this.app_code);
      dest.writeString(this.bill_name);
      dest.writeString(this.bill_email);
      dest.writeString(this.bill_desc);
      dest.writeString(this.bill_mobile);
      dest.writeString(this.err_desc);
      dest.writeString(this.channel);
      dest.writeString(this.order_id);
      dest.writeString(this.p_instruction);
      dest.writeString(this.status_code);
      dest.writeString(this.mol_transaction_id);
      dest.writeString(this.pay_date);
      dest.writeString(this.chksum);
    }

    /**
     * No-arg constructor; every field stays null until its setter is called.
     */
    public MolpayEntity() {
    }

    /**
     * Reads the strings back in exactly the write order. If a field is added, removed or reordered
     * in one method but not the other, every later value lands in the wrong field.
     */
    protected MolpayEntity(Parcel in) {
      this.amount = in.readString();
      this.app_code = in.readString();
      this.bill_name = in.readString();
      this.bill_email = in.readString();
      this.bill_desc = in.readString();
      this.bill_mobile = in.readString();
      this.err_desc = in.readString();
      this.channel = in.readString();
      this.order_id = in.readString();
      this.p_instruction = in.readString();
      this.status_code = in.readString();
      this.mol_transaction_id = in.readString();
      this.pay_date = in.readString();
      this.chksum = in.readString();
    }

    public String getChksum() {
      return chksum;
    }

    public void setChksum(String chksum) {
      this.chksum = chksum;
    }

    /**
     * Neither the parcel writer nor the reader touches this field, so a copy rebuilt from a Parcel
     * has it null.
     */
    private String msgType;

    public String getMsgType() {
      return msgType;
    }

    public void setMsgType(String msgType) {
      this.msgType = msgType;
    }

    /**
     * Shows only some fields. Bill name, email, description, mobile and order id are left out,
     * while msgType is included and err_desc is labelled err.
     */
    @Override public String toString() {
      return "MolpayEntity{" + "amount='" + amount + '\'' + ", app_code='" + app_code + '\''
          + ", channel='" + channel + '\'' + ", p_instruction='" + p_instruction + '\''
          + ", status_code='" + status_code + '\'' + ", mol_transaction_id='" + mol_transaction_id
          + '\'' + ", pay_date='" + pay_date + '\''
          + ", chksum='" + chksum + '\''
          + ", msgType='" + msgType + '\'' +
          ", err='" + err_desc + '\'' +
          '}';
    }
  }
}

/*
 * Report summary: a total with its currency and a separate total_usd, all as strings, plus two
 * PayoutOrderWrapper groups held under cash and under online. Every value is stored as set, and no
 * field is derived from another.
 */
package com.ixtania.easycourier.partner.wrappers;

public class ReportWrapper {

    private String total;
    private String currency;
    private PayoutOrderWrapper cash;
    private PayoutOrderWrapper online;
    private String total_usd;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public PayoutOrderWrapper getCash() {
        return cash;
    }

    public void setCash(PayoutOrderWrapper cash) {
        this.cash = cash;
    }

    public PayoutOrderWrapper getOnline() {
        return online;
    }

    public void setOnline(PayoutOrderWrapper online) {
        this.online = online;
    }
    public String getTotal_usd() {
        return total_usd;
    }

    public void setTotal_usd(String total_usd) {
        this.total_usd = total_usd;
    }

}

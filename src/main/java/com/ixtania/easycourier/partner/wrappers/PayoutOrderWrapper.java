/*
 * Groups a list of OrderWrapperVI entries with two earnings totals kept as strings. The totals are
 * stored exactly as set and are not computed from the list, so nothing here keeps them consistent
 * with the orders, and the getter returns the stored list itself.
 */
package com.ixtania.easycourier.partner.wrappers;

import java.util.List;

public class PayoutOrderWrapper {
    private List<OrderWrapperVI> orders;

    private String total_partner_earnings;
    private String total_ezy_earnings;

    public List<OrderWrapperVI> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderWrapperVI> orders) {
        this.orders = orders;
    }

    public String getTotal_partner_earnings() {
        return total_partner_earnings;
    }

    public void setTotal_partner_earnings(String total_partner_earnings) {
        this.total_partner_earnings = total_partner_earnings;
    }

    public String getTotal_ezy_earnings() {
        return total_ezy_earnings;
    }

    public void setTotal_ezy_earnings(String total_ezy_earnings) {
        this.total_ezy_earnings = total_ezy_earnings;
    }
}

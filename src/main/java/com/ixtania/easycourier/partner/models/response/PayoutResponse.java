/*
 * Holds a payout summary read from the API: a numeric total and its display string, plus one
 * CashBean each for cash and online orders. Each CashBean carries the order rows and two earnings
 * totals that are already formatted as strings.
 */
package com.ixtania.easycourier.partner.models.response;

import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.List;

/**
 * The current payout period: its total and the orders paid in cash and online.
 */
public class PayoutResponse {
    private double total;
    private String formatted_total;
    private String currency;
    private CashBean cash;
    private CashBean online;

    public double getTotal() {
        return total;
    }

    public String getFormatted_total() {
        return formatted_total;
    }

    public String getCurrency() {
        return currency;
    }

    public CashBean getCash() {
        return cash;
    }

    public CashBean getOnline() {
        return online;
    }

    /**
     * Both payment kinds use this same shape, so the cash and online lists are read by the same
     * code.
     */
    public static class CashBean {
        private List<OrdersBean> orders;
        private String total_partner_earnings;
        private String total_ezy_earnings;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public String getTotal_partner_earnings() {
            return total_partner_earnings;
        }

        public String getTotal_ezy_earnings() {
            return total_ezy_earnings;
        }

        public static class OrdersBean extends OrderWrapperVI.OrdersEntity {
        }
    }
}

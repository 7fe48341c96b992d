/*
 * Holds one PayoutRequest in the field payout, with a getter and a setter and no other logic.
 */
package com.ixtania.easycourier.partner.wrappers;

import com.ixtania.easycourier.partner.models.request.PayoutRequest;

public class PayoutRequestWraper {
    PayoutRequest payout;

    public PayoutRequest getPayout() {
        return payout;
    }

    public void setPayout(PayoutRequest payout) {
        this.payout = payout;
    }
}

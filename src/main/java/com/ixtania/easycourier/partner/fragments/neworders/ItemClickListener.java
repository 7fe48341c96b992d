/*
 * Callback through which the fragment receives the order whose accept action was tapped.
 */
package com.ixtania.easycourier.partner.fragments.neworders;

import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

public interface ItemClickListener {
    void onAcceptClick(OrderWrapperVI.OrdersEntity order);
}

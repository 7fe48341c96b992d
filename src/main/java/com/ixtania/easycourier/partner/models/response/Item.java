/*
 * Pairs an item id with its destination, a To that extends the order's ToEntity and adds
 * getFullAddress as another name for the inherited getFull_address.
 */
package com.ixtania.easycourier.partner.models.response;

import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

/**
 * One receiver's item of an order.
 */
public class Item {
    private String id;
    private To to;

    public String getId() {
        return id;
    }

    public To getTo() {
        return to;
    }

    public static class To extends OrderWrapperVI.OrdersEntity.ToEntity {
        public String getFullAddress() {
            return getFull_address();
        }
    }
}

/*
 * Holds an office's address, reusing the address shape nested in User.
 */
package com.ixtania.easycourier.partner.models;

public class Office {
    private User.AddressBean address;

    public User.AddressBean getAddress() {
        return address;
    }
}

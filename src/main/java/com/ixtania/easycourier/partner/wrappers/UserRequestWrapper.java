/*
 * Wraps a single User in a mutable holder; it starts null, and getUser returns whatever was last
 * set.
 */
package com.ixtania.easycourier.partner.wrappers;

import com.ixtania.easycourier.partner.models.User;

public class UserRequestWrapper {

    User user;

    public UserRequestWrapper() {
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

}

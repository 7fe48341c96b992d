package com.ixtania.easycourier.partner.service;

import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.wrappers.UserRequestWrapper;

/**
 * A user update that carries only the notification switch.
 */
public class UserNotification extends UserRequestWrapper {

    public void setNotification(boolean notification) {
        // A fresh User, so only the notification field is set and the rest keep their defaults.
        User user = new User();
        user.setNotification(notification);
        setUser(user);
    }
}

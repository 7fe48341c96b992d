/*
 * Wraps a single User in the field user, which is package-private.
 */
package com.ixtania.easycourier.partner.models.request;

import com.ixtania.easycourier.partner.models.User;

public class UserRequest {
  User user;

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }
}

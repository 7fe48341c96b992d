/*
 * Holds one error entry, an attribute name paired with a list of full messages, through plain
 * getters and setters.
 */
package com.ixtania.easycourier.partner.models;

import java.util.List;

public class ErrorResponse {
  private String attribute;
  private List<String> full_messages;

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }

  public void setFull_messages(List<String> full_messages) {
    this.full_messages = full_messages;
  }

  public String getAttribute() {
    return attribute;
  }

  public List<String> getFull_messages() {
    return full_messages;
  }
}

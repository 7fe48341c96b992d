/*
 * Wraps a list of error entries. Each entry is an attribute name with its full messages, the same
 * shape as ErrorResponse but nested here.
 */
package com.ixtania.easycourier.partner.models;

import java.util.List;

public class ErrorResponseVI {
  private List<ErrorEntity> error;

  public void setError(List<ErrorEntity> error) {
    this.error = error;
  }

  public List<ErrorEntity> getError() {
    return error;
  }

  /**
   * Static, so entries can be built without an outer ErrorResponseVI instance.
   */
  public static class ErrorEntity {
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
}

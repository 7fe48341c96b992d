/*
 * Order notice with an id, a type and a start type, plus two checks on those strings.
 */
package com.ixtania.easycourier.partner.models;

public class NewOrderCome {
  public String order_id;
  public String start_type;
  public String type;

  public NewOrderCome(String order_id, String type, String start_type) {
    this.order_id = order_id;
    this.start_type = start_type;
    this.type = type;
  }

  public boolean isNewOrder() {
    return "order_in_your_area".equals(type);
  }


  /**
   * Any start type other than exactly "now", including null, counts as late.
   */
  public boolean isLate() {
    return !"now".equals(start_type);
  }
}

/*
 * Holds the full names of three custom permissions under this app's package as string constants
 * that code can reference.
 */
package com.ixtania.easycourier.partner;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ixtania.easycourier.partner.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.ixtania.easycourier.partner.permission.MAPS_RECEIVE";
    public static final String RECEIVE_ADM_MESSAGE = "com.ixtania.easycourier.partner.permission.RECEIVE_ADM_MESSAGE";
  }
}

/*
 * Empty model class that has no fields or methods.
 */
package com.ixtania.easycourier.partner.models;

public class OrderVi {
}

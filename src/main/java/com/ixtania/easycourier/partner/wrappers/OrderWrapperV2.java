/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.ixtania.easycourier.partner.wrappers;

public class OrderWrapperV2 {
}

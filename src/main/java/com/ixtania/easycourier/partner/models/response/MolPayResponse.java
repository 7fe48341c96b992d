/*
 * Has no fields or methods, so it carries no data.
 */
package com.ixtania.easycourier.partner.models.response;

public class MolPayResponse {
}

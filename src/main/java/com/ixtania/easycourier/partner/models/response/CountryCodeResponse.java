package com.ixtania.easycourier.partner.models.response;

/**
 * Answer of the current visit: the visitor's country.
 */
public class CountryCodeResponse extends CountryFromIP {
}

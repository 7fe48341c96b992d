/*
 * Declares a public class that has no members of its own.
 */
package com.ixtania.easycourier.partner.adapters;

public class ReportParcelsListAdapter  { }

package com.ixtania.easycourier.partner.fragments;

/**
 * Login screen page that shows the Terms and Conditions.
 */
public class LoginTermsConditionsFragment extends BaseMenuWebFragment {
}

package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show Terms tab.
 */
public class MenuTermsFragment extends BaseMenuWebFragment {
}

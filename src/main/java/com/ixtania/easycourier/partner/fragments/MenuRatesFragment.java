package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show Rates tab.
 */
public class MenuRatesFragment extends BaseMenuWebFragment {
}

package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show FAQ tab.
 */
public class MenuFaqFragment extends BaseMenuWebFragment {
}

package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show About us tab.
 */
public class MenuAboutUsFragment extends BaseMenuWebFragment {
}

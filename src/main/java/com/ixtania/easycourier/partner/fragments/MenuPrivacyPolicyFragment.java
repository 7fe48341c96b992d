package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show Privacy Policy tab.
 */
public class MenuPrivacyPolicyFragment extends BaseMenuWebFragment {
}

package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show Software Licence tab.
 */
public class MenuSoftwareLicenseFragment extends BaseMenuWebFragment {
}

package com.ixtania.easycourier.partner.fragments;

/**
 * NavigationFragment that is used to show Conduct rules tab.
 */
public class MenuConductRulesFragment extends BaseMenuWebFragment {
}

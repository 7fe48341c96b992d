/*
 * Binds the profile tab bar and the parcels list from the layout to the parcels fragment's fields.
 * Both ids are required, so a layout missing either one fails when inject runs. reset clears both
 * references.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.ProfileTabBar;

public class OrdersProfileParcelsFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersProfileParcelsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileTabBar, "field 'profileTabBar'");
    target.profileTabBar = finder.castView(view, R.id.profileTabBar, "field 'profileTabBar'");
    view = finder.findRequiredView(source, R.id.listParcels, "field 'listParcels'");
    target.listParcels = finder.castView(view, R.id.listParcels, "field 'listParcels'");
  }

  @Override public void reset(T target) {
    target.profileTabBar = null;
    target.listParcels = null;
  }
}

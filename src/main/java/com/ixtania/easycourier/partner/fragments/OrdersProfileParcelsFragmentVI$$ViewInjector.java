/*
 * Binds the two views that OrdersProfileParcelsFragmentVI declares with @InjectView. inject looks
 * each one up by id in the inflated layout, failing if it is absent, and casts it into the
 * target's field. reset nulls both fields so the fragment no longer holds the views.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.ProfileTabBar;

public class OrdersProfileParcelsFragmentVI$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersProfileParcelsFragmentVI> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileTabBar, "field 'profileTabBar'");
    target.profileTabBar = finder.castView(view, R.id.profileTabBar, "field 'profileTabBar'");
    view = finder.findRequiredView(source, R.id.listParcels, "field 'listParcels'");
    target.listParcels = finder.castView(view, R.id.listParcels, "field 'listParcels'");
  }

  @Override
  public void reset(T target) {
    target.profileTabBar = null;
    target.listParcels = null;
  }
}

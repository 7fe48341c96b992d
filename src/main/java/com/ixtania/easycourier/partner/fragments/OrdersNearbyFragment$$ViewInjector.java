/*
 * Binds the fragment's view pager, tab layout and list container fields to views looked up by id
 * in the source view, and reset clears the same three fields.
 */
package com.ixtania.easycourier.partner.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.CustomViewPager;

public class OrdersNearbyFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersNearbyFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field is found and then cast in turn. The quoted text names the field in the error that
   * ButterKnife raises when a required view is missing from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_new_orders_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.fragment_new_orders_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fragment_new_orders_tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.fragment_new_orders_tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.linListContainer, "field 'linListContainer'");
    target.linListContainer = finder.castView(view, R.id.linListContainer, "field 'linListContainer'");
  }

  /**
   * Nulls every field that inject sets, so the fragment holds no references to a discarded view
   * hierarchy.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.tab = null;
    target.linListContainer = null;
  }
}

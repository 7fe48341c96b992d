/*
 * Binds LaterOrdersFragment's list, new-orders button and progress bar from a view tree, and wires
 * the button's clicks to the fragment's onClick. inject must run before any of those fields are
 * read, and reset nulls them again once the view goes away.
 */
package com.ixtania.easycourier.partner.fragments.neworders;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.TextViewPlus;

public class LaterOrdersFragment$$ViewInjector<T extends LaterOrdersFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list field is bound to the rvItems id rather than an id named after the field; a missing
    // required view makes the lookup fail with the quoted description.
    view = finder.findRequiredView(source, R.id.rvItems, "field 'rvLateOrders'");
    target.rvLateOrders = finder.castView(view, R.id.rvItems, "field 'rvLateOrders'");
    view = finder.findRequiredView(source, R.id.new_orders_btn, "field 'new_orders_btn' and method 'onClick'");
    target.new_orders_btn = finder.castView(view, R.id.new_orders_btn, "field 'new_orders_btn'");
    // The debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.rvLateOrders = null;
    target.new_orders_btn = null;
    target.progressBar = null;
  }
}

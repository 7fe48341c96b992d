/*
 * Binds NowOrdersFragment's views from its layout and later releases them. inject looks up each
 * required view by id, casts it into the matching target field, and attaches a debounced click
 * listener to the new-orders button. reset nulls the same three fields.
 */
package com.ixtania.easycourier.partner.fragments.neworders;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.TextViewPlus;

public class NowOrdersFragment$$ViewInjector<T extends NowOrdersFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvItems, "field 'rvNowOrders'");
        target.rvNowOrders = finder.castView(view, R.id.rvItems, "field 'rvNowOrders'");
        view = finder.findRequiredView(source, R.id.new_orders_btn, "field 'new_orders_btn' and method 'onClick'");
        target.new_orders_btn = finder.castView(view, R.id.new_orders_btn, "field 'new_orders_btn'");
        // ButterKnife's DebouncingOnClickListener drops repeated clicks in quick succession, so
        // each accepted tap on the button calls the fragment's onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    }

    /**
     * Only the fields are cleared here; the click listener set in inject stays on the view.
     */
    @Override public void reset(T target) {
        target.rvNowOrders = null;
        target.new_orders_btn = null;
        target.progressBar = null;
    }
}

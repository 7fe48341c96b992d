/*
 * Binds the fragment's order list view: inject finds the required view with the listOrders id in
 * the source and casts it into the target's field, and reset sets that field back to null.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class OrdersSearchListFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersSearchListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listOrders, "field 'listOrders'");
        target.listOrders = finder.castView(view, R.id.listOrders, "field 'listOrders'");
    }

    @Override public void reset(T target) {
        target.listOrders = null;
    }
}

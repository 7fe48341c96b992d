/*
 * Binds the orders screen's drawer and its list view into the activity's fields on inject, failing
 * if either view is absent, and clears both fields on reset.
 */
package com.ixtania.easycourier.partner.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class OrdersActivity$$ViewInjector<T extends OrdersActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up as required and then cast to the field's type; the quoted field name
     * goes into the error message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drawer, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.leftDrawer, "field 'leftDrawer'");
        target.leftDrawer = finder.castView(view, R.id.leftDrawer, "field 'leftDrawer'");
    }

    /**
     * Nulls both fields so the activity no longer holds the views after reset.
     */
    @Override public void reset(T target) {
        target.drawerLayout = null;
        target.leftDrawer = null;
    }
}

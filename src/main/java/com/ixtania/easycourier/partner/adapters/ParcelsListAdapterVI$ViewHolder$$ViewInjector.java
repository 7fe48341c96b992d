/*
 * Binds the group row's ListView, found by the listDeliverGroup id under the given source, into a
 * ParcelsListAdapterVI.ViewHolder field, and clears that field again on reset.
 */
package com.ixtania.easycourier.partner.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class ParcelsListAdapterVI$ViewHolder$$ViewInjector<T extends ParcelsListAdapterVI.ViewHolder> implements ButterKnife.Injector<T> { @Override public void inject(ButterKnife.Finder finder, T target, Object source) { View view;
    view = finder.findRequiredView(source, R.id.listDeliverGroup, "field 'listDeliverGroup'");
    target.listDeliverGroup = finder.castView(view, R.id.listDeliverGroup, "field 'listDeliverGroup'"); }

    @Override public void reset(T target) {
        target.listDeliverGroup = null;
    } }

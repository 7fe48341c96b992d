/*
 * Binds the nine view fields of a NowOrderViewHolder to views found by resource ID inside a source
 * view, and clears them again. inject looks up each ID through the ButterKnife finder as an
 * optional view, then casts it to the field's type; the field name is passed as the description
 * for any cast error. reset sets the same fields back to null so the holder no longer refers to
 * those views.
 */
package com.ixtania.easycourier.partner.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class NowOrdersAdapter$NowOrderViewHolder$$ViewInjector<T extends NowOrdersAdapter.NowOrderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A null description makes the lookup optional, so a layout without this ID leaves the field
    // null instead of failing the injection.
    view = finder.findOptionalView(source, R.id.surface_view, null);
    target.rootView = finder.castView(view, R.id.surface_view, "field 'rootView'");
    view = finder.findOptionalView(source, R.id.order_id, null);
    target.orderId = finder.castView(view, R.id.order_id, "field 'orderId'");
    view = finder.findOptionalView(source, R.id.item_tv_from, null);
    target.tvFrom = finder.castView(view, R.id.item_tv_from, "field 'tvFrom'");
    view = finder.findOptionalView(source, R.id.item_tv_when, null);
    target.tvWhen = finder.castView(view, R.id.item_tv_when, "field 'tvWhen'");
    view = finder.findOptionalView(source, R.id.lnWhen, null);
    target.lnWhen = finder.castView(view, R.id.lnWhen, "field 'lnWhen'");
    view = finder.findOptionalView(source, R.id.order_price, null);
    target.tvPrice = finder.castView(view, R.id.order_price, "field 'tvPrice'");
    view = finder.findOptionalView(source, R.id.item_tv_to, null);
    target.tvTo = finder.castView(view, R.id.item_tv_to, "field 'tvTo'");
    view = finder.findOptionalView(source, R.id.item_tv_distance, null);
    target.tvDistance = finder.castView(view, R.id.item_tv_distance, "field 'tvDistance'");
    view = finder.findOptionalView(source, R.id.tv_items, null);
    target.tvItems = finder.castView(view, R.id.tv_items, "field 'tvItems'");
  }

  @Override public void reset(T target) {
    target.rootView = null;
    target.orderId = null;
    target.tvFrom = null;
    target.tvWhen = null;
    target.lnWhen = null;
    target.tvPrice = null;
    target.tvTo = null;
    target.tvDistance = null;
    target.tvItems = null;
  }
}

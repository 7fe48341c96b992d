/*
 * Binds the search form's three text fields, three parcel-type icons and search button into
 * OrdersSearchCriteriaFragment, and wires their clicks. Each icon calls selectParcel with the
 * clicked view, and the button calls search. reset nulls all seven fields but leaves the click
 * listeners on the views.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class OrdersSearchCriteriaFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersSearchCriteriaFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etFrom, "field 'etFrom'");
    target.etFrom = finder.castView(view, R.id.etFrom, "field 'etFrom'");
    view = finder.findRequiredView(source, R.id.etTo, "field 'etTo'");
    target.etTo = finder.castView(view, R.id.etTo, "field 'etTo'");
    view = finder.findRequiredView(source, R.id.imgLetter, "field 'imgLetter' and method 'selectParcel'");
    target.imgLetter = finder.castView(view, R.id.imgLetter, "field 'imgLetter'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // caught up, so a fast double tap is handled once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Passing the view lets selectParcel tell the three icons apart by their id.
          target.selectParcel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgBox, "field 'imgBox' and method 'selectParcel'");
    target.imgBox = finder.castView(view, R.id.imgBox, "field 'imgBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectParcel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgLuggage, "field 'imgLuggage' and method 'selectParcel'");
    target.imgLuggage = finder.castView(view, R.id.imgLuggage, "field 'imgLuggage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectParcel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.etPrice, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'search'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    // search takes no view argument, so the clicked view is dropped here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.search();
        }
      });
  }

  /**
   * After reset the fields are null, so the fragment must not touch them until inject runs again.
   */
  @Override
  public void reset(T target) {
    target.etFrom = null;
    target.etTo = null;
    target.imgLetter = null;
    target.imgBox = null;
    target.imgLuggage = null;
    target.etPrice = null;
    target.btnSearch = null;
  }
}

/*
 * Connects the login location and phone layout's views to the fragment's fields and makes the next
 * button call next(). For each id, inject finds the view under source, casts it to the field's
 * type and stores it. The fields can only be read after inject has run on an inflated layout, and
 * reset drops them all again.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class LoginLocationPhoneFragment$$ViewInjector<T extends LoginLocationPhoneFragment> implements ButterKnife.Injector<T> {

  /**
   * Each lookup is required. If the layout has no view with that id, the finder fails and reports
   * the quoted description, so renaming a field or id here must match both the fragment and the
   * layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etCity, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.etCity, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.etCountry, "field 'etCountry'");
    target.etCountry = finder.castView(view, R.id.etCountry, "field 'etCountry'");
    view = finder.findRequiredView(source, R.id.etCountryPhone, "field 'etCountryPhone'");
    target.etCountryPhone = finder.castView(view, R.id.etCountryPhone, "field 'etCountryPhone'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.txtCompleteInfo, "field 'txtCompleteInfo'");
    target.txtCompleteInfo = finder.castView(view, R.id.txtCompleteInfo, "field 'txtCompleteInfo'");
    // The view found here is used twice: it is stored in btnNext and it also gets the click
    // listener, so next() fires only for this exact button.
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'next'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not start two profile updates from next().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Sets every field that inject filled back to null, so the fragment keeps no references to a
   * view hierarchy that has been torn down.
   */
  @Override public void reset(T target) {
    target.etAddress = null;
    target.etCity = null;
    target.etCountry = null;
    target.etCountryPhone = null;
    target.etPhone = null;
    target.etEmail = null;
    target.txtCompleteInfo = null;
    target.btnNext = null;
  }
}

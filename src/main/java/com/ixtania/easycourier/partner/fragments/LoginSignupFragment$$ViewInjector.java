/*
 * Binds the sign-up fragment's views from a layout source onto its fields and routes clicks on two
 * of them to the fragment's signUp method. Every lookup is a required one, so ButterKnife reports
 * an error naming the field if an id is missing from the layout. reset undoes inject by clearing
 * each field it set, so the fragment no longer holds views once its view is gone.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class LoginSignupFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LoginSignupFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by id in source, cast to the field's declared type and stored on target.
   * The single local view is reused, so each setOnClickListener call must directly follow the
   * lookup of the view it belongs to.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etVehicleType, "field 'etVehicleType'");
    target.etVehicleType = finder.castView(view, R.id.etVehicleType, "field 'etVehicleType'");
    view = finder.findRequiredView(source, R.id.etColor, "field 'etColor'");
    target.etColor = finder.castView(view, R.id.etColor, "field 'etColor'");
    view = finder.findRequiredView(source, R.id.etPlateNumber, "field 'etPlateNumber'");
    target.etPlateNumber = finder.castView(view, R.id.etPlateNumber, "field 'etPlateNumber'");
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'signUp'");
    target.btnSignUp = finder.castView(view, R.id.btnSignUp, "field 'btnSignUp'");
    // DebouncingOnClickListener drops a click that comes in while an earlier one is still being
    // handled, so a double tap on the button starts only one registration.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.signUp(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.etFullName, "field 'etFullName'");
    target.etFullName = finder.castView(view, R.id.etFullName, "field 'etFullName'");
    view = finder.findRequiredView(source, R.id.lblVehicle, "field 'lblVehicle'");
    target.lblVehicle = finder.castView(view, R.id.lblVehicle, "field 'lblVehicle'");
    // The terms text shares the signUp handler with the button, and signUp tells the two apart by
    // the clicked view's id.
    view = finder.findRequiredView(source, R.id.txtTermsConditions, "field 'txtTermsConditions' and method 'signUp'");
    target.txtTermsConditions = finder.castView(view, R.id.txtTermsConditions, "field 'txtTermsConditions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.signUp(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linSignup, "field 'linSignup'");
    target.linSignup = finder.castView(view, R.id.linSignup, "field 'linSignup'");
  }

  /**
   * Clears all eleven fields assigned in inject. Click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.etEmail = null;
    target.etPassword = null;
    target.etVehicleType = null;
    target.etColor = null;
    target.etPlateNumber = null;
    target.btnSignUp = null;
    target.txtTitle = null;
    target.etFullName = null;
    target.lblVehicle = null;
    target.txtTermsConditions = null;
    target.linSignup = null;
  }
}

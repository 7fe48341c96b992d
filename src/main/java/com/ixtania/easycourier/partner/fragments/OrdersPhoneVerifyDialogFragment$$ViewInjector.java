/*
 * Binds the four views of the phone verification dialog to the target fragment's fields and routes
 * taps on the verify button and the "SMS not received" label to the fragment's verify and
 * resendCode methods. Each lookup goes through findRequiredView, so a layout without one of these
 * ids fails at inject time, with the quoted description in the error. reset drops the same four
 * references.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class OrdersPhoneVerifyDialogFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.OrdersPhoneVerifyDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lblVerifyPhone, "field 'lblVerifyPhone'");
    target.lblVerifyPhone = finder.castView(view, R.id.lblVerifyPhone, "field 'lblVerifyPhone'");
    view = finder.findRequiredView(source, R.id.editCode, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.editCode, "field 'editCode'");
    // This one view backs both the btnVerify field and the click handler. That is why the listener
    // is set on view before it is reassigned.
    view = finder.findRequiredView(source, R.id.btnVerify, "field 'btnVerify' and method 'verify'");
    target.btnVerify = finder.castView(view, R.id.btnVerify, "field 'btnVerify'");
    // Taps go through ButterKnife's debouncing listener, so a burst of rapid taps calls verify
    // once instead of firing several requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.verify();
        }
      });
    view = finder.findRequiredView(source, R.id.lblSmsNotReceived, "field 'lblSmsNotReceived' and method 'resendCode'");
    target.lblSmsNotReceived = finder.castView(view, R.id.lblSmsNotReceived, "field 'lblSmsNotReceived'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.resendCode();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners stay on the views and still hold
   * the target.
   */
  @Override public void reset(T target) {
    target.lblVerifyPhone = null;
    target.editCode = null;
    target.btnVerify = null;
    target.lblSmsNotReceived = null;
  }
}

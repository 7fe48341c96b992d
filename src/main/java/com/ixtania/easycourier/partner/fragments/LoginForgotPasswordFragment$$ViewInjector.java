/*
 * Binds the forgot-password fragment to its layout. inject looks up the email field and the send
 * button by resource id, stores them on the target and wires a debounced click on the button to
 * sendEmail. reset clears both references so the fragment holds no views between layouts.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class LoginForgotPasswordFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LoginForgotPasswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    // The button view is kept in view so the click listener below is attached to the same instance
    // that was stored in btnSendEmail.
    view = finder.findRequiredView(source, R.id.btnSendEmail, "field 'btnSendEmail' and method 'sendEmail'");
    target.btnSendEmail = finder.castView(view, R.id.btnSendEmail, "field 'btnSendEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendEmail();
        }
      });
  }

  @Override public void reset(T target) {
    // Listeners are not removed; only the fragment's two references are cleared.
    target.etEmail = null;
    target.btnSendEmail = null;
  }
}

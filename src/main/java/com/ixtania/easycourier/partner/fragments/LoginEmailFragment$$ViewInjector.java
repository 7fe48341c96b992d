/*
 * Wires a LoginEmailFragment to its layout. Each of the five fields is looked up by id as a
 * required view and cast to its field type. The login, sign-up and forgot-password views also get
 * a debouncing click listener that calls the fragment's onClick. reset nulls every field but does
 * not remove the listeners.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class LoginEmailFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LoginEmailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    // The description string names both the field and the handler, so a missing view produces an
    // error naming both.
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    // DebouncingOnClickListener suppresses a repeat click that arrives right after the first, so a
    // quick double tap on Login does not start two requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = finder.castView(view, R.id.btnSignUp, "field 'btnSignUp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtForgotPassword, "field 'txtForgotPassword' and method 'onClick'");
    target.txtForgotPassword = finder.castView(view, R.id.txtForgotPassword, "field 'txtForgotPassword'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.etEmail = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.btnSignUp = null;
    target.txtForgotPassword = null;
  }
}

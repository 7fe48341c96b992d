/*
 * Binds the login screen's six views by resource id and stores them on the target fragment. Five
 * clickable views each get a debounced listener that passes the clicked view to navigate, which
 * tells them apart by id. The view bound as and gets no listener. reset nulls all six fields.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class LoginFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing, so the layout must contain all six views.
    view = finder.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook' and method 'navigate'");
    target.btnFacebook = finder.castView(view, R.id.btnFacebook, "field 'btnFacebook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is passed on because every listener here calls the same navigate
          // method, which switches on its id.
          target.navigate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnEmail, "field 'btnEmail' and method 'navigate'");
    target.btnEmail = finder.castView(view, R.id.btnEmail, "field 'btnEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtTermsConditions, "field 'txtTermsConditions' and method 'navigate'");
    target.txtTermsConditions = finder.castView(view, R.id.txtTermsConditions, "field 'txtTermsConditions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtPrivacyPolicy, "field 'txtPrivacyPolicy' and method 'navigate'");
    target.txtPrivacyPolicy = finder.castView(view, R.id.txtPrivacyPolicy, "field 'txtPrivacyPolicy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigate(p0);
        }
      });
    // This view is stored as a field only; it is not listed in the OnClick ids, so it has no
    // listener.
    view = finder.findRequiredView(source, R.id.and, "field 'and'");
    target.and = finder.castView(view, R.id.and, "field 'and'");
    view = finder.findRequiredView(source, R.id.txtSoftwareLicense, "field 'txtSoftwareLicense' and method 'navigate'");
    target.txtSoftwareLicense = finder.castView(view, R.id.txtSoftwareLicense, "field 'txtSoftwareLicense'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigate(p0);
        }
      });
  }

  @Override public void reset(T target) {
    // Only the fragment's references are cleared; the listeners stay on the views themselves.
    target.btnFacebook = null;
    target.btnEmail = null;
    target.txtTermsConditions = null;
    target.txtPrivacyPolicy = null;
    target.and = null;
    target.txtSoftwareLicense = null;
  }
}

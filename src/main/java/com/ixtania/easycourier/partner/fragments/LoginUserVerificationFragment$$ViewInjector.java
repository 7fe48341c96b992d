/*
 * Binds the verification screen's OK button and two labels onto the fragment, and sends clicks on
 * the button to its ok method. Both lookups are required, so a missing id is reported with the
 * named field. reset clears the same three fields.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class LoginUserVerificationFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LoginUserVerificationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'ok'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // The listener goes on the view just looked up, the OK button. DebouncingOnClickListener drops
    // a click that comes in while an earlier one is still being handled, so ok runs once per tap
    // burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ok();
        }
      });
    view = finder.findRequiredView(source, R.id.lblVerification_1, "field 'lblVerification_1'");
    target.lblVerification_1 = finder.castView(view, R.id.lblVerification_1, "field 'lblVerification_1'");
    view = finder.findRequiredView(source, R.id.lblVerification_2, "field 'lblVerification_2'");
    target.lblVerification_2 = finder.castView(view, R.id.lblVerification_2, "field 'lblVerification_2'");
  }

  /**
   * Clears the three fields that inject set. The listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.btnOk = null;
    target.lblVerification_1 = null;
    target.lblVerification_2 = null;
  }
}

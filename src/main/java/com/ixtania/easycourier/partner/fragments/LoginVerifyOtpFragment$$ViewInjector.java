/*
 * Binds the views of the OTP verification fragment for ButterKnife. inject looks up each required
 * view by id in the source, casts it into the matching field of the target, and attaches click
 * listeners that call verify for the verify button and resendCode for the resend label. reset sets
 * the same four fields back to null. findRequiredView fails with the given description when an id
 * is missing, and castView fails when the view's type does not match the field.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;

import com.ixtania.easycourier.partner.R;

public class LoginVerifyOtpFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LoginVerifyOtpFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etSmsCode, "field 'etSmsCode'");
        target.etSmsCode = finder.castView(view, R.id.etSmsCode, "field 'etSmsCode'");
        view = finder.findRequiredView(source, R.id.txtVerifyCode, "field 'txtVerifyCode'");
        target.txtVerifyCode = finder.castView(view, R.id.txtVerifyCode, "field 'txtVerifyCode'");
        view = finder.findRequiredView(source, R.id.btnVerify, "field 'btnVerify' and method 'verify'");
        target.btnVerify = finder.castView(view, R.id.btnVerify, "field 'btnVerify'");
        // DebouncingOnClickListener ignores a second click that arrives in the same frame, so a
        // fast double tap calls verify once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View view
            ) {
                target.verify();
            }
        });
        view = finder.findRequiredView(source, R.id.lblSmsNotReceived, "field 'lblSmsNotReceived' and method 'resendCode'");
        target.lblSmsNotReceived = finder.castView(view, R.id.lblSmsNotReceived, "field 'lblSmsNotReceived'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View view
            ) {
                target.resendCode();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.etSmsCode = null;
        target.txtVerifyCode = null;
        target.btnVerify = null;
        target.lblSmsNotReceived = null;
    }
}

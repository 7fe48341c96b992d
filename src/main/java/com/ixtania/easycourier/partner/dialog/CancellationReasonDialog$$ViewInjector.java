/*
 * Binds CancellationReasonDialog's view fields to views found by id in a source and wires its
 * submit and cancel buttons to the dialog's onContinue and onCancel. inject looks up each required
 * view, casts it to the field's type and assigns it. reset nulls the same five fields. The dialog
 * calls ButterKnife.inject(this) right after setContentView, so every id used here must exist in
 * that layout.
 */
package com.ixtania.easycourier.partner.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class CancellationReasonDialog$$ViewInjector<T extends CancellationReasonDialog> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted text names the field
   * or method in that error.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_update_available_llt, "field 'llt'");
    target.llt = finder.castView(view, R.id.dialog_update_available_llt, "field 'llt'");
    view = finder.findRequiredView(source, R.id.cancel_reason, "field 'cancel_reason'");
    target.cancel_reason = finder.castView(view, R.id.cancel_reason, "field 'cancel_reason'");
    view = finder.findRequiredView(source, R.id.rvSpinner, "field 'rvSpinner'");
    target.rvSpinner = finder.castView(view, R.id.rvSpinner, "field 'rvSpinner'");
    view = finder.findRequiredView(source, R.id.other_reason, "field 'other_reason'");
    target.other_reason = finder.castView(view, R.id.other_reason, "field 'other_reason'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = finder.castView(view, R.id.btn_submit, "field 'tvContinue'");
    // The submit view is kept as tvContinue and also gets a debouncing listener, which ignores
    // rapid repeat clicks so onContinue is not run twice by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onContinue();
        }
      });
    // The cancel button has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onCancel();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.llt = null;
    target.cancel_reason = null;
    target.rvSpinner = null;
    target.other_reason = null;
    target.tvContinue = null;
  }
}

/*
 * Binds VerificationCodeDialog's six view fields by id and routes clicks on btn_submit and
 * btn_cancel to onContinue and onCancel. Each lookup uses findRequiredView, so every listed id
 * must exist in the layout the dialog sets before calling ButterKnife.inject(this). reset nulls
 * the six fields again.
 */
package com.ixtania.easycourier.partner.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class VerificationCodeDialog$$ViewInjector<T extends VerificationCodeDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_update_available_llt, "field 'llt'");
    target.llt = finder.castView(view, R.id.dialog_update_available_llt, "field 'llt'");
    view = finder.findRequiredView(source, R.id.report_reason, "field 'report_reason'");
    target.report_reason = finder.castView(view, R.id.report_reason, "field 'report_reason'");
    // btn_submit is stored as tvContinue and also wired to onContinue through a debouncing
    // listener, so a rapid second tap does not enqueue a second confirmOrder request.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'tvContinue' and method 'onContinue'");
    target.tvContinue = finder.castView(view, R.id.btn_submit, "field 'tvContinue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onContinue();
        }
      });
    view = finder.findRequiredView(source, R.id.report_problem, "field 'report_problem'");
    target.report_problem = finder.castView(view, R.id.report_problem, "field 'report_problem'");
    // The field name recyclerView differs from its id rvItems; the quoted description uses the
    // field name.
    view = finder.findRequiredView(source, R.id.rvItems, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rvItems, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.confirmCode, "field 'confirmcode'");
    target.confirmcode = finder.castView(view, R.id.confirmCode, "field 'confirmcode'");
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
   * Only the field references are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.llt = null;
    target.report_reason = null;
    target.tvContinue = null;
    target.report_problem = null;
    target.recyclerView = null;
    target.confirmcode = null;
  }
}

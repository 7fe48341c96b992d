/*
 * Binds the update dialog's five views to its fields and sends clicks on both buttons to the
 * single onClick, which tells them apart by view id; reset nulls all five fields.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class UpdateVersionDialog$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.UpdateVersionDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lbUpdate, "field 'lbUpdate'");
    target.lbUpdate = finder.castView(view, R.id.lbUpdate, "field 'lbUpdate'");
    view = finder.findRequiredView(source, R.id.tvUpdateContent, "field 'tvUpdateContent'");
    target.tvUpdateContent = finder.castView(view, R.id.tvUpdateContent, "field 'tvUpdateContent'");
    view = finder.findRequiredView(source, R.id.chkNotShow, "field 'chkNotShow'");
    target.chkNotShow = finder.castView(view, R.id.chkNotShow, "field 'chkNotShow'");
    view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = finder.castView(view, R.id.btnContinue, "field 'btnContinue'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Passing p0 through matters because onClick switches on the clicked view's id; each
          // required lookup above throws if its id is missing from the layout.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared, leaving the click listeners on their views; the dialog's
   * onDestroyView reaches this through ButterKnife.reset.
   */
  @Override public void reset(T target) {
    target.lbUpdate = null;
    target.tvUpdateContent = null;
    target.chkNotShow = null;
    target.btnContinue = null;
    target.btnUpdate = null;
  }
}

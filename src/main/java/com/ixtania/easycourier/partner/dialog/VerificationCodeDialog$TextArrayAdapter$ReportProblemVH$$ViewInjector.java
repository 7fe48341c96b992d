/*
 * Binds the content text and checkbox of one report-problem row from its item view.
 * ReportProblemVH's constructor calls ButterKnife.inject(this, itemView), so every inflated row
 * passes through inject, and reset clears both fields.
 */
package com.ixtania.easycourier.partner.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.ixtania.easycourier.partner.R;

public class VerificationCodeDialog$TextArrayAdapter$ReportProblemVH$$ViewInjector<T extends VerificationCodeDialog.TextArrayAdapter.ReportProblemVH> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override public void reset(T target) {
    target.content = null;
    target.checkbox = null;
  }
}

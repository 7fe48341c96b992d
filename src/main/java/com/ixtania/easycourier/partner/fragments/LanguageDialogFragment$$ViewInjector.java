/*
 * Binds the listLanguages field of a LanguageDialogFragment to the view with id listLanguages,
 * failing if the view is absent, and clears the field again in reset.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class LanguageDialogFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.LanguageDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.listLanguages, "field 'listLanguages'");
    target.listLanguages = finder.castView(view, R.id.listLanguages, "field 'listLanguages'");
  }

  @Override public void reset(T target) {
    target.listLanguages = null;
  }
}

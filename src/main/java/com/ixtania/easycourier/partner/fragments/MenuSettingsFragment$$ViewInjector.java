/*
 * Binds the settings fragment's views for ButterKnife. The two language labels and the
 * notification switch are looked up by id and cast into the target's fields. The language row gets
 * a debounced click listener that calls selectLanguage. reset nulls only the three fields.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;

import com.ixtania.easycourier.partner.R;

public class MenuSettingsFragment$$ViewInjector<T extends com.ixtania.easycourier.partner.fragments.MenuSettingsFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lblLanguage, "field 'lblLanguage'");
        target.lblLanguage = finder.castView(view, R.id.lblLanguage, "field 'lblLanguage'");
        view = finder.findRequiredView(source, R.id.txtLanguage, "field 'txtLanguage'");
        target.txtLanguage = finder.castView(view, R.id.txtLanguage, "field 'txtLanguage'");
        view = finder.findRequiredView(source, R.id.switch_notification, "field 'switchNotification'");
        target.switchNotification = finder.castView(view, R.id.switch_notification, "field 'switchNotification'");
        // relLanguage is looked up only to attach the listener; the fragment keeps no reference to
        // it.
        view = finder.findRequiredView(source, R.id.relLanguage, "method 'selectLanguage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View view
            ) {
                target.selectLanguage();
            }
        });
    }

    @Override public void reset(T target) {
        target.lblLanguage = null;
        target.txtLanguage = null;
        target.switchNotification = null;
    }
}

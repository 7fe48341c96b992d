/*
 * Binds the four views of a plain parcel row (location text, status image, reserved text and
 * status layout) into a ParcelsListAdapterVI.ViewHolder2 by their ids, and nulls them all on
 * reset. Each view is looked up as required and cast to its field's type, so a missing id or a
 * view of the wrong type makes inject throw.
 */
package com.ixtania.easycourier.partner.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class ParcelsListAdapterVI$ViewHolder2$$ViewInjector<T extends ParcelsListAdapterVI.ViewHolder2> implements ButterKnife.Injector<T> { @Override public void inject(ButterKnife.Finder finder, T target, Object source) { View view;
        view = finder.findRequiredView(source, R.id.txtLocation, "field 'txtLocation'");
        target.txtLocation = finder.castView(view, R.id.txtLocation, "field 'txtLocation'");
        view = finder.findRequiredView(source, R.id.imgStatus, "field 'imgStatus'");
        target.imgStatus = finder.castView(view, R.id.imgStatus, "field 'imgStatus'");
        view = finder.findRequiredView(source, R.id.txtReserved, "field 'txtReserved'");
        target.txtReserved = finder.castView(view, R.id.txtReserved, "field 'txtReserved'");
        view = finder.findRequiredView(source, R.id.relStatus, "field 'relStatus'");
        target.relStatus = finder.castView(view, R.id.relStatus, "field 'relStatus'"); }

    @Override public void reset(T target) {
        target.txtLocation = null;
        target.imgStatus = null;
        target.txtReserved = null;
        target.relStatus = null;
    } }

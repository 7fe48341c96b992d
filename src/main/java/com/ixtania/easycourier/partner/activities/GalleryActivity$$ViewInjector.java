/*
 * Puts the gallery screen's pager and index label into a GalleryActivity: inject looks up each
 * view by id in the source and casts it into the target field, and reset sets both fields back to
 * null. findRequiredView fails at inject time, naming the field, if the layout lacks either id.
 */
package com.ixtania.easycourier.partner.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;

public class GalleryActivity$$ViewInjector<T extends GalleryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galleryPager, "field 'galleryPager'");
    target.galleryPager = finder.castView(view, R.id.galleryPager, "field 'galleryPager'");
    view = finder.findRequiredView(source, R.id.txtIndex, "field 'txtIndex'");
    target.txtIndex = finder.castView(view, R.id.txtIndex, "field 'txtIndex'");
  }

  @Override public void reset(T target) {
    target.galleryPager = null;
    target.txtIndex = null;
  }
}

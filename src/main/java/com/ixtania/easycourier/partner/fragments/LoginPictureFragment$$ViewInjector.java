/*
 * Connects the profile picture layout's views to the fragment's fields and sends clicks on both
 * buttons to the fragment's single onClick handler. inject must run on an inflated layout before
 * the fields are read, and reset clears them.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;

public class LoginPictureFragment$$ViewInjector<T extends LoginPictureFragment> implements ButterKnife.Injector<T> {

  /**
   * Any id missing from the layout makes the finder fail with the quoted description, so field
   * names, ids and the layout must stay in step.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgProfilePicture, "field 'imgProfilePicture'");
    target.imgProfilePicture = finder.castView(view, R.id.imgProfilePicture, "field 'imgProfilePicture'");
    view = finder.findRequiredView(source, R.id.btnBrowse, "field 'btnBrowse' and method 'onClick'");
    target.btnBrowse = finder.castView(view, R.id.btnBrowse, "field 'btnBrowse'");
    // The clicked view p0 is passed on, and onClick chooses its action by switching on the view's
    // id. Both buttons share one handler, and the debouncing drops rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtUploadPhoto, "field 'txtUploadPhoto'");
    target.txtUploadPhoto = finder.castView(view, R.id.txtUploadPhoto, "field 'txtUploadPhoto'");
    view = finder.findRequiredView(source, R.id.btnFinishRegistration, "field 'btnFinishRegistration' and method 'onClick'");
    target.btnFinishRegistration = finder.castView(view, R.id.btnFinishRegistration, "field 'btnFinishRegistration'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field set by inject, so no references to the discarded views remain.
   */
  @Override public void reset(T target) {
    target.imgProfilePicture = null;
    target.btnBrowse = null;
    target.txtUploadPhoto = null;
    target.btnFinishRegistration = null;
  }
}

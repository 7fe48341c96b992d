/*
 * Connects OrdersProfileDetailsFragment's view fields to the views in an inflated layout and wires
 * its click handlers, then clears those fields again. inject looks up each id through the
 * ButterKnife Finder, casts the view to the field's type and stores it on the target. It also
 * attaches debounced click listeners to five of the views, and each listener calls a method back
 * on the fragment. reset nulls the same 27 fields that inject fills, which drops the fragment's
 * references to the old view tree.
 */
package com.ixtania.easycourier.partner.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.ProfileTabBar;

/**
 * The type bound T lets inject write the package-private view fields and call the click methods
 * directly on the fragment, with no reflection at bind time.
 */
public class OrdersProfileDetailsFragment$$ViewInjector<T extends OrdersProfileDetailsFragment> implements ButterKnife.Injector<T> {
    /**
     * source is the root view that the fragment inflated. The single local variable view is reused
     * for every lookup, and each listener is attached right after its own lookup, before view is
     * overwritten by the next one.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout has no view with this
        // id. A layout change that removes one of these ids therefore breaks binding as soon as
        // inject runs, not later when the field is first used.
        view = finder.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'changeProfilePicture'");
        // castView casts the found view to the field's declared type, ImageView here. If the id
        // points at a different widget class, binding fails at this point with the field
        // description.
        target.imgProfile = finder.castView(view, R.id.imgProfile, "field 'imgProfile'");
        // DebouncingOnClickListener drops a click that arrives while another click is still being
        // dispatched. A double tap therefore opens the photo chooser once, not twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // The clicked view p0 is ignored because changeProfilePicture takes no
                        // argument.
                        target.changeProfilePicture();
                    }
                });
        view = finder.findRequiredView(source, R.id.profileTabBar, "field 'profileTabBar'");
        target.profileTabBar = finder.castView(view, R.id.profileTabBar, "field 'profileTabBar'");
        view = finder.findRequiredView(source, R.id.txtParcelsDelivered, "field 'txtParcelsDelivered'");
        target.txtParcelsDelivered = finder.castView(view, R.id.txtParcelsDelivered, "field 'txtParcelsDelivered'");
        view = finder.findRequiredView(source, R.id.lblRating, "field 'lblRating'");
        target.lblRating = finder.castView(view, R.id.lblRating, "field 'lblRating'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.txtRating, "field 'txtRating'");
        target.txtRating = finder.castView(view, R.id.txtRating, "field 'txtRating'");
        view = finder.findRequiredView(source, R.id.txtUploadImage, "field 'txtUploadImage'");
        target.txtUploadImage = finder.castView(view, R.id.txtUploadImage, "field 'txtUploadImage'");
        view = finder.findRequiredView(source, R.id.linEdits, "field 'linEdits'");
        target.linEdits = finder.castView(view, R.id.linEdits, "field 'linEdits'");
        view = finder.findRequiredView(source, R.id.linTexts, "field 'linTexts'");
        target.linTexts = finder.castView(view, R.id.linTexts, "field 'linTexts'");
        view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
        view = finder.findRequiredView(source, R.id.txtFrom, "field 'txtFrom'");
        target.txtFrom = finder.castView(view, R.id.txtFrom, "field 'txtFrom'");
        view = finder.findRequiredView(source, R.id.txtBirthDate1, "field 'txtBirthDate1'");
        target.txtBirthDate1 = finder.castView(view, R.id.txtBirthDate1, "field 'txtBirthDate1'");
        view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
        target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
        view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
        target.etName = finder.castView(view, R.id.etName, "field 'etName'");
        view = finder.findRequiredView(source, R.id.etFrom, "field 'etFrom'");
        target.etFrom = finder.castView(view, R.id.etFrom, "field 'etFrom'");
        view = finder.findRequiredView(source, R.id.txtBirthDate, "field 'txtBirthDate' and method 'pickDate'");
        target.txtBirthDate = finder.castView(view, R.id.txtBirthDate, "field 'txtBirthDate'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.pickDate();
                    }
                });
        view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.txtVehicleType, "field 'txtVehicleType'");
        target.txtVehicleType = finder.castView(view, R.id.txtVehicleType, "field 'txtVehicleType'");
        view = finder.findRequiredView(source, R.id.txtColor, "field 'txtColor'");
        target.txtColor = finder.castView(view, R.id.txtColor, "field 'txtColor'");
        view = finder.findRequiredView(source, R.id.txtPlateNumber, "field 'txtPlateNumber'");
        target.txtPlateNumber = finder.castView(view, R.id.txtPlateNumber, "field 'txtPlateNumber'");
        view = finder.findRequiredView(source, R.id.etVehicleType, "field 'etVehicleType'");
        target.etVehicleType = finder.castView(view, R.id.etVehicleType, "field 'etVehicleType'");
        view = finder.findRequiredView(source, R.id.etColor, "field 'etColor'");
        target.etColor = finder.castView(view, R.id.etColor, "field 'etColor'");
        view = finder.findRequiredView(source, R.id.etPlateNumber, "field 'etPlateNumber'");
        target.etPlateNumber = finder.castView(view, R.id.etPlateNumber, "field 'etPlateNumber'");
        view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'save'");
        target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.save();
                    }
                });
        view = finder.findRequiredView(source, R.id.lblVehicleInfo, "field 'lblVehicleInfo'");
        target.lblVehicleInfo = finder.castView(view, R.id.lblVehicleInfo, "field 'lblVehicleInfo'");
        // Both vehicle image views are bound to the same handler, uploadVehiclePicture. Tapping
        // either one starts the same upload flow.
        view = finder.findRequiredView(source, R.id.imgVehiclePicture, "field 'imgVehiclePicture' and method 'uploadVehiclePicture'");
        target.imgVehiclePicture = finder.castView(view, R.id.imgVehiclePicture, "field 'imgVehiclePicture'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // Passes the clicked view through because uploadVehiclePicture takes a
                        // View parameter. Its body in the fragment does not read it.
                        target.uploadVehiclePicture(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.imgVehiclePictureTxt, "field 'imgVehiclePictureTxt' and method 'uploadVehiclePicture'");
        target.imgVehiclePictureTxt = finder.castView(view, R.id.imgVehiclePictureTxt, "field 'imgVehiclePictureTxt'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.uploadVehiclePicture(p0);
                    }
                });
    }

    /**
     * Nulls every field that inject set, so that the fragment does not keep the views alive. After
     * this call, any use of these fields before the next inject throws NullPointerException.
     */
    @Override public void reset(T target) {
        target.imgProfile = null;
        target.profileTabBar = null;
        target.txtParcelsDelivered = null;
        target.lblRating = null;
        target.ratingBar = null;
        target.txtRating = null;
        target.txtUploadImage = null;
        target.linEdits = null;
        target.linTexts = null;
        target.txtName = null;
        target.txtFrom = null;
        target.txtBirthDate1 = null;
        target.txtPhone = null;
        target.etName = null;
        target.etFrom = null;
        target.txtBirthDate = null;
        target.etPhone = null;
        target.txtVehicleType = null;
        target.txtColor = null;
        target.txtPlateNumber = null;
        target.etVehicleType = null;
        target.etColor = null;
        target.etPlateNumber = null;
        target.btnSave = null;
        target.lblVehicleInfo = null;
        target.imgVehiclePicture = null;
        target.imgVehiclePictureTxt = null;
    }
}

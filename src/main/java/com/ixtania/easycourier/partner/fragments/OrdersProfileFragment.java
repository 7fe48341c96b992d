/*
 * Hosts the profile area and swaps one of three child screens (details, parcels, payout) into its
 * placeholder. It registers itself with the application, so child screens such as the parcels list
 * can open further screens in the same placeholder. The first screen depends on the arguments and
 * flags: a payout push opens payout, otherwise the application's go flags are used, and with no
 * flag set the details screen opens. Creating the view also sets the activity title and the
 * toolbar icons for the profile area.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;

public class OrdersProfileFragment extends BaseFragment {
    private BaseFragment detailsFragment;
    private OrdersProfilePayoutFragment payoutFragment;
    private BaseFragment parcelsFragment;
    /**
     * Keeps a push argument from reopening payout when this view is rebuilt. The arguments stay on
     * the fragment, but this flag is set on first use.
     */
    private boolean finishedHandlingPush = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_profile, container, false);
        ButterKnife.inject(this, rootView);

        // Later startFragment calls from child screens reach this instance through the
        // application.
        app.setOrdersProfileFragment(this);

        // New child instances are made on every view creation, so child state does not carry over
        // between visits.
        detailsFragment = new OrdersProfileDetailsFragment();
        parcelsFragment = new OrdersProfileParcelsFragment();
        payoutFragment = new OrdersProfilePayoutFragment();

        // A payout push starts payout. Otherwise the go flags pick the first screen and are
        // cleared after use.
        if (getArguments() != null // coming from push
                && getArguments().containsKey("payoutNotification")
                && !finishedHandlingPush) {

            finishedHandlingPush = true;
            startPayout();
        } else if (!app.isGoParcels() && !app.isGoPayout())
            startDetails ();
        // The flags are checked even after the push branch. With both a payout push and goParcels
        // set, startPayout runs first and then startParcels. With both flags set, parcels starts
        // first and then payout.
        if (app.isGoParcels())
        {
            startParcels();
            app.setGoParcels(false);
        }
        if (app.isGoPayout())
        {
            startPayout();
            app.setGoPayout(false);
        }

        ((OrdersActivity)activity).setScreenTitle(R.string.profile);
        ((OrdersActivity)activity).hideMapIcon();
        ((OrdersActivity)activity).hideListIcon();
        ((OrdersActivity)activity).switchProfileFragment();

        return rootView;
    }

    public void startDetails ()
    {
        startFragment(detailsFragment, "tagProfileDetails");
    }

    public void startParcels ()
    {
        startFragment(parcelsFragment, "tagProfileParcels");
    }

    public void startPayout ()
    {
        startFragment(payoutFragment, "tagProfilePayout");
    }

    /**
     * Public so that other screens, such as the parcels list item click, can place a fragment in
     * this profile placeholder.
     */
    public void startFragment (Fragment fragment, String tag)
    {
        startFragment(fragment, tag, R.id.fragment_profile_placeholder);
    }
}

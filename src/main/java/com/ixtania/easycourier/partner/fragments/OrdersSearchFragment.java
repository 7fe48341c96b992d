/*
 * Hosts the parcel search screens. It creates one OrdersSearchCriteriaFragment in onCreate and
 * registers itself on the application so that child fragments can reach it. On each view creation
 * it switches the activity to its main search mode and starts the criteria fragment in the search
 * placeholder. startFragment is the method children call to replace what the placeholder shows.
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

public class OrdersSearchFragment extends BaseFragment {

    private OrdersSearchCriteriaFragment searchCriteriaFragment;
    private boolean firstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created once per host instance, so every onCreateView starts the same criteria fragment
        // object.
        searchCriteriaFragment = new OrdersSearchCriteriaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_orders_search, container, false);
        ButterKnife.inject(this, rootView);

        // Must come before any child calls app.getOrdersSearchFragment(), as the criteria
        // fragment's showSearchResults does.
        app.setOrdersSearchFragment(this);

        ((OrdersActivity)getActivity()).changeToMain();
        startFragment(searchCriteriaFragment, "tagOrdersSearchCriteria");

        ((OrdersActivity)activity).hideMapIcon();
        ((OrdersActivity)activity).hideListIcon();
        ((OrdersActivity)activity).showSearchIcon();
        ((OrdersActivity)activity).switchSearchFragment();

        return rootView;
    }

    // UTILS

    public void startFragment(Fragment fragment, String tag) {

        startFragment(fragment, tag, R.id.fragment_search_placeholder);
    }
}

/*
 * Container for the orders screens of the orders activity. On creation it registers itself with
 * the application object. On its first view creation it places the nearby-orders fragment in its
 * placeholder. When its arguments carry an orderId, it opens the receivers info fragment for that
 * order once per view lifetime. It then asks the activity to switch to the main fragment.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.NowOrdersAdapter;

public class OrdersMainFragment extends BaseFragment {

    /**
     * Becomes false after the first onCreateView, so the nearby fragment created in onCreate is
     * added only once, even when the view is rebuilt.
     */
    private boolean firstTime = true;
    private OrdersNearbyFragment ordersNearbyFragment;
    private boolean finishedHandlingPush = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOrdersMainFragment(this);
        ordersNearbyFragment = new OrdersNearbyFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_main, container, false);
        ButterKnife.inject(this, rootView);
        if(firstTime) {
            firstTime = false;
            startFragment(ordersNearbyFragment, "tagOrdersNearby");
        }

        // finishedHandlingPush keeps the same orderId from opening the info screen twice while the
        // view exists. onDestroyView clears it, so a rebuilt view with the same arguments opens
        // the screen again.
        if(getArguments()!=null && getArguments().containsKey("orderId") && !finishedHandlingPush) {
            Log.d("OrderActivity", " call again " +getArguments().containsKey("orderId"));
            BaseFragment fragment = new OrdersMultiReceiversInfoFragment();
            Bundle args = new Bundle();
            args.putString("orderId",getArguments().getString("orderId"));
            args.putInt("fragmentType", NowOrdersAdapter.FROM_ORDERS);
            fragment.setArguments(args);
            finishedHandlingPush = true;
            startFragment(fragment, "tagOrdersInfo");
        }


        ((OrdersActivity)activity).switchMainFragment();
        return rootView;
    }

    /**
     * Starts the given fragment in the orders placeholder.
     *
     * @param fragment fragment to show
     * @param tag fragment tag
     */
    public void startFragment(Fragment fragment, String tag) {
        startFragment(fragment, tag, R.id.main_fragment_orders_placeholder);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        finishedHandlingPush = false;
    }
}

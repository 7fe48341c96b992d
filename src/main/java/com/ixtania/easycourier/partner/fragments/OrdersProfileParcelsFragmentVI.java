/*
 * Lists the signed-in user's orders in a ListView, under a tab bar switched to parcels. After
 * onCreateView binds the views, loadParcels shows a loading dialog and fetches one page of orders
 * asynchronously. The response callback hides the dialog, keeps the orders whose sender country
 * code matches the country code of the user's address, and hands them to a new
 * ParcelsListAdapterVI. Tapping a row opens OrdersMultiReceiversInfoFragment with that order,
 * started through the application's orders profile fragment.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.ParcelsListAdapterVI;
import com.ixtania.easycourier.partner.view.ProfileTabBar;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersProfileParcelsFragmentVI extends BaseFragment {

    /**
     * Package-private so the generated injector in this package can assign it; it stays null until
     * ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.profileTabBar)
    ProfileTabBar profileTabBar;

    @InjectView(R.id.listParcels)
    ListView listParcels;

    private ParcelsListAdapterVI adapter;

    /**
     * One-based page index sent to the order list call; it is never stepped, so every load asks
     * for the first page.
     */
    private int currentPage = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_orders_profile_parcels, container, false);
        // Must run before any use of profileTabBar or listParcels, which stay null until they are
        // injected.
        ButterKnife.inject(this, rootView);

        ((OrdersActivity) activity).setScreenTitle(R.string.parcels);

        profileTabBar.switchParcels();

        // The request is asynchronous, so the list is filled only after onCreateView returns; the
        // click listener below is set before any adapter exists.
        loadParcels();

        // set list listener
        listParcels.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OrdersMultiReceiversInfoFragment fragment = new OrdersMultiReceiversInfoFragment();
                Bundle args = new Bundle();
                // The row's item is cast to an order and stored as a Parcelable under the key
                // "order" in the new fragment's arguments.
                args.putParcelable("order", (OrderWrapperVI.OrdersEntity)parent.getItemAtPosition(position));

                fragment.setArguments(args);

                app.getOrdersProfileFragment().startFragment(fragment, "tagProfileParcelDetails");
            }
        });

        return rootView;
    }

    private void loadParcels() {

        activity.showLoadingDialog();

        // Each call to loadParcels builds a new Call, since a Retrofit Call can be enqueued only
        // once.
        Call<List<OrderWrapperVI.OrdersEntity>> callLoadParcels = apiService.getMyOrdersVI(15, currentPage, "created_at");

        callLoadParcels.enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {

            @Override
            public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call, Response<List<OrderWrapperVI.OrdersEntity>> response) {

                activity.hideLoadingDialog();
                // An error response leaves the page as it is, so a retry asks for the same page
                // again.
                if (getErrorRespone(response) == null) {
                    // keep only parcels sent from the user's own country
                    ArrayList<OrderWrapperVI.OrdersEntity> parcels = new ArrayList<>();
                    int orderCount = response.body().size();
                    for (int i = 0; i < orderCount; i++) {
                        OrderWrapperVI.OrdersEntity ordersEntity = response.body().get(i);
                        try {
                            // If an order has no sender or the user has no address, this line
                            // throws, and that order is skipped without ending the loop.
                            if (ordersEntity.getFrom().getCountry_code().equals(app.getCurrentUser().getAddress().getCountry_code())) {
                                parcels.add(response.body().get(i));
                            }
                        } catch (NullPointerException e) { /*NOP*/ }
                    }

                    // An empty body keeps whatever adapter the list already had; a non-empty body
                    // installs a new adapter, even if the country filter left no parcels.
                    if (response.body() != null && response.body().size() > 0) {

                        adapter = new ParcelsListAdapterVI(apiService, activity, OrdersProfileParcelsFragmentVI.this, parcels);
                        listParcels.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {

                // The dialog is hidden here as well as in onResponse, so it is taken down however
                // the call ends.
                activity.hideLoadingDialog();
                logRetrofitError(t);
            }
        });
    }
}

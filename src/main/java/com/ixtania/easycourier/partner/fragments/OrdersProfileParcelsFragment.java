/*
 * Shows the current user's orders in a paged list, 15 per page sorted by "created_at", and loads
 * the next page when the list is scrolled to its end. currentPage, isLoading and isLoadAllData
 * together decide whether and which page to request. The first page replaces the adapter, and
 * later pages are appended to it. Tapping an order opens its receivers info inside the profile
 * fragment's placeholder.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.ParcelsListAdapter;
import com.ixtania.easycourier.partner.view.ProfileTabBar;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersProfileParcelsFragment extends BaseFragment {
    @InjectView(R.id.profileTabBar) ProfileTabBar profileTabBar;
    @InjectView(R.id.listParcels) ListView listParcels;

    /**
     * Backs the adapter. On the first page it is replaced by the fetched list.
     */
    private List<OrdersEntity> orders = new ArrayList<>();
    /**
     * A 1-based page number. loadMore increments it before the request, and a failure decrements
     * it, so the same page is asked for again on the next scroll.
     */
    private int currentPage =1;
    /**
     * Stops overlapping requests, since onScroll fires many times while the list stays at its end.
     */
    private boolean isLoading;
    private ParcelsListAdapter adapter;
    /**
     * Set when no more pages are expected. This happens when the first page has fewer than 15
     * items or a later page comes back empty.
     */
    private boolean isLoadAllData;

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_profile_parcels, container, false);
        ButterKnife.inject(this, rootView);

        // The fragment instance can outlive its view, so paging state is reset each time the view
        // is rebuilt.
        currentPage=1;
        isLoading =false;
        isLoadAllData = false;
        ((OrdersActivity)activity).setScreenTitle(R.string.parcels);
        profileTabBar.switchParcels();
        listParcels.setOnScrollListener(onScrollListener);
        listParcels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OrdersMultiReceiversInfoFragment fragment = new OrdersMultiReceiversInfoFragment();

                OrdersEntity ordersEntity = (OrdersEntity) adapterView.getItemAtPosition(position);

                Bundle args = new Bundle();
                args.putString("order", ordersEntity.getId());
                fragment.setArguments(args);

                // Goes through the registered profile fragment, so the order id is passed under
                // "order" and the detail screen opens inside the profile placeholder.
                app.getOrdersProfileFragment().startFragment(fragment, "tagProfileParcelDetails");
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ParcelsListAdapter(activity, orders);
        listParcels.setAdapter(adapter);
        adapter.clear();

        loadParcels();
    }

    private void loadParcels ()
    {
        if (isLoading)
            Log.d("OrdersProfile", "isLoading = true, ignore");
        else {
            // The blocking loading dialog appears only when the list is empty. Later pages rely on
            // the snackbar that loadMore shows.
            if (isTheListEmpty())
                activity.showLoadingDialog();
           
            isLoading = true;
            apiService.getMyOrdersVI(15, currentPage, "created_at").enqueue(new Callback<List<OrdersEntity>>() {
                @Override
                public void onResponse(Call<List<OrdersEntity>> call, Response<List<OrdersEntity>> response) {
                    activity.hideLoadingDialog();
                    isLoading = false;

                    if (getErrorRespone(response) != null || response.body() == null) {
                        hideActionLabel();
                        // Rolls the page back after an error. For example, a failed page 2 leaves
                        // currentPage at 1, and the next scroll asks for 2 again.
                        currentPage--;
                        return;
                    }

                    List<OrdersEntity> temp_orders = new ArrayList<>();
                    // A response that arrives after the fragment has left its activity stops here,
                    // before it touches the adapter.
                    if (!isAdded())
                        return;

                    for (OrdersEntity order : response.body()) {
                        temp_orders.add(order);
                    }

                    if (isTheListEmpty()) {
                        isLoadAllData = false;
                        activity.hideLoadingDialog();

                        if (temp_orders.size() > 0) {
                            // A short first page means it is the last one. For example, 9 orders
                            // stop paging, while exactly 15 let the next scroll request page 2.
                            if (temp_orders.size() < 15)
                                isLoadAllData = true;
                            orders = temp_orders;

                            updateAdapter();
                        } else {
                            // An empty first page only shows the no-results message. isLoadAllData
                            // stays false, so scrolling can still trigger loadMore.
                            showShortMessage(R.string.search_no_results);
                        }
                    } else {
                        // On later pages only an empty result ends paging. For example, if page 3
                        // returns 7 orders, page 4 is still requested, and its empty answer stops
                        // loading.
                        if (temp_orders.isEmpty())
                            isLoadAllData = true;

                        hideActionLabel();
                        adapter.appendOrder(temp_orders);
                        adapter.notifyDataSetChanged();
                    }

                    isLoading = false;
                }

                @Override
                public void onFailure(Call<List<OrdersEntity>> call, Throwable t) {
                    logRetrofitError(t);
                    activity.hideLoadingDialog();
                    hideActionLabel();
                    isLoading = false;
                    currentPage--;
                }
            });
        }
    }

    private void showLoadingLabel ()
    {
        // The snackbar is indefinite. It stays until hideActionLabel runs on a response, a failure
        // or view destruction.
        final Snackbar loadingSnackBar = Snackbar.with(getContext())
                .text(getString(R.string.loading))
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .color(getResources().getColor(R.color.text_crimson));
        SnackbarManager.show(loadingSnackBar);
    }

    private void hideActionLabel ()
    {
        SnackbarManager.dismiss();
    }

    private void updateAdapter ()
    {
        adapter = new ParcelsListAdapter(activity, orders);
        listParcels.setAdapter(adapter);
    }

    public boolean isTheListEmpty() {
        // True before the adapter exists and when it holds no items. This is what selects the
        // first-page branch in loadParcels.
        return (adapter == null || adapter.getCount()==0);
    }

    private void loadMore ()
    {
        // When all data is loaded, the page counter does not move and no request is made.
        if (!isLoadAllData)
        {
            showLoadingLabel();

            currentPage++;
            loadParcels();
        }
        else Log.d("", "finish loading data. no more");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideActionLabel();
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // visibleItemCount of 0 skips calls made while the list has no laid-out rows.
            if (visibleItemCount > 0) {
                // Triggers when the last visible row is the last item. For example, first 5 and 10
                // visible reach total 15, so 15 >= 15 and the next page loads.
                if (visibleItemCount+firstVisibleItem>=totalItemCount) {
                    if (isLoading == false)
                        loadMore ();
                }
            }
        }
    };
}

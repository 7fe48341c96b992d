/*
 * Shows paged order search results for the criteria passed in the fragment's arguments.
 * onCreateView builds the list, adapter and load-more hook, then asks for page 1 unless a
 * recreated view still shows orders. When the list scrolls to its end, loadMoreData works out the
 * next page from the item count and calls getSearchResults. getSearchResults lets only one request
 * run at a time through isLoading, picks the nearby or the plain search endpoint, and then either
 * fills an empty adapter or appends to it. A page of fewer than 15 orders sets isLoadAllData,
 * which stops further requests.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.NowOrdersAdapter;
import com.ixtania.easycourier.partner.fragments.neworders.ItemClickListener;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;
import com.ixtania.easycourier.partner.wrappers.SearchWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersSearchListFragment extends BaseFragment implements ItemClickListener {


    /**
     * Its item count drives isTheListEmpty and the next-page calculation, so both read whatever
     * this adapter currently shows.
     */
    private NowOrdersAdapter adapter;
    /**
     * Starts empty and is handed to the adapter; the first page's list then replaces it.
     */
    List<OrderWrapperVI.OrdersEntity> orders = new ArrayList<>();


    @InjectView(R.id.listOrders)
    UltimateRecyclerView listOrders;
    private SearchWrapper searchWrapper;
    /**
     * Set when a request goes out and cleared in the callbacks; while it is set, getSearchResults
     * returns at once, so repeated load-more events cannot send duplicate page requests.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once a page returns fewer than 15 orders; from then on loadMoreData only hides
     * the load-more view instead of fetching.
     */
    private boolean isLoadAllData;

    public OrdersSearchListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_orders_search_list, container, false);
        ButterKnife.inject(this, rootView);
        listOrders.setEmptyView(R.layout.empty_view_search, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        listOrders.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));


        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        listOrders.setItemAnimator(itemAnimator);

        adapter = new NowOrdersAdapter(getContext(), orders, this);
        // Load-more must be enabled on the adapter and given a layout, here a bottom progress bar,
        // for the listener below to be reached.
        adapter.enableLoadMore(true);
        listOrders.setLoadMoreView(R.layout.custom_bottom_progressbar);

        listOrders.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadMoreData();
            }
        });

        ((OrdersActivity) activity).setScreenTitle(R.string.search_parcels);
        listOrders.setAdapter(adapter);
        // getSearchResults reads these criteria, so they must be in place before the first fetch
        // just below.
        searchWrapper = getArguments().getParcelable("searchWrapper");
        // A recreated view that still has its orders skips the initial fetch; one that starts
        // empty, as a new instance after a configuration change does, loads the first page.
        if (savedInstanceState == null || isTheListEmpty()) {
            if (adapter != null) {
                // Clearing makes isTheListEmpty true, so the page 1 response replaces the list
                // instead of being appended, and resetting isLoading keeps the guard from dropping
                // this request.
                adapter.clear();
                isLoading = false;
            }
            getSearchResults(1);
        }
        ((OrdersActivity) getActivity()).changeToBack();
        ((OrdersActivity) activity).hideSearchIcon();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls listOrders so the fragment does not keep the destroyed view.
        ButterKnife.reset(this);
    }

    /**
     * currentPage is 1-based and every request asks for 15 orders.
     */
    private void getSearchResults(int currentPage) {

        if (isLoading) {
            Log.d("SearchList", "already call get Search");
            return;
        } else {
            // The blocking dialog appears only when nothing is shown yet; later pages rely on the
            // load-more row instead.
            listOrders.hideEmptyView();
            isLoading = true;
            if (isTheListEmpty())
                activity.showLoadingDialogWithMessage(activity.getString(R.string.info_searching));

            // Both coordinates present selects the nearby endpoint; otherwise the plain search
            // runs. Both take the page size, the page number and the same search parameters.
            if (searchWrapper.getLat() != null && searchWrapper.getLng() != null) {
                apiService.getNearbyOrdersVI(15, currentPage, searchWrapper.getSearchParams()).enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {
                    @Override
                    public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call, Response<List<OrderWrapperVI.OrdersEntity>> response) {
                        activity.hideLoadingDialog();

                        // Results are applied only while the fragment is attached, since the
                        // adapter and views belong to it.
                        if (isAdded()) {
                            activity.hideLoadingDialog();
                            // An error body or a missing body counts as failure, and the shown
                            // list is left as it was.
                            if (getErrorRespone(response) != null || response.body() == null) {
                                showShortMessage("Cannot get data from Server.Please try again");
                            } else {
                                List<OrderWrapperVI.OrdersEntity> temp_orders = response.body();
                                // An empty adapter means this is the first page: its list becomes
                                // the shown orders, or the empty view appears when nothing
                                // matched. Any later page is appended.
                                if (isTheListEmpty()) {
                                    isLoadAllData = false;
                                    if (temp_orders.size()>0) {
                                        orders = temp_orders;
                                        adapter.setOrder(orders);
                                        updateAdapter();
                                    }else {
                                        listOrders.showEmptyView();
                                    }
                                } else {
                                    adapter.appendOrder(temp_orders);
                                    adapter.notifyDataSetChanged();
                                }
                                // A short page is the last one. For example, pages of 15 and then
                                // 7 orders mark all data loaded after the second request. If the
                                // last page is exactly 15, paging continues until a later request
                                // returns fewer.
                                if (temp_orders.size() < 15) {
                                    isLoadAllData = true;
                                    hideLoadMore();
                                }
                            }
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {
                        activity.hideLoadingDialog();
                        showShortMessage(t.getMessage());
                        isLoading = false;
                        hideLoadMore();
                    }
                });

            } else {

                apiService.search(15, currentPage, searchWrapper.getSearchParams()).enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {
                    @Override
                    public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call, Response<List<OrderWrapperVI.OrdersEntity>> response) {
                        activity.hideLoadingDialog();
                        // A non-2xx status shows the generic message and hides the load-more row.
                        if (response.isSuccessful()) {
                            List<OrderWrapperVI.OrdersEntity> temp_orders = response.body();
                            if (!isAdded()) return;
                            if (isTheListEmpty()) {
                                isLoadAllData = false;
                                activity.hideLoadingDialog();
                                if (temp_orders.size()>0) {
                                    orders = temp_orders;
                                    adapter.setOrder(orders);
                                    updateAdapter();
                                }else {
                                    listOrders.showEmptyView();
                                }
                            } else {
                                adapter.appendOrder(temp_orders);
                                adapter.notifyDataSetChanged();
                            }
                            if (temp_orders.size() < 15) {
                                isLoadAllData = true;
                                hideLoadMore();
                            }
                        } else {
                            showShortMessage("Cannot get data from Server.Please try again");
                            hideLoadMore();
                            activity.hideLoadingDialog();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {
                        activity.hideLoadingDialog();
                        showShortMessage(t.getMessage());
                        isLoading = false;
                        hideLoadMore();

                    }
                });
            }
        }
    }

    /**
     * A NullPointerException from a missing load-more view is caught and printed, so callers
     * continue normally.
     */
    private void hideLoadMore() {

        try {
            adapter.getCustomLoadMoreView().setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void loadMoreData() {
        if (isLoadAllData) {
            Log.d("", "finish loading data. no more");
            // When everything is loaded, the load-more view is hidden after a 1000 ms delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //update ui here
                    if (adapter != null && adapter.getCustomLoadMoreView() != null) {
                        adapter.getCustomLoadMoreView().setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } else {
            // The page is derived from rows already shown. For example, 30 orders give 30 / 15 = 2
            // loaded pages, so page 3 is requested next.
            int loadedPages = adapter.getItemCount() / 15;
            int currentPage = loadedPages + 1;
            getSearchResults(currentPage);

        }
    }


    private void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Also true before the adapter exists. It decides whether a response replaces or appends,
     * whether the dialog shows, and whether onCreateView fetches again.
     */
    public boolean isTheListEmpty() {

        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public void onAcceptClick(OrderWrapperVI.OrdersEntity model) {
        Log.e("OrderSearch", "Item clicked");

        BaseFragment fragment = new OrdersMultiReceiversInfoFragment();
        Bundle args = new Bundle();
        args.putString("order", model.getId());
        args.putInt("fragmentType", NowOrdersAdapter.FROM_SEARCH);
        fragment.setArguments(args);
        app.getOrdersSearchFragment().startFragment(fragment, "tagOrdersInfo");
    }
}

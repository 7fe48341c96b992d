/*
 * Shows the user's transaction history as a paged, pull-to-refresh list. getTransactions requests
 * the current page with size 15 and "created_at". Its callback fills an empty list by installing a
 * new adapter, or else appends to the existing one. Scrolling to the end calls loadMore for the
 * next page, and pull-to-refresh clears the list and restarts at page 1. The flags isLoading,
 * isRefresh and isLoadAllData, together with currentPage, are shared by the scroll listener, the
 * refresh handler and the network callback, and decide whether a new request may start.
 */
package com.ixtania.easycourier.partner.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.adapters.MyTransactionListAdapter;
import com.ixtania.easycourier.partner.view.RecyclerViewClickListener;
import com.ixtania.easycourier.partner.view.SimpleDividerItemDecoration;
import com.ixtania.easycourier.partner.wrappers.TransactionResp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyTransactionListActivity extends BaseActivity implements RecyclerViewClickListener {
    /**
     * This is the one-based page number sent with each request; loadMore raises it before a
     * request, and an error answer or a failure lowers it again.
     */
    private int currentPage = 1;// start index
    private Toolbar toolbar;
    private boolean isLoading;
    /**
     * Set once a page comes back short or empty, after which loadMore stops requesting; it is
     * cleared on refresh and when a first page is handled.
     */
    private boolean isLoadAllData;
    private boolean isRefresh;// for pull to refresh cases
    private SwipeRefreshLayout swipeContainer;
    List<String> keyGroup;
    /**
     * On a first load this is replaced by the response list, which the new adapter is built on;
     * later pages go through adapter.appendOrder instead.
     */
    List<TransactionResp> orders = new ArrayList<>();
    private MyTransactionListAdapter adapter;

    @InjectView(R.id.listTransaction)
    RecyclerView listTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_transaction_list);
        ButterKnife.inject(this);

        adapter = new MyTransactionListAdapter(orders);
        adapter.setRecyclerListListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listTransaction.setLayoutManager(layoutManager);
        listTransaction.addOnScrollListener(recyclerScrollListener);
        setActionBar();

        setScreenTitle(getString(R.string.transaction_history));

        listTransaction.setAdapter(adapter);
        listTransaction.addItemDecoration(new SimpleDividerItemDecoration(this));

        // SwipeRereshLayout
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Configure the swipeRereshLayout
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // init recyclerView
        adapter = new MyTransactionListAdapter(orders);
        adapter.setRecyclerListListener(this);
        listTransaction.setAdapter(adapter); // set before isTheListEmpty() checks it below

        // On a fresh screen the adapter holds no orders, so the first page is requested right
        // away.
        if (adapter != null && isTheListEmpty()) {
            currentPage = 1; // first Page
            getTransactions();
        }
    }

    public void setScreenTitle(String title) {
		((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(title);
	}

    public void setScreenTitle(int resId) {
		((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(resId);
	}

    /**
     * This must run before setScreenTitle, which reads the toolbar field assigned here. The right
     * button opens MyTopUpActivity and finishes this screen, so going back from top-up does not
     * land here.
     */
    private void setActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mBar = getSupportActionBar();
        mBar.setDisplayShowHomeEnabled(false);
        mBar.setDisplayShowCustomEnabled(true);
        mBar.setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyTransactionListActivity.this.onBackPressed();
            }
        });
        toolbar.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTransactionListActivity.this, MyTopUpActivity.class);
                startActivity(intent);
                finish();
            }
        });

        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    // called from swipeRereshLayout
    private void refreshData() {
        // Ignores a second pull while a refresh is in flight, so the page counter and cleared list
        // are not reset twice, and a pull while a page is loading, so that page does not land in
        // the cleared list.
        if (isRefresh) {
            Log.d("isRereshing", "isRereshing, ignore");
        } else if (isLoading) {
            // The spinner the pull started is stopped because this refresh is skipped.
            swipeContainer.setRefreshing(false);
        } else {
            isRefresh = true;
            // Paging is re-enabled because the restarted list may have more pages than before.
            isLoadAllData = false;
            currentPage = 1;
            // reset
            adapter.clear();
            getTransactions();
        }
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // If 10 rows are visible starting at position 25 of 35 items, 10 + 25 >= 35 means the
            // last row is on screen. This check runs on every scroll event, so isLoading here and
            // isLoadAllData in loadMore keep it from firing repeated requests.
            int visibleItemCount = listTransaction.getLayoutManager().getChildCount();
            int totalItemCount = listTransaction.getLayoutManager().getItemCount();
            int pastVisibleItems = ((LinearLayoutManager) listTransaction.getLayoutManager())
                    .findFirstVisibleItemPosition();

            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                // loading more
                if (isLoading) {
                } else {
                    loadMore();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scroll listener is removed before ButterKnife.reset sets listTransaction to null,
        // and the indefinite loading snackbar is dismissed.
        listTransaction.clearOnScrollListeners();
        ButterKnife.reset(this);
        hideActionLabel();
    }

    private void getTransactions() {
        // The blocking dialog appears only when the list is empty and no refresh is running. Later
        // pages show the snackbar from loadMore, and a pull shows the swipe spinner instead.
        if (orders.isEmpty() && !isRefresh) {
            showLoadingDialog();
        }

        isLoading = true;
        // The page size of 15 here must match the size check in onResponse that decides whether
        // the last page has been reached.
        app.getApiService().getMyTransactions(15, currentPage, "created_at")
                .enqueue(new retrofit2.Callback<List<TransactionResp>>() {

                    @Override
                    public void onResponse(Call<List<TransactionResp>> call,
                            Response<List<TransactionResp>> orgResp) {
                        List<TransactionResp> temp_orders;
                        // A null result from app.getErrorRespone is treated as success; any
                        // non-null value takes the error branch.
                        if (app.getErrorRespone(orgResp) == null) {

                            // hide top progress. (or reload label)
                            hideLoadingDialog();

                            // Once the activity is closing, the response is dropped without
                            // touching the list; isDestroyed exists only from API 17, hence the
                            // version check.
                            if (isFinishing()
                                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
                                return;

                            temp_orders = orgResp.body();
                            if (temp_orders == null) {
                                return;
                            }

                            // Emptiness is read from the adapter's order list, so after
                            // refreshData cleared it the response is handled like a first load.
                            if (isTheListEmpty()) {
                                // ------------ adapter hasn't created before!.
                                // for the first
                                // time
                                isLoadAllData = false; // reset

                                hideLoadingDialog();

                                if (temp_orders.size() > 0) {
                                    // A first page shorter than the page size, for example 9
                                    // items, means nothing lies beyond it, so paging stops.
                                    if (temp_orders.size() < 15) {
                                        isLoadAllData = true;
                                    }
                                    orders = temp_orders;
                                    updateAdapter();
                                }
                            } else {
                                // adapter has been created before. for load
                                // more case
                                if (temp_orders.isEmpty()) {
                                    // For later pages, only an empty answer stops paging. A short
                                    // page of, say, 4 items still allows one more request, which
                                    // then comes back empty.
                                    isLoadAllData = true;
                                }

                                hideActionLabel();

                                adapter.appendOrder(temp_orders);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // As in onFailure, the same page is requested on the next scroll.
                            currentPage--; // go back on previous page
                            // hide loading label
                            hideActionLabel();
                            hideLoadingDialog();
                        }

                        // finish loading more
                        isLoading = false;

                        // stop swipeRereshLayout
                        if (isRefresh) {
                            isRefresh = false;
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<TransactionResp>> call, Throwable t) {
                        // A failed request for page 3 steps the counter back to 2, so the next
                        // scroll asks for page 3 again. A failed refresh at page 1 leaves it at 0,
                        // and the next loadMore brings it back to 1.
                        currentPage--; // go back on previous page
                        isLoading = false;
                        hideLoadingDialog();
                        hideActionLabel();

                        // stop swipeRereshLayout
                        if (isRefresh) {
                            isRefresh = false;
                            swipeContainer.setRefreshing(false);
                        }
                    }

                });
    }

    /**
     * A new adapter is built around orders and installed, and it keeps the click listener. The
     * adapter field now points at it, so isTheListEmpty and later appends act on this instance.
     */
    private void updateAdapter() {
        adapter = new MyTransactionListAdapter(orders);
        adapter.setRecyclerListListener(this);
        listTransaction.setAdapter(adapter);
    }

    /**
     * Returns true when no adapter exists or its order list is empty; the adapter.clear call in
     * refreshData makes this true again.
     */
    public boolean isTheListEmpty() {
        if (adapter == null || adapter.getOrderList().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    private void loadMore() {
        // Once the last page is known, reaching the end of the list requests nothing.
        if (isLoadAllData) {
            Log.d("", "finish loading data. no more");
        } else {
            // load more
            showLoadingLabel();
            // Incremented before the request so the call fetches the next page; a failure or an
            // error answer steps it back.
            currentPage++;
            getTransactions();
        }
    }

    /**
     * The snackbar has indefinite duration, so it stays until hideActionLabel dismisses it from a
     * response, a failure or onDestroy.
     */
    private void showLoadingLabel() {
        Snackbar loadingSnackBar = Snackbar.with(this)
                .text(getString(R.string.loading))
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .color(getResources().getColor(R.color.text_crimson));
        SnackbarManager.show(loadingSnackBar);
    }

    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }

    /**
     * Row clicks reported by the adapter arrive here but have no effect.
     */
    @Override
    public void onClick(View v, int position, float x, float y) {
    }

}

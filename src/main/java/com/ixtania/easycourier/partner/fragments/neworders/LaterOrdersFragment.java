/*
 * Shows nearby scheduled orders in a paged, pull-to-refresh list. A location event or a refresh
 * clears the list and asks the base class for page 1 within radius 12. Scrolling to the bottom
 * requests the next page from the item count, until a page shorter than 15 marks everything
 * loaded. processResponse fills an empty list, appends to a filled one, or shows the empty view,
 * and ignores answers of type now. A pushed new late order is fetched by id and inserted at the
 * top, and a button offers to scroll back up when the user is not already there.
 */
package com.ixtania.easycourier.partner.fragments.neworders;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.adapters.NowOrdersAdapter;
import com.ixtania.easycourier.partner.fragments.OrdersMultiReceiversInfoFragment;
import com.ixtania.easycourier.partner.models.NewOrderCome;
import com.ixtania.easycourier.partner.models.OrderNearBy;
import com.ixtania.easycourier.partner.utils.ToastUtils;
import com.ixtania.easycourier.partner.view.TextViewPlus;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaterOrdersFragment extends BaseNewOrderFragmentFragment implements ItemClickListener {

    @InjectView(R.id.rvItems)
    UltimateRecyclerView rvLateOrders;
    @InjectView(R.id.new_orders_btn)
    TextViewPlus new_orders_btn;
    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Root returned from onCreateView; onViewCreated binds views against it.
     */
    View view;

    NowOrdersAdapter adapter;
    /**
     * Handed to the adapter at creation; processResponse may replace it with the first page's list
     * and pass that to the adapter through setOrder.
     */
    private List<OrderWrapperVI.OrdersEntity> orders = new ArrayList<>();
    /**
     * Last point from an OrderNearBy event; both stay 0 until one arrives, which makes the base
     * class fall back to the user's stored location.
     */
    private double latitude;
    private double longitude;
    /**
     * Set once a page comes back with fewer than 15 orders; while true, load-more only hides the
     * footer. Cleared by a refresh, a new location and onDestroyView.
     */
    private boolean isLoadAllData;
    /**
     * True from the start of a refresh until the next processResponse; a second pull in between
     * only stops the spinner.
     */
    private boolean isRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_now_orders, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView and initVariable touch rvLateOrders, and initView
        // creates the adapter that the load-more listener later reads.
        ButterKnife.inject(this, this.view);
        initView();
        initVariable();
        initEvent();
    }

    @Override
    protected void showProgressBar() {
        // Also reached from network callbacks; isVisible is false once the view is gone, which
        // keeps this away from the field that reset has nulled.
        if (isAdded() && isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideProgressBar() {
        if (isAdded() && isVisible()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void initVariable() {

        rvLateOrders.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });
        rvLateOrders.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadMoreData();
            }
        });
    }

    private void loadMoreData() {
        if (isLoadAllData) {
            // The footer is hidden one second later through a Handler on the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getCustomLoadMoreView() != null) {
                        adapter.getCustomLoadMoreView().setVisibility(View.GONE);
                    }
                }
            }, 1000);
            Log.d("", "finish loading data. no more");
        } else {
            // Integer division by the page size: 30 loaded items give 2, so page 3 is requested;
            // 16 items give 1, so page 2 is fetched.
            int currentPage = adapter.getItemCount() / 15;
            currentPage++;
            getNewOrders(currentPage);
        }
    }

    private void refreshOrders() {
        // A refresh whose page 1 has not answered yet is not restarted.
        if (isRefresh) {
            finishRefresh();
        } else {
            // The list is rebuilt from page 1, so the prompt for newly inserted orders is
            // dismissed.
            if (new_orders_btn.getVisibility() == View.VISIBLE) {
                new_orders_btn.startAnimation(animHide);
                new_orders_btn.setVisibility(View.GONE);
            }
            rvLateOrders.hideEmptyView();
            isLoadAllData = false;
            isRefresh = true;
            orders.clear();
            adapter.notifyDataSetChanged();
            getNewOrders(1);
        }
    }

    private void finishRefresh() {
        rvLateOrders.setRefreshing(false);
    }

    public void initView() {
        rvLateOrders.setEmptyView(R.layout.empty_view, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        rvLateOrders.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

        // Insertions and removals animate for one second each, including addNewOrder's insert at
        // the top.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        rvLateOrders.setItemAnimator(itemAnimator);

        adapter = new NowOrdersAdapter(getContext(), orders, this);
        // Load-more is enabled and its footer layout set before the adapter is attached.
        adapter.enableLoadMore(true);
        rvLateOrders.setLoadMoreView(R.layout.custom_bottom_progressbar);
        rvLateOrders.setAdapter(adapter);

    }

    public void initEvent() {


    }

    @Override
    protected void processResponse(String type, List<OrderWrapperVI.OrdersEntity> temp_orders) {
        Log.d("processResponse ", "processResponse for later");
        // Answers for type now are skipped, as are answers arriving after reset has nulled the
        // list view.
        if (isAdded() && rvLateOrders != null && !type.equals("now")) {
            // Any answer, even a failed one, ends the pending refresh.
            if (isRefresh) {
                isRefresh = false;

            }
            // On error the current items stay and only the spinner stops.
            if (temp_orders == null) {
                rvLateOrders.setRefreshing(false);

            } else {
                super.processResponse(type, temp_orders);

                // The empty view is shown only when both the list and the new page are empty.
                if (!isTheListEmpty() || temp_orders.size() != 0) {
                    rvLateOrders.hideEmptyView();
                    Log.d("processResponse", "size " + temp_orders.size());

                    // A first page replaces the empty list; a further page is appended to the
                    // items already shown.
                    if (isTheListEmpty()) {
                        activity.hideLoadingDialog();
                        if (temp_orders.size() > 0) {
                            orders = temp_orders;
                            adapter.setOrder(orders);

                            updateAdapter();
                        }


                    } else {
                        Log.d("processResponse", "size " + temp_orders.size());
                        if (adapter != null) {
                            adapter.appendOrder(temp_orders);
                            adapter.notifyDataSetChanged();

                        }

                    }
                    // A short page means no more pages: 9 items set the flag and hide the footer,
                    // while exactly 15 keeps load-more active. An empty page appended to a filled
                    // list counts as short too.
                    if (temp_orders.size() < 15) {
                        isLoadAllData = true;
                        adapter.getCustomLoadMoreView().setVisibility(View.GONE);
                    }
                    rvLateOrders.setRefreshing(false);
                } else {
                    rvLateOrders.showEmptyView();
                    rvLateOrders.setRefreshing(false);


                }
            }
        }
    }

    /**
     * Judged by the adapter's count rather than by orders; a missing adapter counts as empty.
     */
    private boolean isTheListEmpty() {
        return (adapter == null || adapter.getItemCount() == 0);
    }

    private void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderNearBy(OrderNearBy event) {
        latitude = event.latitude;
        longitude = event.longitude;
        // Uses a 12-unit radius and remembers the point so later pages use the same location.
        // Page 1 comes again, so the paging flag and the list are reset first, as on a refresh.
        isLoadAllData = false;
        orders.clear();
        adapter.notifyDataSetChanged();
        getOrdersNearby(12, event.latitude, event.longitude, 1, "scheduled");

    }

    /**
     * Later pages and refreshes reuse the stored point with the same radius and type as the
     * location event.
     */
    public void getNewOrders(int currentPage) {
        getOrdersNearby(12, latitude, longitude, currentPage, "scheduled");
    }

    @Override
    public void onStart() {
        // Guarded because onStop unregisters but onStart can run again without a matching
        // register check failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregisters in onStop, so events are still heard while paused but started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onAcceptClick(OrderWrapperVI.OrdersEntity order) {
        // Single and other order types take the same steps: open the order's info screen by id
        // with FROM_ORDERS as its fragment type under the tag tagOrdersInfo, then record an event
        // through app.sendEvent.
        if (order.getOrder_type().equals("single")) {//single order
            OrdersMultiReceiversInfoFragment fragment = new OrdersMultiReceiversInfoFragment();
            Bundle args = new Bundle();
            args.putString("order", order.getId());
            args.putInt("fragmentType", NowOrdersAdapter.FROM_ORDERS);
            fragment.setArguments(args);
            app.getOrdersMainFragment().startFragment(fragment, "tagOrdersInfo");
            app.sendEvent("Order", "Orders nearby", "Order opened", "An order has been opened via List of orders");


        } else {
            OrdersMultiReceiversInfoFragment fragment = new OrdersMultiReceiversInfoFragment();
            Bundle args = new Bundle();
            args.putString("order", order.getId());
            args.putInt("fragmentType", NowOrdersAdapter.FROM_ORDERS);
            fragment.setArguments(args);
            app.getOrdersMainFragment().startFragment(fragment, "tagOrdersInfo");
            app.sendEvent("Order", "Orders nearby", "Order opened", "An order has been opened via List of orders");

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging state so a recreated view starts loading from page 1, and a refresh whose
        // answer is dropped no longer counts as pending.
        if(orders!=null){
            isLoadAllData = false;
            isRefresh = false;
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        // reset nulls the bound views, which is why later callbacks check isVisible or
        // rvLateOrders before using them.
        ButterKnife.reset(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderCome(NewOrderCome newOrderCome) {
        // Only orders flagged both new and late concern this list; all others are ignored.
        if (newOrderCome.isNewOrder() && newOrderCome.isLate()) {
            getOrderDetail(newOrderCome.order_id);

        }

    }

    private void getOrderDetail(String order_id) {
        apiService.showOrderByIdVI(order_id).enqueue(new Callback<OrderWrapperVI.OrdersEntity>() {
            @Override
            public void onResponse(Call<OrderWrapperVI.OrdersEntity> call, Response<OrderWrapperVI.OrdersEntity> response) {
                activity.hideLoadingDialog();
                OrderWrapperVI.OrdersEntity ordersEntity = response.body();
                // Only a body without an error response reaches addNewOrder; a failure only logs.
                if (getErrorRespone(response) == null && ordersEntity != null) {
                    addNewOrder(ordersEntity);
                }

            }

            @Override
            public void onFailure(Call<OrderWrapperVI.OrdersEntity> call, Throwable t) {
                activity.hideLoadingDialog();
                logRetrofitError(t);
            }
        });
    }

    private void addNewOrder(OrderWrapperVI.OrdersEntity newOrder) {
        // Orders whose start type is now are dropped here.
        if (!"now".equals(newOrder.getStart_type())) {
            Log.d("NowOrder", "update new Order has type " + newOrder.getId());
            // Duplicates are found with List.contains, so the entity's equals decides; a duplicate
            // gets no toast or insert but still reaches the scroll check below.
            if (!orders.contains(newOrder)) {
                ToastUtils.showLongMessage(activity.getString(R.string.new_order_near_you), activity);
                orders.add(0, newOrder);
                adapter.notifyItemInserted(0);
                adapter.notifyDataSetChanged();
            }
            // If the user is scrolled away from the top, the button is shown once with its
            // animation; at the top, the list scrolls to reveal the new first item.
            if (!isFirstItemDisplaying(rvLateOrders)) {
                if (new_orders_btn != null && new_orders_btn.getVisibility() == View.GONE) {
                    new_orders_btn.setVisibility(View.VISIBLE);
                    new_orders_btn.startAnimation(animShow);
                }
            } else {
                rvLateOrders.scrollVerticallyToPosition(0);

            }


        }
    }

    @OnClick(R.id.new_orders_btn)
    public void onClick() {
        // Scrolls to the newly inserted orders at the top and dismisses the button with the hide
        // animation.
        rvLateOrders.scrollVerticallyToPosition(0);
        new_orders_btn.startAnimation(animHide);
        new_orders_btn.setVisibility(View.GONE);

    }
}

/*
 * Shows a paged list of "now" orders within a radius of 12.0 around the last reported position.
 * Swipe refresh, load-more and position events all request pages through getOrdersNearby, and the
 * answers arrive in processResponse. That method seeds the list on the first page, appends later
 * pages, and stops paging once a page holds fewer than 15 orders. EventBus events are received
 * only between onStart and onStop: OrderNearBy reloads from page 1 at new coordinates, and
 * NewOrderCome fetches a single order and puts it at the top of the list.
 */
package com.ixtania.easycourier.partner.fragments.neworders;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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

public class NowOrdersFragment extends BaseNewOrderFragmentFragment implements ItemClickListener {

    /**
     * Kept so that onViewCreated can inject from the inflated layout through this.view rather than
     * through its parameter.
     */
    View view;
    NowOrdersAdapter adapter;
    @InjectView(R.id.rvItems)
    UltimateRecyclerView rvNowOrders;
    @InjectView(R.id.new_orders_btn)
    TextViewPlus new_orders_btn;
    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Handed to the adapter in initView; processResponse later replaces this reference with the
     * first page and passes it on through setOrder.
     */
    private List<OrderWrapperVI.OrdersEntity> orders = new ArrayList<>();
    /**
     * Set once a page returns fewer than 15 orders, which stops loadMoreData from requesting more.
     * Refresh, position events and onDestroyView set it back to false.
     */
    private boolean isLoadAllData;
    /**
     * Stays at 0.0 until the first OrderNearBy event arrives; every later getNewOrders call uses
     * these stored coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * Stays true from the start of a refresh until any response reaches processResponse; a second
     * swipe in between only stops the spinner.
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

    private void refreshOrders() {
        // Send the network request to fetch the updated data
        if (isRefresh)
            finishRefresh();
        else {
            rvNowOrders.hideEmptyView();
            //Hide the Floating button
            if (new_orders_btn.getVisibility() == View.VISIBLE) {
                new_orders_btn.startAnimation(animHide);
                new_orders_btn.setVisibility(View.GONE);
            }

            // The list must be emptied before page 1 is requested, so that processResponse sees an
            // empty adapter and seeds the list instead of appending to it.
            isLoadAllData = false;
            isRefresh = true;
            orders.clear();
            adapter.notifyDataSetChanged();
            getNewOrders(1);
        }
    }

    private void finishRefresh() {
        rvNowOrders.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, this.view);
        initView();
        initVariable();
        initEvent();
    }

    public void initVariable() {

        rvNowOrders.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });

        rvNowOrders.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                loadMoreData();
            }
        });
    }

    private void loadMoreData() {
        if (isLoadAllData) {
            // When everything is already loaded, the load-more footer is hidden after a 1000 ms
            // delay. The adapter is checked again inside the Runnable because it runs later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getCustomLoadMoreView() != null)
                        adapter.getCustomLoadMoreView().setVisibility(View.GONE);
                }
            }, 1000);
            Log.d("", "finish loading data. no more");
        } else {
            // pages hold 15 orders each
            int page_for_request = adapter.getItemCount() / 15;
            // For example, 30 items give 30 / 15 = 2, and adding 1 requests page 3.
            page_for_request += 1;
            getNewOrders(page_for_request);
        }
    }

    public void initView() {
        rvNowOrders.setEmptyView(R.layout.empty_view, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        rvNowOrders.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // New and removed rows animate for 1000 ms each.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        rvNowOrders.setItemAnimator(animator);
        adapter = new NowOrdersAdapter(getContext(), orders, this);
        // Load-more must be enabled and given a footer view; processResponse and loadMoreData hide
        // that footer through getCustomLoadMoreView.
        adapter.enableLoadMore(true);
        rvNowOrders.setLoadMoreView(R.layout.custom_bottom_progressbar);
        rvNowOrders.setAdapter(adapter);
    }

    public void initEvent() {

    }

    @Override
    protected void processResponse(String order_type, List<OrderWrapperVI.OrdersEntity> temp_orders) {
        // Answers for "scheduled" orders are ignored. So are answers that arrive after the
        // fragment is detached, or after ButterKnife.reset has nulled rvNowOrders.
        if (isAdded() && rvNowOrders != null && !order_type.equals("scheduled")) {
            // Any answer, even a failed or empty one, ends the pending refresh.
            if (isRefresh)
                isRefresh = false;
            // A null list stands for a failed load: only the spinner is stopped, and the current
            // rows are kept.
            if (temp_orders == null) {
                rvNowOrders.setRefreshing(false);
            } else if (isTheListEmpty() && temp_orders.size() == 0) {
                rvNowOrders.showEmptyView();
                rvNowOrders.setRefreshing(false);
            } else {
                rvNowOrders.hideEmptyView();
                // The base class handles the page before the adapter is changed here.
                super.processResponse(order_type, temp_orders);
                Log.d("NewOrder", "size " + temp_orders.size());
                // On the first page the loading dialog is closed and the list is replaced; later
                // pages are appended to the adapter.
                if (isTheListEmpty()) {
                    activity.hideLoadingDialog();
                    if (temp_orders.size() > 0) {
                        //setting up the first load to show a list
                        orders = temp_orders;
                        adapter.setOrder(orders);
                        adapter.notifyDataSetChanged();
                    }
                } else if (adapter != null) {
                    adapter.appendOrder(temp_orders);
                    adapter.notifyDataSetChanged();
                }

                // A full page of 15 keeps paging on, while a page of 14 marks the last page and
                // hides the footer.
                if (temp_orders.size() < 15) {
                    isLoadAllData = true;
                    adapter.getCustomLoadMoreView().setVisibility(View.GONE);
                }
                rvNowOrders.setRefreshing(false);
            }
        }
    }

    private boolean isTheListEmpty() {
        // A missing adapter counts as an empty list, so the first answer seeds the list.
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public void onAcceptClick(OrderWrapperVI.OrdersEntity order) {
        OrdersMultiReceiversInfoFragment fragment = new OrdersMultiReceiversInfoFragment();
        Bundle args = new Bundle();
        args.putString("order", order.getId());
        args.putInt("fragmentType", NowOrdersAdapter.FROM_ORDERS);
        fragment.setArguments(args);
        app.getOrdersMainFragment().startFragment(fragment, "tagOrdersInfo");
        app.sendEvent("Order", "Orders nearby", "Order opened", "An order has been opened via List of orders");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderNearBy(OrderNearBy event) {
        latitude = event.latitude;
        longitude = event.longitude;
        // Position events always reload from page 1 within a radius of 12.0, so the paging flag
        // and the list are reset first, as on a refresh; the stored coordinates are used by later
        // page loads.
        isLoadAllData = false;
        orders.clear();
        adapter.notifyDataSetChanged();
        getOrdersNearby(12.0, event.latitude, event.longitude, 1, "now");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderCome(NewOrderCome newOrderCome) {
        // Only orders that are new and not late are fetched; all other notifications are ignored.
        if (newOrderCome.isNewOrder() && !newOrderCome.isLate()) {
            getOrderDetail(newOrderCome.order_id);
        }
    }

    private void getOrderDetail(String order_id) {
        // The loading dialog is closed whether the call succeeds or fails. The order is added only
        // when getErrorRespone finds no error and the body is present.
        apiService.showOrderByIdVI(order_id).enqueue(new Callback<OrderWrapperVI.OrdersEntity>() {
            @Override
            public void onResponse(Call<OrderWrapperVI.OrdersEntity> call, Response<OrderWrapperVI.OrdersEntity> response) {
                activity.hideLoadingDialog();
                OrderWrapperVI.OrdersEntity ordersEntity = response.body();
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
        // Only orders whose start type is "now" belong in this list; other fetched orders are
        // dropped.
        if (isAdded()
                && "now".equals(newOrder.getStart_type())) {
            Log.d("NowOrder", "update new Order has type " + newOrder.getId());
            // List.contains compares with equals, so an order already in the list is not inserted
            // or announced a second time.
            if (!orders.contains(newOrder)) {
                ToastUtils.showLongMessage(activity.getString(R.string.new_order_near_you), activity);
                orders.add(0, newOrder);
                adapter.notifyItemInserted(0);
                adapter.notifyDataSetChanged();
            }
            // If the user has scrolled away from the top, the floating button appears so they can
            // jump to the new order; otherwise the list scrolls to the top to show it.
            if (!isFirstItemDisplaying(rvNowOrders)) {
                if (new_orders_btn != null && new_orders_btn.getVisibility() == View.GONE) {
                    new_orders_btn.setVisibility(View.VISIBLE);
                    new_orders_btn.startAnimation(animShow);
                }
            } else {
                rvNowOrders.scrollVerticallyToPosition(0);
            }
        }
    }


    @Override
    protected void showProgressBar() {
        // The bar changes only while the fragment is added and visible.
        if (isAdded()
                && isVisible()
                && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideProgressBar() {
        if (isAdded() && isVisible()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void getNewOrders(int page) {
        // Uses the same 12.0 radius and "now" type as onOrderNearBy, with the stored coordinates.
        getOrdersNearby(12.0, latitude, longitude, page, "now");
    }

    @OnClick(R.id.new_orders_btn)
    public void onClick() {
        rvNowOrders.scrollVerticallyToPosition(0);
        new_orders_btn.startAnimation(animHide);
        new_orders_btn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // EventBus throws if an object is registered twice, so registration is checked first.
        // onStop unregisters, so events arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is cleared so that a recreated view starts again from page 1 with paging
        // enabled, and a refresh whose answer is dropped no longer counts as pending.
        if (orders != null) {
            isLoadAllData = false;
            isRefresh = false;
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        // After this the injected fields are null, which makes processResponse ignore late
        // answers.
        ButterKnife.reset(this);
    }
}

/*
 * Provides the shared request path for the new-orders list fragments. getOrdersNearby builds a
 * radius query from a distance and a point, falls back to the signed-in user's stored location
 * when both coordinates are zero, and sends a paged request. Both callbacks hide the loading
 * dialog and the progress hook. They then pass the list to processResponse, or null after an error
 * or failure. A successful answer that arrives while the fragment is not added and visible is only
 * logged. Subclasses override processResponse, showProgressBar and hideProgressBar, and use the
 * animations loaded in onCreate and the isFirstItemDisplaying scroll check.
 */
package com.ixtania.easycourier.partner.fragments.neworders;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.fragments.BaseFragment;
import com.ixtania.easycourier.partner.wrappers.NearbyOrdersRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseNewOrderFragmentFragment extends BaseFragment {

    protected Animation animHide;
    protected Animation animShow;
    protected boolean isOnline = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animShow = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.view_show_down);
        animHide = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.view_hide_up);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void getOrdersNearby(final double distance, double userLatitude, double userLongitude, final int currentPage, final String type) {
        // The progress bar is used only for the first page, and is skipped when the activity's
        // loading dialog is already showing; later pages show no progress bar here.
        if (currentPage == 1 && !activity.isShowingLoadingDialog()) {
            showProgressBar();

        }
        // Exactly 0,0 is taken to mean no point was given; if the user or its location attributes
        // are missing, the message is shown and the request still goes out with 0,0.
        if (userLatitude == 0 && userLongitude == 0) {
            try {
                userLatitude = app.getCurrentUser().getLocation_attributes().getLatitude();
                userLongitude = app.getCurrentUser().getLocation_attributes().getLongitude();
            } catch (NullPointerException e) {
                showLongMessage("Cannot get your location now. Please refresh data");
            }
        }
        NearbyOrdersRequestWrapper wrapper = new NearbyOrdersRequestWrapper();
        wrapper.setDistance(distance);
        wrapper.setLat(userLatitude);
        wrapper.setLng(userLongitude);
        // The first argument, 15, matches the page size LaterOrdersFragment uses to compute the
        // next page and to detect the last one.
        apiService
                .getNearbyOrdersVI(15, currentPage, type, wrapper.getByRadius()).enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {
            @Override
            public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call, Response<List<OrderWrapperVI.OrdersEntity>> response) {
                hideProgressBar();
                activity.hideLoadingDialog();
                // An answer for a detached or hidden fragment is logged only, so processResponse
                // is not called and subclass state stays as it was.
                if (isAdded() && isVisible()) {
                    if (getErrorRespone(response) == null && response.body() != null) {
                        processResponse(type, response.body());

                    } else {
                        showShortMessage("Cannot get data from Server.Please try again");
                        processResponse(type, null);
                    }
                } else {
                    Log.e("OrderNearBy", "not exit fragment");

                }


            }

            @Override
            public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {

                // Unlike onResponse, this path calls processResponse without a visibility check,
                // so overrides must guard their own views.
                logRetrofitError(t);
                activity.hideLoadingDialog();
                hideProgressBar();
                processResponse(type, null);

            }
        });
    }

    /**
     * Hooks for subclasses; both are empty here and are called from network callbacks as well as
     * at request start.
     */
    protected void showProgressBar() {

    }

    protected void hideProgressBar() {

    }


    /**
     * Receives a page of orders, or null after an error or failure; the default does nothing.
     */
    protected void processResponse(String type, List<OrderWrapperVI.OrdersEntity> temp_orders) {

    }

    /**
     * Returns true when the list has items and the first fully visible position is 0 or below,
     * which includes -1 when no item is fully visible; a null view or an empty adapter gives
     * false. The layout manager must be a LinearLayoutManager or the cast fails.
     */
    public boolean isFirstItemDisplaying(UltimateRecyclerView recycler_view) {

        if (recycler_view != null) {
            if (recycler_view.getAdapter().getItemCount() == 0)
                return false;
            int firstVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition <= 0)
                return true;
        }
        return false;
    }
}

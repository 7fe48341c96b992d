/*
 * Shows one order and lets the courier act on it. The order id comes from the arguments, and
 * loadOrder fetches the order for showOrder to display. A grouped order triggers a second request
 * that lists the group's other orders. Every request runs through Done, which shows the loading
 * dialog and calls onSuccess only while the view exists. The order field holds the last order
 * shown, and every button acts on it. After a pickup, cancellation or delivery, the order is
 * reloaded with track set, so OrdersActivity's location tracker receives the new status, while
 * reserving leads to the thank-you screen instead.
 */
package com.ixtania.easycourier.partner.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.GalleryActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.GridImagesAdapter;
import com.ixtania.easycourier.partner.adapters.NowOrdersAdapter;
import com.ixtania.easycourier.partner.adapters.ParcelListAdapterGroup;
import com.ixtania.easycourier.partner.dialog.CancellationReasonDialog;
import com.ixtania.easycourier.partner.dialog.VerificationCodeDialog;
import com.ixtania.easycourier.partner.models.BundleData.ImageBundle;
import com.ixtania.easycourier.partner.models.BundleData.ImagePath;
import com.ixtania.easycourier.partner.models.response.Item;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;
import com.ixtania.easycourier.partner.wrappers.ResponseWrapper;
import com.ixtania.easycourier.partner.wrappers.VerifyPhoneWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details of one order and of its group: receivers, images and the courier's actions on it
 * (reserve, cancel the reservation, confirm pickup, deliver per receiver).
 */
public class OrdersMultiReceiversInfoFragment extends BaseFragment implements View.OnClickListener,
        CancellationReasonDialog.OnSubmitCode, VerificationCodeDialog.OnSubmitCode {

    /**
     * Replaced by loadOrder whenever a group row is tapped, so later reloads and actions follow
     * the order shown last.
     */
    private String orderId;
    /**
     * 1 opened from the orders tab, 2 from search, absent (0) from the profile.
     */
    private int fragmentType;
    /**
     * Null until the first response arrives; set again by every showOrder.
     */
    private OrdersEntity order;

    private TextView txtOrderId, txtStatus, txtPrice, txtFrom, txtDescription, lblGroup;
    private LinearLayout lnReceivers, lnGroupOrders;
    private GridView gridImages;
    private View btnReserve, btnConfirmPickup, btnCancelReservation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // "order" is an id, or the order itself from the parcels list; a push sends "orderId".
            orderId = args.getString("order", args.getString("orderId"));
            // If "order" holds a string, this getter returns null (Bundle logs the type mismatch)
            // and the id read above stays. If it holds an order, that order's id wins.
            OrdersEntity parcelled = args.getParcelable("order");
            if (parcelled != null) {
                orderId = parcelled.getId();
            }
            // An absent key reads as 0, which startThankYou routes to the profile tab.
            fragmentType = args.getInt("fragmentType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_multi_receivers_info, container, false);
        txtOrderId = (TextView) rootView.findViewById(R.id.txtOrderId);
        txtStatus = (TextView) rootView.findViewById(R.id.txtStatus);
        txtPrice = (TextView) rootView.findViewById(R.id.txtPrice);
        txtFrom = (TextView) rootView.findViewById(R.id.txtFrom);
        txtDescription = (TextView) rootView.findViewById(R.id.txtDescription);
        lblGroup = (TextView) rootView.findViewById(R.id.lblGroup);
        lnReceivers = (LinearLayout) rootView.findViewById(R.id.lnReceivers);
        lnGroupOrders = (LinearLayout) rootView.findViewById(R.id.lnGroupOrders);
        gridImages = (GridView) rootView.findViewById(R.id.gridImages);
        btnReserve = rootView.findViewById(R.id.btnReserve);
        btnConfirmPickup = rootView.findViewById(R.id.btnConfirmPickup);
        btnCancelReservation = rootView.findViewById(R.id.btnCancelReservation);
        btnReserve.setOnClickListener(this);
        btnConfirmPickup.setOnClickListener(this);
        btnCancelReservation.setOnClickListener(this);

        // The cast requires OrdersActivity as the host; any other activity throws
        // ClassCastException here.
        OrdersActivity ordersActivity = (OrdersActivity) activity;
        ordersActivity.setScreenTitle(R.string.order_details);
        ordersActivity.changeToBack();
        ordersActivity.hideMapIcon();
        ordersActivity.hideListIcon();

        // Loaded again on every view creation, so coming back from the thank-you screen shows the
        // new status.
        if (orderId != null) {
            loadOrder(orderId, false);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the views found in onCreateView, since all three buttons share
        // this listener.
        if (v == btnReserve) {
            reserve();
        } else if (v == btnConfirmPickup) {
            // With autoDismiss(false) neither button closes the dialog on its own. Cancel
            // dismisses it explicitly, and after OK only pickedUp does.
            new MaterialDialog.Builder(activity)
                    .title(R.string.confirm_pickup)
                    .content(R.string.enter_sender_code)
                    .autoDismiss(false)
                    .input(getString(R.string.code), null, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            // The code is trimmed, so " 1234 " is checked as "1234".
                            confirmPickup(input.toString().trim(), dialog);
                        }
                    })
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (v == btnCancelReservation) {
            // The reason dialog calls back onSubmit(String, Dialog) with the reason the user
            // chose.
            new CancellationReasonDialog(activity, app.getCurrentUser().getEmail(), this).show();
        }
    }

    /**
     * @param track true after a status change, which is passed on to the location tracker
     */
    private void loadOrder(String id, final boolean track) {
        // Set before the request, so a pickup or cancellation started afterwards reloads this id.
        orderId = id;
        apiService.showOrderByIdVI(id).enqueue(new Done<OrdersEntity>() {
            @Override
            void onSuccess(OrdersEntity body) {
                // A null status is not passed to the tracker, even after an action.
                if (track && body.getStatus() != null) {
                    ((OrdersActivity) activity).updateServiceTracker(body);
                }
                showOrder(body);
            }
        });
    }

    private void showOrder(OrdersEntity order) {
        this.order = order;
        // A null status becomes "", which hides the reserve, pickup and cancel buttons and every
        // deliver button.
        String status = order.getStatus() == null ? "" : order.getStatus();
        txtOrderId.setText(getString(R.string.order_id_1) + " - " + order.getId());
        txtStatus.setText(order.getLocalizeStatus());
        txtPrice.setText(order.getFormatted_courier_earnings());
        txtFrom.setText(order.getFrom() == null ? "" : order.getFrom().getFull_address());
        txtDescription.setText(order.getDescription());
        // Status "active" shows only reserve, and "reserved" shows pickup and cancel. Any other
        // status shows none of the three.
        btnReserve.setVisibility("active".equals(status) ? View.VISIBLE : View.GONE);
        btnConfirmPickup.setVisibility("reserved".equals(status) ? View.VISIBLE : View.GONE);
        btnCancelReservation.setVisibility("reserved".equals(status) ? View.VISIBLE : View.GONE);

        // One row per receiver; an order without items has its single receiver in "to" and is
        // confirmed without an item id.
        lnReceivers.removeAllViews();
        // Deliver buttons appear only once the order is picked up.
        boolean deliverable = "picked_up".equals(status);
        if (order.getItems() != null && !order.getItems().isEmpty()) {
            for (Item item : order.getItems()) {
                // Item receivers show no name, and each row's deliver button carries that item's
                // id.
                addReceiver(item.getTo() == null ? "" : item.getTo().getFullAddress(), null, item.getId(), deliverable);
            }
        } else if (order.getTo() != null) {
            // An order with neither items nor "to" gets no receiver row at all.
            addReceiver(order.getTo().getFull_address(), order.getReceiver_name(), null, deliverable);
        }

        showImages(order.getImages());

        // Cleared and hidden before the group request, so a group from the order shown earlier
        // never stays on screen. The label returns only when showGroup succeeds.
        lnGroupOrders.removeAllViews();
        lblGroup.setVisibility(View.GONE);
        if (order.getGroup_id() != null) {
            // Every showOrder requests the group again, including after a group row is tapped.
            apiService.showOrderByGroupId(order.getGroup_id()).enqueue(new Done<OrderWrapperVI>() {
                @Override
                void onSuccess(OrderWrapperVI body) {
                    showGroup(body.getOrders());
                }
            });
        }
    }

    private void addReceiver(String address, String name, final String itemId, boolean deliverable) {
        View row = LayoutInflater.from(activity).inflate(R.layout.row_orders_multi_receivers_info, lnReceivers, false);
        // The address is put into a format string, and the name is added after <br>. Html.fromHtml
        // then renders both on two lines.
        String text = String.format(getString(R.string.my_parcel_to_single), address);
        if (!TextUtils.isEmpty(name)) {
            text += "<br>" + name;
        }
        ((TextView) row.findViewById(R.id.txtReceiver)).setText(Html.fromHtml(text));
        View btnDeliver = row.findViewById(R.id.btnDeliver);
        // The deliver button is hidden rather than disabled, so an order that is not picked up
        // offers no way to deliver.
        btnDeliver.setVisibility(deliverable ? View.VISIBLE : View.GONE);
        btnDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order field when tapped, not when the row was built. itemId is null
                // for an order without items.
                new VerificationCodeDialog(activity, order.getId(), itemId, OrdersMultiReceiversInfoFragment.this).show();
            }
        });
        lnReceivers.addView(row);
    }

    private void showImages(final List<OrdersEntity.ImagesEntity> images) {
        // The grid is hidden when there are no images, and no adapter is set.
        if (images == null || images.isEmpty()) {
            gridImages.setVisibility(View.GONE);
            return;
        }
        // Small images fill the grid, and the gallery gets the originals in the same order, so the
        // tapped position picks the same picture.
        List<String> thumbnails = new ArrayList<>();
        for (OrdersEntity.ImagesEntity image : images) {
            thumbnails.add(image.getSmall());
        }
        gridImages.setVisibility(View.VISIBLE);
        gridImages.setAdapter(new GridImagesAdapter(activity, thumbnails, true));
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ImagePath> imagePaths = new ArrayList<>();
                for (OrdersEntity.ImagesEntity image : images) {
                    ImagePath imagePath = new ImagePath();
                    imagePath.setUrl(image.getOriginal());
                    imagePaths.add(imagePath);
                }
                ImageBundle imageBundle = new ImageBundle();
                imageBundle.setPosition(position);
                imageBundle.setImages(imagePaths);
                Intent goGallery = new Intent(activity, GalleryActivity.class);
                goGallery.putExtra("image", imageBundle);
                startActivity(goGallery);
            }
        });
    }

    /**
     * Lists the orders of the group; tapping one shows it on this screen.
     */
    private void showGroup(List<OrdersEntity> orders) {
        // A missing list leaves the group label hidden.
        if (orders == null) return;
        final ParcelListAdapterGroup adapter = new ParcelListAdapterGroup(activity, orders);
        // Rows come from the adapter's getView with no view to reuse and go into a plain
        // LinearLayout, so every order in the group is inflated at once.
        for (int i = 0; i < adapter.getCount(); i++) {
            final String id = adapter.getItem(i).getId();
            View row = adapter.getView(i, null, lnGroupOrders);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces this screen's content in place, without adding a back-stack entry.
                    loadOrder(id, false);
                }
            });
            lnGroupOrders.addView(row);
        }
        lblGroup.setVisibility(View.VISIBLE);
    }

    /**
     * A group is reserved as a whole; a single order by its id.
     */
    private void reserve() {
        if (order.getGroup_id() != null) {
            apiService.reserveOrderVI(order.getGroup_id()).enqueue(new Done<OrderWrapperVI>() {
                @Override
                void onSuccess(OrderWrapperVI body) {
                    // Every reserved order in the answer is passed to the tracker.
                    if (body != null && body.getOrders() != null) {
                        for (OrdersEntity reserved : body.getOrders()) {
                            ((OrdersActivity) activity).updateServiceTracker(reserved);
                        }
                    }
                    // The order shown before the call is passed on, since the group answer is a
                    // list.
                    startThankYou(order);
                }
            });
        } else {
            apiService.reserveOrder(order.getId()).enqueue(new Done<OrdersEntity>() {
                @Override
                void onSuccess(OrdersEntity body) {
                    ((OrdersActivity) activity).updateServiceTracker(body);
                    // The single-order answer is the reserved order itself, and it is passed to
                    // the thank-you screen.
                    startThankYou(body);
                }
            });
        }
    }

    private void startThankYou(OrdersEntity reserved) {
        OrdersThankYouFragment fragment = new OrdersThankYouFragment();
        Bundle args = new Bundle();
        args.putParcelable("order", reserved);
        fragment.setArguments(args);
        // With fragmentType 1 the thank-you page opens in the orders tab, and with 2 in search.
        // Any other value, including 0, opens it in the profile.
        if (fragmentType == NowOrdersAdapter.FROM_ORDERS) {
            app.getOrdersMainFragment().startFragment(fragment, "tagOrdersThankYou");
        } else if (fragmentType == NowOrdersAdapter.FROM_SEARCH) {
            app.getOrdersSearchFragment().startFragment(fragment, "tagOrdersThankYou");
        } else {
            app.getOrdersProfileFragment().startFragment(fragment, "tagOrdersThankYou");
        }
    }

    /**
     * The server checks a group's code; a single order's pickup call carries no code, so the
     * sender's code is compared with the order's own. The dialog stays open on a wrong code.
     */
    private void confirmPickup(String code, final Dialog dialog) {
        // For a group, the code goes to the server inside a VerifyPhoneWrapper, and no local check
        // is done.
        if (order.getGroup_id() != null) {
            VerifyPhoneWrapper wrapper = new VerifyPhoneWrapper();
            wrapper.setCode(code);
            apiService.confirmOrderVI(order.getGroup_id(), wrapper).enqueue(new Done<ResponseWrapper>() {
                @Override
                void onSuccess(ResponseWrapper body) {
                    pickedUp(dialog);
                }
            });
        } else if (!TextUtils.isEmpty(code) && code.equals(order.getCode())) {
            // Example: the input "1234" equals the order's code "1234", so the pickup call is
            // made. An empty input never matches.
            apiService.confirmPickup(order.getId()).enqueue(new Done<OrdersEntity>() {
                @Override
                void onSuccess(OrdersEntity body) {
                    pickedUp(dialog);
                }
            });
        } else {
            // Only a toast appears; the dialog stays open for another try.
            showShortMessage(R.string.invalid_code);
        }
    }

    private void pickedUp(Dialog dialog) {
        // The dialog is closed only after success; the order is then reloaded with track set, so
        // the tracker hears of the pickup.
        dialog.dismiss();
        showShortMessage(R.string.info_order_picked_up);
        loadOrder(orderId, true);
    }

    /**
     * Cancellation reason given.
     */
    @Override
    public void onSubmit(String reason, final Dialog dialog) {
        // The reason dialog is dismissed only on success, so after a failed call it stays open.
        apiService.cancelReservation(order.getId(), reason).enqueue(new Done<OrderWrapperVI>() {
            @Override
            void onSuccess(OrderWrapperVI body) {
                showShortMessage(R.string.info_order_cancelled);
                dialog.dismiss();
                loadOrder(orderId, true);
            }
        });
    }

    /**
     * A receiver's delivery code (or problem report) was accepted.
     */
    @Override
    public void onSubmit() {
        // Reloads with track set, so the tracker receives the delivered status.
        loadOrder(orderId, true);
    }

    /**
     * Shows the loading dialog while the call runs; the answer is dropped once the view is gone.
     */
    private abstract class Done<T> implements Callback<T> {
        /**
         * Created just before each enqueue, so the dialog appears as the request starts.
         * BaseActivity reuses a single dialog, so overlapping calls share it, and the first call
         * to finish hides it.
         */
        Done() {
            activity.showLoadingDialog();
        }

        abstract void onSuccess(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            activity.hideLoadingDialog();
            // The dialog is hidden first, whatever the outcome. onSuccess then runs only if the
            // fragment still has its view and getErrorRespone returns null.
            if (isAdded() && getView() != null && getErrorRespone(response) == null) {
                onSuccess(response.body());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            activity.hideLoadingDialog();
            // A network failure is only logged, and the screen keeps what it showed before.
            logRetrofitError(t);
        }
    }
}

/*
 * Shows a list of orders in two row shapes. An order with a group id gets a row holding a nested
 * list of that group's orders, fetched through ApiService; any other order gets a single row with
 * its route and status. getView picks the layout and holder from the order, getItemViewType gives
 * the list the same choice so recycled rows come back with a matching holder, and each holder's
 * setContent fills the row.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.fragments.BaseFragment;
import com.ixtania.easycourier.partner.service.ApiService;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for parcel list
 */
public class ParcelsListAdapterVI extends BaseAdapter {


    /**
     * The caller's list itself is kept, not copied, so rows read whatever it holds when they are
     * drawn.
     */
    private List<OrderWrapperVI.OrdersEntity> items;
    private Context context;
    ApiService apiService;
   /**
    * Passed to each group row so it can check responses and log failed requests.
    */
   public BaseFragment baseFragment;

    public ParcelsListAdapterVI(ApiService apiService, Context context, BaseFragment baseFragment,ArrayList<OrderWrapperVI.OrdersEntity> items) {
        this.items = items;
        this.context = context;
        this.apiService = apiService;
        this.baseFragment = baseFragment;
    }

    /**
     * A new holder gets its order through the constructor, while a recycled one has its order
     * field replaced; in both cases setContent then fills the row from that order.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         OrderWrapperVI.OrdersEntity order = items.get(position);
        BaseHolder baseHolder;

        if (convertView == null) {
            // A non-null group id picks the nested-list layout; this test must stay the same as
            // the one in getItemViewType.
            if (order.getGroup_id()!=null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_item_parcel_vi, parent, false);
                baseHolder = new ViewHolder(context,baseFragment,convertView, apiService, order);
                convertView.setTag(baseHolder);

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_item_parcel, parent, false);
                baseHolder = new ViewHolder2(context, convertView, order);
                convertView.setTag(baseHolder);
            }
        } else {
            // A recycled view keeps the holder it was built with; the view types below make the
            // list hand back only a view built for the same kind of order.
            try {
                baseHolder = (ViewHolder) convertView.getTag();
            } catch (ClassCastException e) {
                baseHolder = (ViewHolder2) convertView.getTag();
            }
            // Rebound to another order, a group row loads that order's group again.
            if (baseHolder.order != order && baseHolder instanceof ViewHolder)
                ((ViewHolder) baseHolder).setAdapter(null);
            baseHolder.order = order;
        }
        // Runs on every call, new or recycled, so all row content has to be set inside setContent;
        // for a group row whose adapter is still set it does nothing.
        baseHolder.setContent();
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One type for group rows and one for plain rows, matching the two layouts inflated in
        // getView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An order with any group id gives type 0 and one whose group id is null gives type 1;
        // both values stay below getViewTypeCount.
        return items.get(position).getGroup_id() != null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderWrapperVI.OrdersEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    /**
     * Row holder for orders without a group: shows the destination route and a status as text, as
     * an icon, or not at all.
     */
    class ViewHolder2  extends BaseHolder {

        @InjectView(R.id.txtLocation)
        TextView txtLocation;
        @InjectView(R.id.imgStatus)
        ImageView imgStatus;
        @InjectView(R.id.txtReserved)
        TextView txtReserved;

        @InjectView(R.id.relStatus)
        RelativeLayout relStatus;


        /**
         * Drawable to show in imgStatus, or -1 for none; setContent assigns it on every branch
         * before it is read.
         */
        int resource = -1;

        public ViewHolder2(Context context, View root, OrderWrapperVI.OrdersEntity order) {
            super(context, root, order);
        }

        /**
         * Sets parcel list row item content here
         */
        public void setContent(){

            // With no destination the text is cleared, so a recycled row does not keep the
            // previous order's route.
            if(order.getTo()!=null) {
                txtLocation.setText(order.getTo().getRoute());
            } else {
                txtLocation.setText("");
            }

            // "reserved" shows the status_reserved text with no icon, "picked_up" shows
            // icn_verify, "delivered" shows icn_payed, "completed" and "rated" show icn_checkmark,
            // and any other status is shown as raw text with no icon; for example "cancelled"
            // shows the word cancelled and hides imgStatus.
            if(order.getStatus()!=null) {

                if (order.getStatus().equals("reserved")) {
                    txtReserved.setVisibility(View.VISIBLE);
                    txtReserved.setText(R.string.status_reserved);
                    resource = -1;
                } else if (order.getStatus().equals("picked_up")) {
                    txtReserved.setVisibility(View.GONE);
                    resource = R.drawable.icn_verify;
                } else if (order.getStatus().equals("delivered")) {
                    imgStatus.setVisibility(View.VISIBLE);
                    txtReserved.setVisibility(View.GONE);
                    imgStatus.setImageResource(R.drawable.icn_payed);
                    resource = R.drawable.icn_payed;
                } else if (order.getStatus().equals("completed") || order.getStatus().equals("rated")) {
                    txtReserved.setVisibility(View.GONE);
                    resource = R.drawable.icn_checkmark;

                }else {
                    txtReserved.setVisibility(View.VISIBLE);
                    txtReserved.setText(order.getStatus());
                    resource = -1;
                }
            } else {
                txtReserved.setVisibility(View.GONE);
                resource = -1;
            }

            // Both visibilities are set each time because a recycled row may still show the
            // previous order's icon.
            if (resource == -1){
                imgStatus.setVisibility(View.GONE);
            } else {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(resource);
            }
            // The application object is cast to EasyCourier to get the shared Roboto Regular
            // typeface, so the context must belong to that application.
            txtReserved.setTypeface( ((EasyCourier) context.getApplicationContext()).getRobotoRegular());
            txtLocation.setTypeface( ((EasyCourier) context.getApplicationContext()).getRobotoRegular());

        }
    }


    /**
     * Row holder for grouped orders: fetches the group's orders and shows them in a nested
     * ListView through a ParcelListAdapterGroup.
     */
    static class ViewHolder  extends BaseHolder
    {
        @InjectView(R.id.listDeliverGroup)
        ListView listDeliverGroup;
        /**
         * Null until the group request succeeds for the bound order; getView sets it back to null
         * when the holder gets a different order, which makes setContent fetch again.
         */
        ParcelListAdapterGroup adapter;
        Context context;
        ApiService apiService;
        BaseFragment baseFragment;

        ViewHolder(Context context, BaseFragment baseFragment, View root, ApiService apiService, OrderWrapperVI.OrdersEntity ordersEntity) {
            super(context, root, apiService, ordersEntity);
            this.baseFragment = baseFragment;
            this.apiService = apiService;
            this.context = context;
            ButterKnife.inject(this, root);

        }

        void setAdapter(ParcelListAdapterGroup adapter)
        {
            this.adapter = adapter;
        }

        ParcelListAdapterGroup getAdapter()
        {
            return adapter;
        }
        public void setContent()
        {
            // The group is requested once per order bound to this holder; until it comes, the
            // list shows no orders.
            if(adapter==null) {
               listDeliverGroup.setAdapter(null);
               // The request is asynchronous: setContent returns at once and the callbacks fill
               // the list later.
               apiService.showOrderByGroupId(order.getGroup_id()).enqueue(new Callback<OrderWrapperVI>() {
                   @Override
                   public void onResponse(Call<OrderWrapperVI> call, Response<OrderWrapperVI> response) {
                       // A null result from getErrorRespone means the response is usable;
                       // otherwise adapter stays null, so the next setContent for this holder
                       // sends the request again.
                       if (baseFragment.getErrorRespone(response) == null) {
                           adapter = new ParcelListAdapterGroup(context, response.body().getOrders());
                           listDeliverGroup.setAdapter(adapter);
                       }
                   }

                   @Override
                   public void onFailure(Call<OrderWrapperVI> call, Throwable t) {
                       // On a network failure the adapter also stays null and the nested list
                       // stays empty.
                       baseFragment.logRetrofitError(t);
                   }
               });
            }

        }
    }
}

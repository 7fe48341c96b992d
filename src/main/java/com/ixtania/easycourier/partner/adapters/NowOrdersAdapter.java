/*
 * Feeds a RecyclerView list of open orders. Each row shows a short order number, courier earnings,
 * pickup and drop-off addresses, distance, item counts and, for scheduled orders, a start time.
 * The dataset also holds a sentinel footer entity, which appendOrder and setOrder keep at the end.
 * getItemViewType marks the last position as the footer, so that row's holder comes from the base
 * class. Tapping a row hands its order to the ItemClickListener's onAcceptClick. appendOrder and
 * setOrder do not notify the RecyclerView of changes, but clear does.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.fragments.neworders.ItemClickListener;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.List;

public class NowOrdersAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    public final static int FROM_ORDERS = 1;
    public final static int FROM_SEARCH = 2;
    private List<OrderWrapperVI.OrdersEntity> mDataset;
    private ItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Sentinel entity standing for the footer row; appendOrder removes and re-adds this same
     * instance, so it always ends up last.
     */
    OrderWrapperVI.OrdersEntity footer;

    public NowOrdersAdapter(Context mContext, List<OrderWrapperVI.OrdersEntity> list
            , ItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.mDataset = list;
        this.mItemClickListener = itemClickListener;
        footer = new OrderWrapperVI.OrdersEntity();
        footer.setId("-1001");
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public NowOrderViewHolder onCreateViewHolder(ViewGroup parent) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_new_orders, parent, false);
        return new NowOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer's holder is not a NowOrderViewHolder, so the footer row is never bound to
        // order data.
        if (holder instanceof NowOrderViewHolder) {
            NowOrderViewHolder viewHolder = (NowOrderViewHolder) holder;
            OrderWrapperVI.OrdersEntity model = mDataset.get(position);
            setDataSet(viewHolder, model, position);
        }
   }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Only the last position reports the footer type, so only that row gets a holder from the
        // base class; every other row inflates the order layout.
        if (viewType == VIEW_TYPES.FOOTER) {
            vh = super.onCreateViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_orders, parent, false);
            vh = new NowOrderViewHolder(view);
        }

        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        // This count includes the footer entity, because it lives in mDataset, so the footer sits
        // at the last index that getItemViewType checks.
        return getItemCount();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void setDataSet(NowOrderViewHolder vh, final OrderWrapperVI.OrdersEntity model, int position) {

        // Shows only the last six characters of the id, e.g. id "5f3a9c12ab34" gives "12ab34"; an
        // id shorter than six characters makes substring throw.
        vh.orderId.setText(mContext.getResources().getString(R.string.order_id_1) + " - " + model.getId().substring(model.getId().length() - 6, model.getId().length()));
        vh.tvPrice.setText(model.getFormatted_courier_earnings());
        if(model.getFrom() != null){
            vh.tvFrom.setText(model.getFrom().getFull_address());
        }
        // More than one item takes priority over the order's own destination. With exactly one
        // item and no order destination, the model is marked SINGLE while binding and the item's
        // address is shown.
        if (model.getItems() != null && model.getItems().size() > 1) {
            vh.tvTo.setText(Html.fromHtml(mContext.getString(R.string.multi_receivers)));
        } else if (model.getTo() != null){
            vh.tvTo.setText(model.getTo().getFull_address());
        } else if (model.getItems() != null && model.getItems().size() == 1){
            model.setOrder_type(OrderWrapperVI.OrdersEntity.SINGLE);
            vh.tvTo.setText(model.getItems().get(0).getTo().getFullAddress());
        }
        vh.tvDistance.setText(model.getTotal_distance() + " " + "km");

        // Parts are joined with ", ", with singular or plural labels chosen by count, e.g. boxes
        // 2, letters 0, luggage 1 builds ", 2 <boxs>, 1 <luggage>" before trimming.
        String items = "";
        if (model.getBoxes() > 0) {
            String box;
            if (model.getBoxes() > 1)
                box = mContext.getString(R.string.boxs);
            else
                box = mContext.getString(R.string.box);
            items += ", " + model.getBoxes() + " " + box;
        }

        if (model.getLetters() > 0) {
            String letter;
            if (model.getLetters() > 1)
                letter = mContext.getString(R.string.letters);
            else
                letter = mContext.getString(R.string.letter);
            items += ", " + model.getLetters() + " " + letter;
        }

        if (model.getLuggage() > 0) {
            String luggage;
            if (model.getLuggage() > 1)
                luggage = mContext.getString(R.string.luggages);
            else
                luggage = mContext.getString(R.string.luggage);
            items += ", " + model.getLuggage() + " " + luggage;
        }
        // Every part starts with ", ", so only the leading separator needs cutting; if all three
        // counts are zero, the text is left empty.
        if (items.startsWith(", "))
            items = items.substring(2, items.length());

        vh.tvItems.setText(items);

        // A new listener is attached on every bind, so a recycled row reports the model it now
        // shows rather than an earlier one.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onAcceptClick(model);
            }
        });

        // Needs a non-null start type. Only "scheduled" orders show the when row, and the else
        // branch hides it again on recycled rows.
        if(model.getStart_type().equals("scheduled")){
            vh.tvWhen.setText(model.getStart_atAsString());
            vh.lnWhen.setVisibility(View.VISIBLE);
        }else{
            vh.lnWhen.setVisibility(View.GONE);
        }

        // Shades rows by position: even positions are white and odd positions are tab_gray.
        if(position % 2 == 0){
            vh.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            vh.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.tab_gray));
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Removes the footer, adds the new page unless every order in it is already present, then puts
     * the footer back at the end. For example, [a, b, footer] plus [c] becomes [a, b, c, footer].
     * A page that only partly overlaps is added whole.
     */
    public void appendOrder(List<OrderWrapperVI.OrdersEntity> _mOrderList) {
        mDataset.remove(footer);
        if (!mDataset.containsAll(_mOrderList))
            mDataset.addAll(_mOrderList);

        mDataset.add(footer);
    }

    /**
     * Takes the caller's list itself rather than a copy, so later appendOrder and clear calls
     * change that list. The footer is appended only if the list does not already contain it.
     */
    public void setOrder(List<OrderWrapperVI.OrdersEntity> _mOrderList) {
        mDataset = _mOrderList;

        if (!mDataset.contains(footer))
            mDataset.add(footer);
    }

    /**
     * This also removes the footer; the next appendOrder or setOrder adds it back.
     */
    public void clear() {
        if (mDataset != null) {
            mDataset.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With [a, b, footer] the count is 3, so position 2 is the footer; an empty list gives -1,
        // and no position matches.
        final int lastItem = getAdapterItemCount() - 1;
        if (position == lastItem) {
            return VIEW_TYPES.FOOTER;
        } else {
            return VIEW_TYPES.NORMAL;
        }
    }


    /**
     * The view injector fills these fields in the constructor. Each one is optional, so a field
     * whose ID is missing from the layout stays null.
     */
    public class NowOrderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.surface_view)
        @Optional
        LinearLayout rootView;

        @InjectView(R.id.order_id)
        @Optional
        TextView orderId;

        @InjectView(R.id.item_tv_from)
        @Optional
        TextView tvFrom;

        @InjectView(R.id.item_tv_when)
        @Optional
        TextView tvWhen;

        @InjectView(R.id.lnWhen)
        @Optional
        LinearLayout lnWhen;

        @InjectView(R.id.order_price)
        @Optional
        TextView tvPrice;

        @InjectView(R.id.item_tv_to)
        @Optional
        TextView tvTo;

        @InjectView(R.id.item_tv_distance)
        @Optional
        TextView tvDistance;

        @InjectView(R.id.tv_items)
        @Optional
        TextView tvItems;

        public NowOrderViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}

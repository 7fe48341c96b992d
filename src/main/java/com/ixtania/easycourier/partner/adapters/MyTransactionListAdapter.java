/*
 * Shows a list of transactions in a RecyclerView, each row showing a title, an amount and a
 * formatted creation time. The context used for colors is captured when view holders are created,
 * so binding always happens after at least one creation. appendOrder and clear change the list
 * passed to the constructor in place and then refresh the whole view.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.utils.Utils;
import com.ixtania.easycourier.partner.view.RecyclerViewClickListener;
import com.ixtania.easycourier.partner.wrappers.TransactionResp;

import java.util.List;

public class MyTransactionListAdapter extends RecyclerView.Adapter<ViewHolder3> {

    private List<TransactionResp> mOrderList;
    private RecyclerViewClickListener mRecyclerClickListener;
    private Context mContext;

    public MyTransactionListAdapter(List<TransactionResp> orderListResps) {
        this.mOrderList = orderListResps;
    }

    public List<TransactionResp> getOrderList() {
        return mOrderList;
    }

    public void setRecyclerListListener(RecyclerViewClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public ViewHolder3 onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_transaction, viewGroup, false);
        // Stored here because onBindViewHolder needs resources to pick the amount color.
        mContext = viewGroup.getContext();
        // The click listener is handed over when the holder is created, so setRecyclerListListener
        // must be called before the rows are first laid out to take effect.
        return new ViewHolder3(view, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder3 viewHolder, int i) {
        TransactionResp orderListResp = mOrderList.get(i);
        viewHolder.txtTitle.setText(orderListResp.getTitle());
        // A formatted amount containing a minus sign, such as "-5.00", is shown in red; any other
        // amount, including null, is shown in blue.
        if (orderListResp.getFormatted_amount() != null && orderListResp.getFormatted_amount().contains("-")) {
            viewHolder.txtAmount.setTextColor(mContext.getResources().getColor(R.color.crimson_red));
        } else {
            viewHolder.txtAmount.setTextColor(mContext.getResources().getColor(R.color.md_material_blue_800));
        }
        viewHolder.txtAmount.setText(orderListResp.getFormatted_amount());
        viewHolder.txtTime.setText(Utils.dateFromMilliseconds(orderListResp.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return mOrderList.size();
    }

    public void appendOrder(List<TransactionResp> _mOrderList) {
        this.mOrderList.addAll(_mOrderList);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mOrderList.clear();
        notifyDataSetChanged();
    }

}

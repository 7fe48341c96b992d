/*
 * Fills a plain ListView with the courier's parcels, each row showing a formatted destination line
 * and a localized status. getView reuses recycled rows through the ViewHolder kept in the row tag.
 * appendOrder and clear change the list given to the constructor and refresh the view.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.utils.StringUtils;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.List;

public class ParcelsListAdapter extends BaseAdapter {

    private List<OrderWrapperVI.OrdersEntity> items;
    private Context context;

    static class ViewHolder {
        TextView txtReserved;
        TextView txtLocation;
        ImageView imgStatus;

    }

    /**
     * Keeps the caller's list without copying it, so appendOrder and clear also change the
     * caller's list.
     */
    public ParcelsListAdapter(Context context, List<OrderWrapperVI.OrdersEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderWrapperVI.OrdersEntity entity = items.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_parcel, parent, false);
            holder = new ViewHolder();
            holder.txtReserved = (TextView) convertView.findViewById(R.id.txtReserved);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // The order's own destination comes first, then a single item's destination, then the
        // multi-receiver text. A null met deeper in the chain, such as an item without a
        // destination, is caught here and blanks the location.
        try{
            if (entity.getTo() != null){
                holder.txtLocation.setText(Html.fromHtml(String.format(context.getString(R.string.my_parcel_to_single)
                        , entity.getTo().getFull_address())));
            } else if (entity.getItems() != null && entity.getItems().size() == 1){
                holder.txtLocation.setText(Html.fromHtml(String.format(context.getString(R.string.my_parcel_to_single)
                        , entity.getItems().get(0).getTo().getFullAddress())));
            } else if (entity.getItems() != null && entity.getItems().size() > 1){
                // The multi-receiver string is passed through format with no arguments before HTML
                // parsing.
                holder.txtLocation.setText(Html.fromHtml(String.format(context.getString(R.string.multi_receivers))));
            } else {
                holder.txtLocation.setText("");
            }
        } catch (NullPointerException e){
            holder.txtLocation.setText("");
        }

        // Set on every bind, so a recycled row always shows the status of its current order.
        StringUtils.setText(holder.txtReserved, entity.getLocalizeStatus());


        return convertView;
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
     * Appends without checking for duplicates, so adding the same page twice shows its orders
     * twice.
     */
    public void appendOrder(List<OrderWrapperVI.OrdersEntity> _mOrderList) {
        items.addAll(_mOrderList);
        notifyDataSetChanged();
    }

    public void clear() {
            items.clear();
            notifyDataSetChanged();
    }
}

/*
 * Fills a plain ListView with parcel rows, each showing a destination route, a status label and a
 * status icon. getView reuses a recycled row through the ViewHolder stored in its tag and then
 * maps the order's status string to label and icon visibility. Each bind also applies the
 * application's Roboto regular typeface to both text views.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.utils.StringUtils;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

import java.util.List;

public class ParcelListAdapterGroup extends BaseAdapter {

    private List<OrderWrapperVI.OrdersEntity> items;
    private Context context;

    /**
     * Caches the row's view lookups; it is stored as the row's tag so findViewById runs only when
     * a row is first inflated.
     */
    static class ViewHolder {
        TextView txtReserved;
        TextView txtLocation;
        ImageView imgStatus;

    }

    public ParcelListAdapterGroup(Context context, List<OrderWrapperVI.OrdersEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderWrapperVI.OrdersEntity entity = items.get(position);
        ViewHolder holder;
        // -1 means "no icon"; a status branch that picks an icon replaces it, and the check below
        // hides the image while it stays -1.
        int resId = -1;

        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // built; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_parcel, parent, false);
            holder = new ViewHolder();
            holder.txtReserved = (TextView) convertView.findViewById(R.id.txtReserved);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Clears the text when there is no destination, so a recycled row does not keep the old
        // route.
        if (entity.getTo() != null)
            StringUtils.setText(holder.txtLocation, entity.getTo().getRoute());
        else
            holder.txtLocation.setText("");


        // A null status hides the label, so a recycled row does not keep the previous row's one.
        if (entity.getStatus() != null) {
            // "reserved" shows the localized reserved label without an icon, "picked_up" shows the
            // verify icon, "delivered" the payed icon, and "completed" or "rated" the checkmark.
            // Any other status is shown as raw label text with no icon, e.g. "rated" gives a
            // hidden label and the checkmark.
            if (entity.getStatus().equals("reserved")) {
                holder.txtReserved.setVisibility(View.VISIBLE);
                holder.txtReserved.setText(R.string.status_reserved);
            } else if (entity.getStatus().equals("picked_up")) {
                holder.txtReserved.setVisibility(View.GONE);
                resId = R.drawable.icn_verify;
            } else if (entity.getStatus().equals("delivered")) {
                holder.imgStatus.setVisibility(View.VISIBLE);
                holder.txtReserved.setVisibility(View.GONE);
                holder.imgStatus.setImageResource(R.drawable.icn_payed);
                resId = R.drawable.icn_payed;
            } else if (entity.getStatus().equals("completed") || entity.getStatus().equals("rated")) {
                holder.txtReserved.setVisibility(View.GONE);
                resId = R.drawable.icn_checkmark;
            } else {
                holder.txtReserved.setVisibility(View.VISIBLE);
                StringUtils.setText(holder.txtReserved, entity.getStatus());
            }
        } else
            holder.txtReserved.setVisibility(View.GONE);

        if (resId == -1)
            holder.imgStatus.setVisibility(View.GONE);
        else {
            holder.imgStatus.setVisibility(View.VISIBLE);
            holder.imgStatus.setImageResource(resId);
        }


        // Requires the application object to be an EasyCourier; any other application class makes
        // this cast throw.
        holder.txtReserved.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoRegular());
        holder.txtLocation.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoRegular());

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
}

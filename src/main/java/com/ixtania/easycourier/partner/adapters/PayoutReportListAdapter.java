/*
 * Lists the orders of a payout report, one row each with the order id, the courier's earnings and
 * the fee, both amounts followed by the single currency given to the constructor. Each row's three
 * TextViews are looked up once, when its layout is inflated, and kept in a ViewHolder tag, so a
 * recycled row only has its text and typeface set again.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.models.response.PayoutResponse;
import com.ixtania.easycourier.partner.utils.StringUtils;

import java.util.List;

public class PayoutReportListAdapter extends BaseAdapter {

    private Context context;
    private List<PayoutResponse.CashBean.OrdersBean> parcels;
    private String currency;

    public PayoutReportListAdapter(Context context, List<PayoutResponse.CashBean.OrdersBean> parcels, String currency) {
        this.context = context;
        this.parcels = parcels;
        this.currency = currency;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PayoutResponse.CashBean.OrdersBean parcel = parcels.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_payout, parent, false);
            viewHolder.txtOrderId = (TextView) convertView.findViewById(R.id.txtOrderId);
            viewHolder.txtEarnings = (TextView) convertView.findViewById(R.id.txtEarnings);
            viewHolder.txtEzyFee = (TextView) convertView.findViewById(R.id.txtEzyFee);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StringUtils.setText(viewHolder.txtOrderId, parcel.getId());
        // With a formatted earnings value of "12.50" and currency "EUR" the text is "12.50 EUR";
        // the leading empty string makes the whole expression string concatenation.
        StringUtils.setText(viewHolder.txtEarnings, "" + parcel.getFormatted_courier_earnings() + " " + currency);
        StringUtils.setText(viewHolder.txtEzyFee, "" + parcel.getFormatted_our_fee() + " " + currency);

        // The typeface comes from the application object, so the context must belong to the
        // EasyCourier application.
        viewHolder.txtOrderId.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoRegular());
        viewHolder.txtEarnings.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoRegular());
        viewHolder.txtEzyFee.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoRegular());

        return convertView;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows; getItem has no such check and
        // relies on the list asking only for positions below this count.
        return parcels == null ? 0 : parcels.size();
    }


    @Override
    public PayoutResponse.CashBean.OrdersBean getItem(int position) {
        return parcels.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    static class ViewHolder {
        TextView txtOrderId;
        TextView txtEarnings;
        TextView txtEzyFee;
    }
}

/*
 * Holds a transaction row's three text views and reports a tap on the row to the listener together
 * with the row's position in the adapter and its coordinates.
 */
package com.ixtania.easycourier.partner.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.view.RecyclerViewClickListener;

/**
 * Row of the transaction list (row_item_transaction); a tap is passed on with its position.
 */
public class ViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView txtTitle;
    TextView txtAmount;
    TextView txtTime;
    private final RecyclerViewClickListener listener;

    public ViewHolder3(View itemView, RecyclerViewClickListener listener) {
        super(itemView);
        this.listener = listener;
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps on the row do nothing.
        if (listener != null) {
            // getAdapterPosition is NO_POSITION (-1) while the row is being removed or rebound, so
            // the listener must check for it. The coordinates are the row's position inside its
            // parent, not where the finger touched.
            listener.onClick(v, getAdapterPosition(), v.getX(), v.getY());
        }
    }
}

package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.partner.service.ApiService;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

/**
 * Base for views bound to one order; ButterKnife fills annotated fields from the given view, so
 * subclasses declare their views as fields.
 */
public class BaseHolder {
    Context context;
    ApiService apiService;
    public OrderWrapperVI.OrdersEntity order;

    /**
     * At initialization phase, call {@link ButterKnife#inject(Object, View)} and pass
     * this instance of {@link BaseHolder} as the first arguemnt.
     */
    public BaseHolder(Context context, View view, OrderWrapperVI.OrdersEntity order) {
        this.order = order;
        this.context = context;
        ButterKnife.inject(this, view);
    }

    /**
     * Same as the other constructor but also keeps an ApiService for holders that make calls.
     */
    public BaseHolder(Context context, View view, ApiService apiService, OrderWrapperVI.OrdersEntity order) {
        this.context = context;
        this.apiService = apiService;
        this.order = order;
        ButterKnife.inject(this, view);
    }

    /**
     * Bind your data to the ViewHolder (class) here.
     */
    public void setContent() {
    }
}

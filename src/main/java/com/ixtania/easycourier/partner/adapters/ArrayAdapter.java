package com.ixtania.easycourier.partner.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses create and bind the rows.
 */
public abstract class ArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> objects;

    public ArrayAdapter(List<T> objects) {
        // Held by reference, not copied; changes to the caller's list show after a notify call.
        this.objects = objects;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}

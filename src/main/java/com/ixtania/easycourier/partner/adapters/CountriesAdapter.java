/*
 * Fills spinners with countries. The base adapter binds each row's text, and both row kinds are
 * then given the country's name.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtania.easycourier.partner.models.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter showing each country by name; a null list shows no rows.
 */
public class CountriesAdapter extends ArrayAdapter<Country> {

    public CountriesAdapter(Context context, List<Country> countries) {
        // A null list is swapped for an empty one, so getCount is 0 and the spinner shows no rows
        // instead of throwing.
        super(context, android.R.layout.simple_spinner_item, countries != null ? countries : new ArrayList<Country>());
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Assumes both android.R spinner layouts are a single TextView. It overwrites the text the
     * base adapter bound from the item's toString with the country's name.
     */
    private View setName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}

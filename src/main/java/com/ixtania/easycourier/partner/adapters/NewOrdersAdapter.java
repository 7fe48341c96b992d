/*
 * Provides the two tabs of the new orders pager: position 0 builds a NowOrdersFragment and
 * position 1 a LaterOrdersFragment. Tab titles come from string resources through the
 * application-wide context and are upper-cased. The page count is the size of the titles list, so
 * the titles' order must match the cases in getItem.
 */
package com.ixtania.easycourier.partner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.fragments.neworders.BaseNewOrderFragmentFragment;
import com.ixtania.easycourier.partner.fragments.neworders.LaterOrdersFragment;
import com.ixtania.easycourier.partner.fragments.neworders.NowOrdersFragment;

import java.util.ArrayList;
import java.util.List;

public class NewOrdersAdapter extends FragmentPagerAdapter {

    private List<String> TITLES = new ArrayList<String>();

    public NewOrdersAdapter(FragmentManager fm) {
        super(fm);

        // Needs EasyCourier.context to be set before this adapter is created.
        TITLES.add(EasyCourier.context.getString(R.string.now).toUpperCase());
        TITLES.add(EasyCourier.context.getString(R.string.later).toUpperCase());
    }

    @Override
    public Fragment getItem(int position) {
        BaseNewOrderFragmentFragment newOrderFragment = null;
        // Any position other than 0 or 1 falls through and returns null; getCount keeps the pager
        // within these two.
        switch (position) {
            case 0:
                newOrderFragment = new NowOrdersFragment();
                break;
            case 1:
                newOrderFragment = new LaterOrdersFragment();
                break;
        }
        return newOrderFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES.get(position);
    }

    @Override
    public int getCount() {
        return TITLES.size();
    }
}

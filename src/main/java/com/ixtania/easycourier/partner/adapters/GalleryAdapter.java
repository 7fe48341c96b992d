/*
 * Serves one GalleryFragment page per image URL, passing the page index under "position" and the
 * URL under "imageUrl" in the fragment's arguments bundle; a null URL list yields zero pages.
 */
package com.ixtania.easycourier.partner.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtania.easycourier.partner.fragments.GalleryFragment;

import java.util.List;

public class GalleryAdapter extends FragmentPagerAdapter {

    private List<String> imageUrls;

    public GalleryAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    /**
     * Builds a new fragment on each call; the pager uses getCount to limit which indexes it asks
     * for here.
     */
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new GalleryFragment();
        Bundle args = new Bundle();

        args.putInt("position", i);
        args.putString("imageUrl",  imageUrls.get(i));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }
}

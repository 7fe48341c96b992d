package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtania.easycourier.partner.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One page of the gallery: the image from the "imageUrl" argument (a web URL or a local file
 * path), described by its 1-based "position".
 */
public class GalleryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Arguments must be set; the stored position is 0-based, so position 0 is described as
        // image 1.
        imageView.setContentDescription(getString(R.string.gallery_image, getArguments().getInt("position") + 1));
        String imageUrl = getArguments().getString("imageUrl");
        // A leading "/" marks a local file path, loaded as a File; anything else, null included,
        // goes to Picasso as a string.
        if (imageUrl != null && imageUrl.startsWith("/")) {
            Picasso.with(getActivity()).load(new File(imageUrl)).into(imageView);
        } else {
            Picasso.with(getActivity()).load(imageUrl).into(imageView);
        }
        return imageView;
    }
}

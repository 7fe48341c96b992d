/*
 * Backs a grid of image thumbnails in which an empty-string entry stands for an "add photo" tile.
 * The first two constructors and clearImages append that entry at the end of the list, and
 * addImage inserts new paths at index 0 so the tile stays last. getImagePaths strips that trailing
 * entry unless the adapter was built with withoutAdd, and getView draws either the add drawable or
 * a center-cropped thumbnail loaded through Picasso.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.partner.R;

import java.util.ArrayList;
import java.util.List;

public class GridImagesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> imagePaths;
    private Context context;
    /**
     * Set only by the three-argument constructor; when true the list is treated as having no
     * trailing add tile.
     */
    private boolean withoutAdd = false;


    public GridImagesAdapter(Context context) {
        this.context = context;
        imagePaths = new ArrayList<String>();
        imagePaths.add("");

        inflater = LayoutInflater.from(context);
    }

    public GridImagesAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        if (this.imagePaths == null)
            this.imagePaths = new ArrayList<String>();
        // Appends the add tile to the caller's list itself when one is given, so the caller sees
        // the extra entry.
        this.imagePaths.add("");

        inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the other constructors, keeps the list exactly as passed, without the add tile.
     */
    public GridImagesAdapter(Context context, List<String> imagePaths, boolean withoutAdd) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.withoutAdd = withoutAdd;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        String imagePath = imagePaths.get(i);

        if (view == null) {
            view = inflater.inflate(R.layout.grid_item_image, viewGroup, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view
                    .findViewById(R.id.imageView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The empty path marks the add tile, which is loaded with the memory cache skipped.
        if (imagePath.equals("")) {
            Picasso.with(context).load(R.drawable.btn_add_photo).skipMemoryCache().into(holder.imageView);
        } else {
            Picasso.with(context).load(imagePath)
                    .resizeDimen(R.dimen.thumbnail_img_size, R.dimen.thumbnail_img_size)
                    .centerCrop()
                    .into(holder.imageView);
        }

        return view;
    }

    public void clearImages(List<String> images) {
        if (imagePaths == null)
            imagePaths = new ArrayList<String>();

        imagePaths.clear();

        if (images != null) {
            for (String str : images) {
                imagePaths.add("file://" + str);
            }
        }
        imagePaths.add("");
        notifyDataSetChanged();
    }

    public void clearImagesWithoutAdd(List<String> images) {
        if (imagePaths == null)
            imagePaths = new ArrayList<String>();

        imagePaths.clear();

        if (images != null) {
            for (String str : images) {
                imagePaths.add("file://" + str);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, dropping the last entry when the add tile is expected, so with ["x", ""] it
     * returns ["x"].
     */
    public List<String> getImagePaths() {
        List<String> imgPaths = new ArrayList<String>();
        if (withoutAdd) {
            for(int i = 0; i < imagePaths.size(); i++) {
                imgPaths.add(imagePaths.get(i));
            }
        } else {
            for(int i = 0; i < imagePaths.size() - 1; i++) {
                imgPaths.add(imagePaths.get(i));
            }
        }
        return imgPaths;
    }

    private void printImages() {
        for (String s : imagePaths) {
            Log.i("ImageAdapter", "Img: " + s);
        }
    }

    /**
     * Inserting at the front keeps the add tile in last place, which getImagePaths relies on when
     * it drops the final entry.
     */
    public void addImage(String imgPath) {
        imagePaths.add(0, imgPath);
        printImages();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        ImageView imageView;

    }
}

/*
 * Carries a list of ImagePath entries and a start index through a Parcel. writeToParcel writes
 * position and then the typed list, and the Parcel constructor reads them back in that order, so
 * the two must change together; CREATOR rebuilds instances for Android.
 */
package com.ixtania.easycourier.partner.models.BundleData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The images shown in the gallery and the index to open first.
 */
public class ImageBundle implements Parcelable {
    /**
     * Index into images; nothing here checks it against the list size.
     */
    private int position;
    private ArrayList<ImagePath> images;

    public ImageBundle() {
    }

    protected ImageBundle(Parcel in) {
        position = in.readInt();
        // A list written as null comes back as null.
        images = in.createTypedArrayList(ImagePath.CREATOR);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ImagePath> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImagePath> images) {
        this.images = images;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeTypedList(images);
    }

    public static final Creator<ImageBundle> CREATOR = new Creator<ImageBundle>() {
        public ImageBundle createFromParcel(Parcel source) {
            return new ImageBundle(source);
        }

        public ImageBundle[] newArray(int size) {
            return new ImageBundle[size];
        }
    };
}

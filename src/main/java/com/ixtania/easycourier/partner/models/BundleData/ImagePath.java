/*
 * Wraps one image URL so it can travel in ImageBundle's typed list; writeToParcel and the Parcel
 * constructor each handle the single url string, and CREATOR rebuilds instances. A null url
 * survives the round trip.
 */
package com.ixtania.easycourier.partner.models.BundleData;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagePath implements Parcelable {
    private String url;

    public ImagePath() {
    }

    protected ImagePath(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<ImagePath> CREATOR = new Creator<ImagePath>() {
        public ImagePath createFromParcel(Parcel source) {
            return new ImagePath(source);
        }

        public ImagePath[] newArray(int size) {
            return new ImagePath[size];
        }
    };
}

/*
 * Collects map search filters and turns them into a request parameter map through getSearchParams.
 * The filters are from and to coordinates, a minimum price, a centre point, parcel kinds and a
 * result limit. The class is Parcelable, so it can be passed between Android components, and
 * writeToParcel and the Parcel constructor must keep the same field order. Unset Double filters
 * stay null and are left out of the map, while the parcel kind flags are always sent as one joined
 * types string.
 */
package com.ixtania.easycourier.partner.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtania.easycourier.partner.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper class to pass parameters
 * when searching orders on the map.
 */
public class SearchWrapper implements Parcelable
{
    private static final long serialVersionUID = 1L;
    private Double from_lat;
    private Double from_lng;
    private Double to_lat;
    private Double to_lng;
    private Double min_price;
    /**
     * Set to 15 by the no-argument constructor and carried through the parcel.
     */
    private int  limit;
    private boolean letters;
    private boolean boxes;
    private boolean luggage;
    private Double lat;
    private Double lng;
    private int distance;

    public Double getLng ()
    {
        return lng;
    }

    /**
     * Takes a primitive double, so lng can be set only to a number here, never back to null.
     */
    public void setLng (double lng)
    {
        this.lng = lng;
    }

    public Double getLat ()
    {
        return lat;
    }

    public void setLat (double lat)
    {
        this.lat = lat;
    }

    public int getDistance ()
    {
        return distance;
    }

    public void setDistance (int distance)
    {
        this.distance = distance;
    }

    public SearchWrapper ()
    {
        this.limit = 15;
    }

    /**
     * Builds a new HashMap on each call. Example: with only lat 1.5, lng 2.5 and letters true set,
     * the map holds order[lat] 1.5, order[lng] 2.5, order[distance] 30, types from
     * getFormatedTypes and sort_by created_at, with no from_, to_ or min_price keys.
     */
    public Map<String, Object> getSearchParams()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        if (from_lat != null)
            map.put("from_lat", from_lat);
        if (from_lng != null)
            map.put("from_lng", from_lng);
        if (to_lat != null)
            map.put("to_lat", to_lat);
        if (to_lng != null)
            map.put("to_lng", to_lng);
        if (min_price != null)
            map.put("min_price", min_price);
        // Both coordinates are required; a lat without an lng adds neither key.
        if (lat !=null && lng !=null) {
            map.put("order[lat]", lat);
            map.put("order[lng]", lng);
        }
        // The distance sent is always the constant 30.
        map.put("order[distance]", 30);
        map.put("types", getFormatedTypes());
        map.put("sort_by", "created_at");
        return map;
    }

    private String getFormatedTypes()
    {
        // Each selected kind appends a plus and its name in a fixed order. For example, letters
        // and luggage give +letter+luggage before the result goes to
        // StringUtils.removePlusSignAtBeginning; with no kind selected the string stays empty.
        String types = "";
        if (letters)
            types += "+letter";
        if (boxes)
            types += "+box";
        if (luggage)
            types += "+luggage";

        return StringUtils.removePlusSignAtBeginning(types);
    }

    /**
     * Auto-unboxes the Double field, so it throws NullPointerException when from_lat was never
     * set; the same holds for the other from and to getters.
     */
    public double getFrom_lat()
    {
        return from_lat;
    }

    public void setFrom_lat(Double from_lat)
    {
        this.from_lat = from_lat;
    }

    public double getFrom_lng()
    {
        return from_lng;
    }

    public void setFrom_lng(Double from_lng)
    {
        this.from_lng = from_lng;
    }

    public double getTo_lat()
    {
        return to_lat;
    }

    public void setTo_lat(Double to_lat)
    {
        this.to_lat = to_lat;
    }

    public double getTo_lng()
    {
        return to_lng;
    }

    public void setTo_lng(Double to_lng)
    {
        this.to_lng = to_lng;
    }

    public Double getMin_price()
    {
        return min_price;
    }

    public void setMin_price(Double min_price)
    {
        this.min_price = min_price;
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public boolean isLetters()
    {
        return letters;
    }

    public void setLetters(boolean letters)
    {
        this.letters = letters;
    }

    public boolean isBoxes()
    {
        return boxes;
    }

    public void setBoxes(boolean boxes)
    {
        this.boxes = boxes;
    }

    public boolean isLuggage()
    {
        return luggage;
    }

    public void setLuggage(boolean luggage)
    {
        this.luggage = luggage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the reads in the Parcel constructor exactly; distance is not
     * written and is lost.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so a null Double comes back as null
        // after the round trip.
        dest.writeValue(this.from_lat);
        dest.writeValue(this.from_lng);
        dest.writeValue(this.to_lat);
        dest.writeValue(this.to_lng);
        dest.writeValue(this.min_price);
        dest.writeInt(this.limit);
        // Each boolean is written as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(letters ? (byte) 1 : (byte) 0);
        dest.writeByte(boxes ? (byte) 1 : (byte) 0);
        dest.writeByte(luggage ? (byte) 1 : (byte) 0);
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
    }

    protected SearchWrapper(Parcel in) {
        this.from_lat = (Double) in.readValue(Double.class.getClassLoader());
        this.from_lng = (Double) in.readValue(Double.class.getClassLoader());
        this.to_lat = (Double) in.readValue(Double.class.getClassLoader());
        this.to_lng = (Double) in.readValue(Double.class.getClassLoader());
        this.min_price = (Double) in.readValue(Double.class.getClassLoader());
        this.limit = in.readInt();
        this.letters = in.readByte() != 0;
        this.boxes = in.readByte() != 0;
        this.luggage = in.readByte() != 0;
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to create typed
     * arrays.
     */
    public static final Creator<SearchWrapper> CREATOR = new Creator<SearchWrapper>() {
        @Override
        public SearchWrapper createFromParcel(Parcel source) {
            return new SearchWrapper(source);
        }

        @Override
        public SearchWrapper[] newArray(int size) {
            return new SearchWrapper[size];
        }
    };
}

/*
 * Holds map coordinates for an orders query and turns them into request parameter maps: the bounds
 * map carries the north-east and south-west corners, the radius map a centre and a distance.
 */
package com.ixtania.easycourier.partner.wrappers;

import java.util.HashMap;
import java.util.Map;

/**
 * Query for orders inside a map box (getByBounds) or around a point (getByRadius).
 */
public class NearbyOrdersRequestWrapper {
    private double ne_lat;
    private double ne_lng;
    private double sw_lat;
    private double sw_lng;
    private double lat;
    private double lng;
    /**
     * Unset fields stay 0, so a corner or centre that was never set is sent as 0.0.
     */
    private double distance;

    public void setNe_lat(double ne_lat) {
        this.ne_lat = ne_lat;
    }

    public void setNe_lng(double ne_lng) {
        this.ne_lng = ne_lng;
    }

    public void setSw_lat(double sw_lat) {
        this.sw_lat = sw_lat;
    }

    public void setSw_lng(double sw_lng) {
        this.sw_lng = sw_lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Map<String, Object> getByBounds() {
        // Each call builds a new map, so a caller's changes to it do not affect later calls.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ne_lat", ne_lat);
        map.put("ne_lng", ne_lng);
        map.put("sw_lat", sw_lat);
        map.put("sw_lng", sw_lng);
        return map;
    }

    /**
     * Same keys as SearchWrapper's centre point.
     */
    public Map<String, Object> getByRadius() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Keys are wrapped as order[...], unlike the flat keys of getByBounds.
        map.put("order[lat]", lat);
        map.put("order[lng]", lng);
        map.put("order[distance]", distance);
        return map;
    }
}

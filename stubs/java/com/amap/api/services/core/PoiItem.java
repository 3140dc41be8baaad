/*
 * Stand-in for the AMap search SDK's PoiItem (not served by any registry):
 * one place found by PoiSearch - its title, type and position.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String typeDes;
    private final LatLonPoint point;

    public PoiItem(String title, String typeDes, LatLonPoint point) {
        this.title = title;
        this.typeDes = typeDes;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}

/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK; a plain replacement):
 * a marker that GoogleMap.addMarker put on the map, with its id ("m0", "m1", ... in the order the
 * map added them), position, title, snippet, icon and tag. getIcon() is a stand-in extra.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mId;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private Object mTag;
    private boolean mInfoWindowShown;

    public Marker(String id, MarkerOptions options) {
        mId = id;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** The marker's icon (stand-in extra). */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}

/*
 * Stand-in for com.google.android.gms.maps.model.Circle (Google Maps SDK; a plain replacement):
 * a circle that GoogleMap.addCircle put on the map. isRemoved() is a stand-in extra that the map
 * reads to leave removed circles out.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions mOptions;
    private boolean mRemoved;

    public Circle(CircleOptions options) {
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.getCenter();
    }

    public double getRadius() {
        return mOptions.getRadius();
    }

    public float getStrokeWidth() {
        return mOptions.getStrokeWidth();
    }

    public int getFillColor() {
        return mOptions.getFillColor();
    }

    public int getStrokeColor() {
        return mOptions.getStrokeColor();
    }

    /** Takes the circle off the map. */
    public void remove() {
        mRemoved = true;
    }

    /** Whether remove() was called (stand-in extra). */
    public boolean isRemoved() {
        return mRemoved;
    }
}

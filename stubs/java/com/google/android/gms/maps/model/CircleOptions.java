/*
 * Stand-in for com.google.android.gms.maps.model.CircleOptions (Google Maps SDK; a plain
 * replacement): what GoogleMap.addCircle draws.
 */
package com.google.android.gms.maps.model;

/**
 * Unlike the SDK, stroke width and stroke color default to 0 here, rather than 10 pixels and
 * black.
 */
public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private float mStrokeWidth;
    private int mFillColor;
    private int mStrokeColor;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }
}

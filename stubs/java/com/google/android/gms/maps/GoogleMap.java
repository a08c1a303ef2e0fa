/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK; a plain replacement, since
 * the real SDK draws nothing without the Google Play services app). It draws nothing either, but
 * keeps what the app puts on it: markers, circles, the camera position, the map type, the click
 * listeners and the info-window adapter. The getters marked "stand-in extra" let a test read them
 * (and fire a marker or map click through the stored listener).
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        /** True when the listener handled the click. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        /** The whole info window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private int mNextMarkerId;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private int mMapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        mMarkers.clear();
        for (Circle circle : mCircles) {
            circle.remove();
        }
        mCircles.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.mPosition;
    }

    /** Moves the camera at once; nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mPosition;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** The markers on the map, in the order they were added (stand-in extra). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /** The circles on the map, in the order they were added (stand-in extra). */
    public List<Circle> getCircles() {
        List<Circle> circles = new ArrayList<>();
        for (Circle circle : mCircles) {
            if (!circle.isRemoved()) {
                circles.add(circle);
            }
        }
        return Collections.unmodifiableList(circles);
    }

    /** Stand-in extra. */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    /** Stand-in extra. */
    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    /** Stand-in extra. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }
}

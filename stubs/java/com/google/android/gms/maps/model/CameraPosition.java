/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Maps SDK; a plain
 * replacement): where the map's camera points, and its zoom.
 */
package com.google.android.gms.maps.model;

/**
 * Unlike the SDK's class, this keeps no tilt or bearing, and equals compares only identity.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {

        private LatLng mTarget;
        private float mZoom;

        public Builder target(LatLng location) {
            mTarget = location;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom);
        }
    }
}

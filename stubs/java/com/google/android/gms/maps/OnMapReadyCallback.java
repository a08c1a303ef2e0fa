/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK; a plain
 * replacement): told the GoogleMap once it is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK; a plain replacement):
 * a camera move made by CameraUpdateFactory, which GoogleMap.moveCamera/animateCamera apply.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}

/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps SDK; a plain replacement):
 * there is nothing to initialize, so it answers success.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

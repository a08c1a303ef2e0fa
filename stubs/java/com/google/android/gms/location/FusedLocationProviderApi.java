/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services
 * location; a plain replacement): LocationServices.FusedLocationApi, which answers from Android's
 * LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /** Passes each new fix to the listener until removeLocationUpdates. */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}

/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location; a
 * plain replacement, since the fused provider locates nothing without the Google Play services
 * app). FusedLocationApi answers from Android's LocationManager: requestLocationUpdates listens
 * to the GPS and network providers (those the device has) and passes on every fix they give; it
 * first passes on the newer of their last known locations, if there is one, as the fused provider
 * answers at once with a recent fix. Fixes arrive on the main thread.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.IdentityHashMap;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new LocationManagerFusedApi();

    private LocationServices() {
    }

    private static final class LocationManagerFusedApi implements FusedLocationProviderApi {

        private static final String[] PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

        private final Map<LocationListener, android.location.LocationListener> mForwarders =
                new IdentityHashMap<>();

        @Override
        @SuppressWarnings("MissingPermission")
        public synchronized void requestLocationUpdates(GoogleApiClient client,
                LocationRequest request, final LocationListener listener) {
            // A listener that asks again replaces its earlier request.
            removeLocationUpdates(client, listener);
            LocationManager locationManager = locationManager(client);
            final android.location.LocationListener forwarder = new Forwarder(listener);
            mForwarders.put(listener, forwarder);
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (!locationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, 0L, 0f, forwarder,
                        Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            }
            if (newest != null) {
                final Location first = newest;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isRegistered(listener, forwarder)) {
                        listener.onLocationChanged(first);
                    }
                });
            }
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client,
                LocationListener listener) {
            android.location.LocationListener forwarder = mForwarders.remove(listener);
            if (forwarder != null) {
                locationManager(client).removeUpdates(forwarder);
            }
        }

        private synchronized boolean isRegistered(LocationListener listener,
                android.location.LocationListener forwarder) {
            return mForwarders.get(listener) == forwarder;
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /** Passes Android's fixes to the app's listener. */
    private static final class Forwarder implements android.location.LocationListener {

        private final LocationListener mListener;

        Forwarder(LocationListener listener) {
            mListener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            mListener.onLocationChanged(location);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}

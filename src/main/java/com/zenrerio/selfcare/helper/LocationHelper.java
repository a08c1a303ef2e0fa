/*
 * Wraps a GoogleApiClient from Play services to stream fused location updates to one
 * LocationCallback. The constructor builds the client and a high-accuracy request but does not
 * connect. start stores the callback and connects, and onConnected then requests updates if fine
 * or coarse location permission is held. Each new fix is passed to the callback. stop removes the
 * updates and then disconnects. start must run before any update arrives, because
 * onLocationChanged uses the stored callback without a null check.
 */
package com.zenrerio.selfcare.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper implements ConnectionCallbacks,
        OnConnectionFailedListener, LocationListener {

    public static final String TAG = "location-updates-sample";

    private GoogleApiClient mGoogleApiClient;

    // Stores parameters for requests to the FusedLocationProviderApi.
    private LocationRequest mLocationRequest;

    // Callback notified when the location changes.
    private LocationCallback mLocationCallback;

    // Set when location permission is missing on API level 22 and below.
    private boolean mPermissionDenied = false;

    private Context mContext;

    public LocationHelper(Context context) {
        mContext = context;
        // Building the client here means every later method can use mGoogleApiClient without a
        // null check.
        buildGoogleApiClient();
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    private void connectGoogleApi() {
        mGoogleApiClient.connect();
    }

    /**
     * Sets up the location request with its update intervals and priority.
     */
    private void createLocationRequest() {

        // Target interval 5000 ms, with a 2500 ms floor. Updates aim for one every 5 s, but may
        // come as often as every 2.5 s when other requests produce fixes faster.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates.
        mLocationRequest.setInterval(5000);

        // Sets the fastest rate for active location updates.
        mLocationRequest.setFastestInterval(2500);

        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Disconnect the GoogleApiClient.
     */
    private void disconnectGoogleApi() {
        // Because of this guard, calling stop() before a connection is made does nothing instead
        // of failing.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @SuppressWarnings("ResourceType")
    private void startLocationUpdates() {
        // The call does nothing unless the client is connected. It is normally reached from
        // onConnected, where that holds.
        if (mGoogleApiClient.isConnected()) {
            // Updates are requested if either fine or coarse location permission is granted; only
            // when both are missing does the method return early.
            if (androidx.core.content.ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat
                    .checkSelfPermission(
                            mContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // On API 22 and below, the denial is recorded in mPermissionDenied; on newer
                // levels the method returns without recording it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mPermissionDenied = true;
                }
                return;
            } else {
                // Permission has already been granted
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    private void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    /**
     * Interface for a listener that will be called when there is a change in
     * location.
     */
    public interface LocationCallback {
        public void onLocationChanged(Location location);
    }

    /**
     * Stores the callback for location changes and connects to Google Play services.
     *
     * @param callback listener notified of location changes
     */
    public void start(LocationCallback callback) {
        // The callback is stored before connecting, so it is already in place when onConnected
        // triggers the first update.
        mLocationCallback = callback;

        connectGoogleApi();
    }

    /**
     * Call this method to de-initialize locationHelper.
     */
    public void stop() {
        // Updates are removed while the client is still connected, because stopLocationUpdates
        // checks isConnected; disconnecting first would skip the removal.
        stopLocationUpdates();
        disconnectGoogleApi();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failed connection is only logged, with no retry and no callback, so the caller gets no
        // locations and no notice.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
    }

    /**
     * Once the reconnect succeeds, onConnected runs again and requests location updates again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        // Attempt to re-establish the connection.
        mGoogleApiClient.connect();
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(final Location location) {
        // Dereferences the stored callback, so an update that arrives before start() would throw
        // NullPointerException.
        mLocationCallback.onLocationChanged(location);
        location.getLatitude();
        location.getLongitude();
    }

}

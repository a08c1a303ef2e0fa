/*
 * Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location; a
 * plain replacement): the interval and priority asked for. The stand-in fused provider passes on
 * every fix that Android's LocationManager gives, so these are only kept.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval = 3600000L;
    private long mFastestInterval = 600000L;
    private int mPriority = 102;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public int getPriority() {
        return mPriority;
    }
}

/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services; a plain
 * replacement): the outcome of a connection, by error code.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK; a plain
 * replacement). A marker icon: either the default marker in a hue, or a bitmap. The two getters
 * are stand-in extras, so that a test can tell the icons apart.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final float mHue;
    private final Bitmap mBitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        mHue = hue;
        mBitmap = bitmap;
    }

    /** The hue of a default marker (stand-in extra); 0 for a bitmap icon. */
    public float getHue() {
        return mHue;
    }

    /** The bitmap of an icon made with fromBitmap (stand-in extra); null for a default marker. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}

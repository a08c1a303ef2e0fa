/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK; a plain
 * replacement, since the real SDK draws nothing without the Google Play services app). A Fragment
 * whose view is an empty FrameLayout and which holds one GoogleMap; getMapAsync hands that map to
 * the callback on the main thread, as the SDK does once the map is ready.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }
}

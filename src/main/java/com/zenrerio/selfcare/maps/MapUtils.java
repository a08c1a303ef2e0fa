package com.zenrerio.selfcare.maps;

import com.google.android.gms.maps.GoogleMap;

/**
 * Set-up shared by the map screens.
 */
public class MapUtils {

    /**
     * Shows the map as a normal road map, as the other map screens do, and returns the same map.
     */
    public static GoogleMap configureMap(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        return googleMap;
    }
}

/*
 * Shows branch locations on a Google map, with a bottom sheet for the selected one. onCreate hides
 * the sheet and calls loadLocations, which asks the shared ApiClient for branches.
 * onGeoBranchesLoaded parses them into locations and passes the list to showMarkers. showMarkers
 * waits for the map, places one marker per parsable location tagged with its list index, and wires
 * marker taps to showLocationDetails. clickAction switches between a list dialog over the same
 * locations and the map view; the map field stays null until the map is ready.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.MapListDialog;
import com.zenrerio.selfcare.maps.MapUtils;
import com.zenrerio.selfcare.model.CityLocation;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ApiClient as the geo-branch listener; both callbacks end the progress started in
 * loadLocations.
 */
public class LocateUSMapNew extends BaseActivity implements ApiClient.GeoBranchListener {

    /**
     * Filled from the server reply and read by marker taps and the list dialog; a marker's tag is
     * an index into this list.
     */
    ArrayList<CityLocation> locations = new ArrayList<>();
    private GoogleMap map;

    /**
     * The sheet view and its behaviour are set in onCreate; showLocationDetails and clickAction
     * use both, so neither may run earlier.
     */
    private View bottomSheetView;
    private BottomSheetBehavior bottomSheetBehavior;


    private void loadLocations() {

        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String cardOrPolicyNo = preferences.getString("cardNo", "");
        if (cardOrPolicyNo == "" || cardOrPolicyNo == null)
            cardOrPolicyNo = preferences.getString("policyNo", "");

        // Shows progress, sets this activity as the listener on the shared client, then requests
        // the branches.
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setGeoBranchListener(this);
        apiClient.fetchGeoBranches();
    }

    private void showMarkers(final ArrayList<CityLocation> geoLocations) {
        // Markers are added only once getMapAsync calls onMapReady, so this method returns before
        // any marker exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The configured map is kept in the field, and clickAction can use it only from
                // this point on.
                map = MapUtils.configureMap(googleMap);

                // A location whose latitude or longitude fails Double.parseDouble is logged and
                // gets no marker, but the loop index still follows the list. Example: if entry 2
                // cannot be parsed, entry 3's marker still carries tag 3 and maps back to the
                // right location.
                for (int i=0;i<geoLocations.size();i++) {
                    try{
                        double lat = Double.parseDouble(geoLocations.get(i).getLatitude());
                        double lng = Double.parseDouble(geoLocations.get(i).getLongitude());
                        LatLng location = new LatLng(lat, lng);
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(location)
                                .icon(AppUtils.drawableToBitmapDescriptor(LocateUSMapNew.this, R.drawable.ic_map_marker_green));

                        // the tag is the index into the location list
                        map.addMarker(markerOptions).setTag(i);
                    }catch (Exception e){
                        Log.i("exp : " + i + " :", e + "");
                    }

                }
                // After all markers are placed, the camera jumps without animation to a fixed
                // centre at zoom 4.8.
                map.moveCamera(buildCameraUpdate(new LatLng(20.5937, 78.9629), 4.8F));

                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // A tap zooms to 10 on the marker and looks the location up by the Integer
                        // tag set above; any failure in this block is silently ignored.
                        try {
                            map.animateCamera(buildCameraUpdate(marker.getPosition(), 10.0F));
                            CityLocation geoLocation = locations.get((Integer) marker.getTag());
                            showLocationDetails(geoLocation);
                        }catch (Exception e){

                        }

                        // Returning true marks the tap as handled, so the map's default marker
                        // behaviour (info window and recentring) does not run.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Same setup as in InsuredListActivityNew: fixed background, custom title view and an up
     * arrow.
     */
    private void setupActionBar(String title) {

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);

        TextView topActionbarTitle = mCustomView.findViewById(R.id.action_bar_title);
        topActionbarTitle.setText(title);

        actionBar.setCustomView(mCustomView);
    }

    /**
     * Fills the sheet with the city in title case and the address, which CityLocation holds in its
     * area-code field, then expands it.
     */
    private void showLocationDetails(final CityLocation cityLocation) {

        // An already expanded sheet is collapsed first, so the later setState(STATE_EXPANDED) is
        // always a change of state.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        TextView textView = bottomSheetView.findViewById(R.id.name);
        textView.setText(AppUtils.toTitleCase(cityLocation.getCity()));

        textView = bottomSheetView.findViewById(R.id.description);
        textView.setText(AppUtils.formatAddressLines(cityLocation.getAreaCode()));

        // The direction button's listener is replaced on each call, so it always points to the
        // most recently shown location.
        bottomSheetView.findViewById(R.id.fab_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an ACTION_VIEW intent for a maps URL with this location's latitude and
                // longitude as the destination; any app that handles such URLs may take it.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr="+cityLocation.getLatitude()+","+cityLocation.getLongitude()));
                startActivity(intent);
            }
        });

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private CameraUpdate buildCameraUpdate(LatLng location, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(location, zoom);
    }

    @Override
    public void onGeoBranchesError(VolleyError error) {
        // Hides progress and reports the network failure through showVolleyError.
        dismissProgress();
        showVolleyError(error);
    }

    public void clickAction(View view) {

        // Public with a View parameter and dispatched by the clicked view's id; both branches hide
        // the bottom sheet first.
        switch (view.getId()) {

            case R.id.list_button:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                MapListDialog listDialog = new MapListDialog();
                // The dialog is handed the same locations list the markers were built from.
                listDialog.setLocations(locations);
                listDialog.show(getSupportFragmentManager(), listDialog.getTag());
                break;

            case R.id.map_button:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // map is null until onMapReady, so a tap before then only hides the sheet.
                if (map != null) {
                    map.moveCamera(buildCameraUpdate(new LatLng(20.5937, 78.9629), 5.0F));
                }
                break;
        }
    }

    @Override
    public void onGeoBranchesLoaded(JSONArray response) {

        // Progress is dismissed before parsing so it closes on every outcome.
        dismissProgress();

        // a first element carrying "error" means the server found nothing
        try {
            // Without an "error" key, getString throws, the catch logs it and parsing goes on. An
            // empty array also throws here, then ends at "Data not found." below.
            JSONObject jsonObject = response.getJSONObject(0);
            String error = jsonObject.getString("error");
            if(error != null)
            {
                AppUtils.showAlertAndExit(this, error);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // Records are appended in server order, and that order gives the index later used as each
        // marker's tag.
        for (int i=0; i<response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);

                String city, lat, lng, address;

                // A record missing any of these keys throws and is skipped; the others are kept.
                city = jsonObject.getString("City");
                lat = jsonObject.getString("Latitude");
                lng = jsonObject.getString("Longitude");
                address = jsonObject.getString("ADDRESS");


                CityLocation geoLocation = new CityLocation();

                if (city != null) geoLocation.setCity(trimValue(city));
                if (lat != null) geoLocation.setLatitude(trimValue(lat));
                if (lng != null) geoLocation.setLongitude(trimValue(lng));
                // The ADDRESS value goes into the area-code field, which showLocationDetails reads
                // back as the address.
                if (address != null) geoLocation.setAreaCode(trimValue(address));


                locations.add(geoLocation);
            } catch (JSONException e) {
                e.printStackTrace();
                logJsonException(e);
            }
        }

        // Markers are drawn only when at least one record parsed; otherwise showAlertAndExit
        // reports that nothing was found.
        if (locations.isEmpty()) {
            AppUtils.showAlertAndExit(this, "Data not found.");
        } else {
            showMarkers(locations);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locateus_map);

        setupActionBar(getResources().getString(R.string.title_locate_us));

        // The sheet is looked up and hidden before loading starts, so no empty sheet shows while
        // data arrives.
        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Loading runs last, after the sheet behaviour exists, because marker taps use it.
        loadLocations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action; the up arrow below finishes the activity.
            return true;
        }

        if (id == android.R.id.home ) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

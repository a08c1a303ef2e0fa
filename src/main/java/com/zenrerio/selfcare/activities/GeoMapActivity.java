/*
 * Shows network hospitals on a map around the user's position and lets the user search them by
 * name or pin. onCreate wires the views and calls ensureLocation, which checks the location
 * permission and GPS. requestCurrentLocation then gets a fix, and showCurrentLocation takes the
 * map, draws the user's marker and radius circle, and asks ApiClient for networks within radiusKm.
 * The ApiClient listener callbacks parse the JSON into networkList and suggestionNames, and
 * redrawMarkers draws one marker per entry, tagged with its index in networkList. Marker clicks,
 * autocomplete picks and the list dialog all read networkList, and the seek bar changes radiusKm
 * and fetches again around the stored latitude and longitude.
 */
package com.zenrerio.selfcare.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.NetworkListDialog;
import com.zenrerio.selfcare.helper.LocationHelper;
import com.zenrerio.selfcare.model.NetworkHospital;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoMapActivity extends BaseActivity implements OnMapReadyCallback, ApiClient.NetGeoListener, ApiClient.HospitalByPinListener {

    String[] permissionList = new String[]{""};
    String locationPermission = "android.permission.ACCESS_FINE_LOCATION";
    MapView mapView;
    /**
     * Last fix from requestCurrentLocation; both stay 0.0 until a location arrives, and
     * cameraUpdateFor treats a 0.0 coordinate as no location.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    Boolean gpsEnabled = false;
    Boolean permissionRequested = false;
    ProgressDialog locationProgressDialog;
    /**
     * Circle around the user; redrawMarkers and the seek bar redraw it only when it is already
     * non-null, so it first appears in showCurrentLocation.
     */
    Circle radiusCircle;
    /**
     * Networks from the latest parsed response; marker tags, the info window adapter, autocomplete
     * picks and the list dialog all index or read this list.
     */
    ArrayList<NetworkHospital> networkList = new ArrayList<>();
    private GoogleMap googleMap;
    private Context context;
    private LocationManager locationManager;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout parentLayout;
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;
    private static SeekBar rangeSeekBar;
    /**
     * Search radius in kilometres, static so every instance of this activity shares it; the seek
     * bar sets it to progress + 5, and circles use radiusKm * 1000 metres, so 5 km draws 5000 m.
     */
    private static int radiusKm = 5;
    private TextView seekBarLabel;
    /**
     * Set by redrawMarkers to its forceZoom argument; when true, the map button fetches networks
     * around the user again instead of only recentering.
     */
    private Boolean pendingNetworkFetch = false;

    ArrayAdapter<String> networkAdapter;

    /**
     * Names for the search dropdown, added in the same loop that fills networkList.
     */
    ArrayList<String> suggestionNames = new ArrayList<>();
    LinearLayout bottomSheet;

    /**
     * With no focused view, requireNonNull throws and the exception is only printed, so the
     * keyboard simply stays as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(
                    Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing the map removes every overlay, including the current-location marker and the
     * circle; only the circle is re-added here, and only if one existed before. A network whose
     * coordinates fail to parse is logged and gets no marker, while the rest still draw.
     */
    private void redrawMarkers(ArrayList<NetworkHospital> networks, Boolean forceZoom) {

        pendingNetworkFetch = forceZoom;
        if (googleMap != null) {
            googleMap.clear();
            if (radiusCircle != null) {
                radiusCircle = googleMap.addCircle(new CircleOptions()
                        .center(new LatLng(latitude, longitude))
                        .radius(radiusKm * 1000)
                        .strokeWidth(5)
                        .fillColor(Color.argb(150, 152, 251, 152))
                        .strokeColor(Color.rgb(51, 255, 51)));
            }
        }

        for (int i = 0; i < networks.size(); i++) {

            try {
                double lat = Double.parseDouble(networks.get(i).getLatitude());
                double lng = Double.parseDouble(networks.get(i).getLongitude());

                LatLng latLng = new LatLng(lat, lng);
                Marker marker;
                // A PPN value equal to NON PPN NETWORK in any case gets the orange icon; every
                // other value gets the blue one.
                if (networks.get(i).getPpn().equalsIgnoreCase("NON PPN NETWORK")) {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(AppUtils.drawableToBitmapDescriptor(GeoMapActivity.this, R.drawable.ic_map_marker_orange)));
                } else {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(AppUtils.drawableToBitmapDescriptor(GeoMapActivity.this, R.drawable.ic_map_marker_blue)));
                }
                // The tag is this network's index in networks; the marker click handler uses
                // it to index networkList. The two lists must be the same list, or the index
                // points at the wrong entry.
                marker.setTag(i);

            } catch (Exception e) {
                Log.i("exp : " + i + " :", "" + e);
            }

        }
        // A forced zoom, which comes from a pin or name search, moves to fixed fallback
        // coordinates at zoom 4.8 instead of the user's position.
        if (forceZoom && googleMap != null) {
            googleMap.moveCamera(cameraUpdateFor(new LatLng(20.5937, 78.9629), 4.8f));
        }

        // The adapter gets networkList rather than the networks argument; both callers pass
        // networkList, so they match.
        if (googleMap != null)
            googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(networkList));
    }

    /**
     * Goes on only when requestLocationPermission reports the permission as granted; otherwise the
     * flow resumes in onRequestPermissionsResult. The assignment inside the condition stores the
     * GPS check in gpsEnabled.
     */
    private void ensureLocation() {
        if (requestLocationPermission(this)) {
            try {
                if (gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    requestCurrentLocation();
                } else {
                    showGpsDisabledDialog();
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is registered on the shared ApiClient before the call, so the reply reaches
     * onNetGeoHospitalsLoaded or onNetGeoError, and both dismiss the progress shown here.
     */
    private void fetchNetworksNear(double latitude, double longitude, int radiusKm) {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String cardOrPolicyNo = preferences.getString("cardNo", "");
        // An empty card number falls back to the policy number.
        if (cardOrPolicyNo == null || cardOrPolicyNo.isEmpty()) {
            cardOrPolicyNo = preferences.getString("policyNo", "");
        }
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setNetGeoListener(this);
        client.fetchNetGeo(cardOrPolicyNo, latitude, longitude, radiusKm);
    }

    /**
     * A non-null fix is stored, stops the helper and moves on to showCurrentLocation; a null fix
     * dismisses the dialog and calls ensureLocation again, which repeats the permission and GPS
     * checks.
     */
    private void requestCurrentLocation() {
        LocationHelper helper = new LocationHelper(context);
        locationProgressDialog.show();
        helper.start(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    locationProgressDialog.dismiss();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    helper.stop();
                    showCurrentLocation(latitude, longitude);
                } else {
                    locationProgressDialog.dismiss();
                    ensureLocation();
                }
            }
        });
    }

    /**
     * The query is sent only if it has at least 3 characters and a username is stored; "ab", for
     * example, only shows a toast. The reply arrives in onHospitalsByPinLoaded or
     * onHospitalsByPinError.
     */
    private void searchNetworks(String key) {
        if (key.length() < 3) {
            Toast.makeText(GeoMapActivity.this, "Type at least 3 words",
                    Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            String username = preferences.getString("username", "");
            // The search needs a stored username.
            if (username == null || username.isEmpty()) {
                Toast.makeText(GeoMapActivity.this, "Oops! Something Went Wrong Please try again....", Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                ApiClient client = ApiClient.getInstance();
                client.setHospitalByPinListener(this);
                client.fetchHospitalsByPinName(username, key);
            }
        }
    }


    private void setupViews() {
        parentLayout = findViewById(R.id.rl_parent);

        searchView = findViewById(R.id.search_new_list);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                Log.d("GeoMapActivity", "onQueryTextSubmit : " + query);
                searchNetworks(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the search is sent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                Log.d("GeoMapActivity", "onQueryTextChange : " + newText);
                return false;
            }
        });

        // The text field inside the SearchView; both response handlers give it a new adapter over
        // suggestionNames after a non-empty result.
        searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedName = (String) parent.getItemAtPosition(position);
                searchAutoComplete.setText("" + selectedName);
                hideKeyboard();

                // only a unique name match moves the camera to that network
                int count = 0;
                int index = -1;
                for (int i = 0; i < networkList.size(); i++) {
                    if (selectedName.equalsIgnoreCase(networkList.get(i).getNetworkName())) {
                        count++;
                        index = i;
                    }
                }
                try {

                    if (googleMap != null && (index != -1) && (count == 1)) {

                        Double lat = null;
                        if (null != networkList.get(position).getLatitude() && networkList.get(index).getLatitude() != "")
                            lat = Double.valueOf(networkList.get(index).getLatitude());
                        Double lng = null;
                        if (null != networkList.get(position).getLongitude() && networkList.get(index).getLongitude() != "")
                            lng = Double.valueOf(networkList.get(index).getLongitude());
                        if (lat != null && lng != null) {
                            if (googleMap != null) {
                                googleMap.moveCamera(cameraUpdateFor(new LatLng(lat, lng), 18f));
                            }
                            showNetworkDetails(networkList.get(index));
                        }
                    } else if (googleMap != null) {
                        googleMap.moveCamera(cameraUpdateFor(new LatLng(20.5937, 78.9629), 4.8f));
                    }
                } catch (NumberFormatException ex) {
                    Toast.makeText(GeoMapActivity.this, "Location Not provided", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(GeoMapActivity.this, "", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The sheet starts hidden; showNetworkDetails expands it, and map clicks and both
        // clickAction buttons hide it.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet = findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {

            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
            }
        });
    }

    /**
     * Each call takes the map, adds a marker for the user tagged -1 and sets the click listeners;
     * network markers carry indexes from 0 upward, so the marker click handler uses -1 to tell the
     * user's own marker apart.
     */
    private void showCurrentLocation(final double latitude, final double longitude) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                LatLng currentPosition = new LatLng(latitude, longitude);
                googleMap.addMarker(new MarkerOptions().position(currentPosition)
                        .title("Me")
                        .snippet(latitude + " , " + longitude)
                        .icon(BitmapDescriptorFactory.defaultMarker(120))).setTag(-1);
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        Object tag = marker.getTag();
                        if (tag.equals(-1)) {
                            Toast.makeText(GeoMapActivity.this, "Your Location",
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            // Any other tag is an index set by redrawMarkers into networkList;
                            // returning true consumes the click.
                            googleMap.animateCamera(cameraUpdateFor(marker.getPosition(), 18));
                            showNetworkDetails(networkList.get((Integer) tag));
                        }
                        return true;
                    }
                });
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // networkList is emptied before the fetch, so until the reply arrives the list
                // dialog and autocomplete picks see no networks.
                networkList.clear();
                // The circle is drawn only once here; later radius changes replace it in the seek
                // bar handler.
                if (radiusCircle == null) {
                    radiusCircle = googleMap.addCircle(new CircleOptions()
                            .center(new LatLng(latitude, longitude))
                            .radius(radiusKm * 1000)
                            .strokeWidth(5)
                            .fillColor(Color.argb(150, 152, 251, 152))
                            .strokeColor(Color.rgb(51, 255, 51)));
                }
                fetchNetworksNear(latitude, longitude, radiusKm);
                // Zoom 12 on the user; a 0.0 coordinate falls back to the fixed view inside
                // cameraUpdateFor.
                googleMap.animateCamera(cameraUpdateFor(new LatLng(latitude, longitude), 12));

            }
        });
    }

    /**
     * Replaces the title area with the custom_action_bar layout showing the given text, with the
     * up button on; pressing up finishes the activity in onOptionsItemSelected.
     */
    private void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        TextView tv = v.findViewById(R.id.action_bar_title);
        tv.setText(title);
        actionBar.setCustomView(v);
    }

    /**
     * Fills the bottom sheet with the network's title-cased name and formatted address, then
     * expands it; the direction button sends ACTION_VIEW with a maps directions URI built from the
     * network's raw latitude and longitude strings.
     */
    private void showNetworkDetails(final NetworkHospital network) {

        hideKeyboard();
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        TextView name = bottomSheet.findViewById(R.id.name);
        TextView description = bottomSheet.findViewById(R.id.description);
        name.setText(AppUtils.toTitleCase(network.getNetworkName()));
        description.setText(AppUtils.toTitleCase(AppUtils.formatAddressLines(network.getAddress())));
        bottomSheet.findViewById(R.id.fab_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + network.getLatitude()
                                + "," + network.getLongitude()));
                startActivity(intent);
            }
        });
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * If either coordinate is exactly 0.0, as latitude and longitude are before any fix, it shows
     * a toast and targets the fixed fallback coordinates at the same zoom; for example (0.0, 77.5)
     * at zoom 12 gives the fallback at zoom 12.
     */
    private CameraUpdate cameraUpdateFor(LatLng latLng, float zoom) {

        if ((latLng.latitude == 0.0 || latLng.longitude == 0.0)) {

            Toast.makeText(this, "Cannot get Location ", Toast.LENGTH_LONG).show();

            return CameraUpdateFactory.newLatLngZoom(new LatLng(20.5937, 78.9629), zoom);

        } else {
            return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        }
    }

    @Override
    public void onNetGeoHospitalsLoaded(JSONObject response) {
        dismissProgress();
        try {
            // org.json's getString throws when the key is missing, so a reply without "error"
            // falls into the catch and parsing goes on, while a reply with it shows the message
            // and stops here.
            String error = response.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            logJsonException(ex);
        }

        try {
            // Both lists are cleared before "data" is read, so a reply without a data array leaves
            // them empty, and the empty branch below clears the markers.
            networkList.clear();
            suggestionNames.clear();
            JSONArray networks = response.getJSONArray("data");
            // Each listed key must be present in every entry: a missing one throws, ends the loop,
            // and keeps only the entries added before it.
            for (int i = 0; i < networks.length(); i++) {
                JSONObject jsonObject = networks.getJSONObject(i);
                String name = jsonObject.getString("NetworkName");
                String lat = jsonObject.getString("Latitude");
                String lng = jsonObject.getString("Longitude");
                String address = jsonObject.getString("Address");
                String ppn = jsonObject.getString("PPN");
                String flag = jsonObject.getString("Flag");
                String ins_comp = jsonObject.getString("INSURANCE_COMP");

                NetworkHospital hospital = new NetworkHospital();
                if (name != null) {
                    name = trimValue(name);
                    hospital.setNetworkName(name);
                    suggestionNames.add(name);
                }
                if (lat != null) {
                    lat = trimValue(lat);
                    hospital.setLatitude(lat);
                }
                if (lng != null) {
                    lng = trimValue(lng);
                    hospital.setLongitude(lng);
                }
                if (address != null) {
                    address = trimValue(address);
                    hospital.setAddress(address);
                }
                if (ppn != null) {
                    ppn = trimValue(ppn);
                    hospital.setPpn(ppn);
                }
                if (flag != null) {
                    flag = trimValue(flag);
                    hospital.setFlag(flag);
                }
                if (ins_comp != null) {
                    ins_comp = trimValue(ins_comp);
                    hospital.setInsuranceComp(ins_comp);
                }

                networkList.add(hospital);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            logJsonException(ex);
        }

        if (networkList.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            // The list was cleared above, so the markers that index it go too.
            redrawMarkers(networkList, false);
        } else {
            // The dropdown adapter is rebuilt for each non-empty result; forceZoom false leaves
            // the camera where it is and clears pendingNetworkFetch.
            networkAdapter = new ArrayAdapter<String>(this, android.R.layout
                    .simple_dropdown_item_1line, suggestionNames);
            searchAutoComplete.setAdapter(networkAdapter);
            redrawMarkers(networkList, false);
        }

    }

    /**
     * Dismisses the progress shown by fetchNetworksNear and shows the error through
     * showVolleyError.
     */
    @Override
    public void onNetGeoError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onHospitalsByPinLoaded(JSONArray response) {
        dismissProgress();
        try {
            // Only the first element is checked for an error key; an empty array throws on
            // getJSONObject(0), which is caught and logged before the loop runs.
            JSONObject jsonObject = response.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            logJsonException(ex);
        }

        try {
            // The lists are cleared only for a non-empty array, so an empty reply keeps the
            // previous networks, which then reach the else branch below and are redrawn with a
            // forced zoom.
            if (response.length() > 0) {
                networkList.clear();
                suggestionNames.clear();
            }
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                String name = jsonObject.getString("NetworkName");
                String lat = jsonObject.getString("Latitude");
                String lng = jsonObject.getString("Longitude");
                String address = jsonObject.getString("Address");
                String ppn = jsonObject.getString("PPN");
                String flag = jsonObject.getString("Flag");
                String ins_comp = jsonObject.getString("INSURANCE_COMP");

                NetworkHospital hospital = new NetworkHospital();
                if (name != null) {
                    name = trimValue(name);
                    hospital.setNetworkName(name);
                    suggestionNames.add(name);
                }
                if (lat != null) {
                    lat = trimValue(lat);
                    hospital.setLatitude(lat);
                }
                if (lng != null) {
                    lng = trimValue(lng);
                    hospital.setLongitude(lng);
                }
                if (address != null) {
                    address = trimValue(address);
                    hospital.setAddress(address);
                }
                if (ppn != null) {
                    ppn = trimValue(ppn);
                    hospital.setPpn(ppn);
                }
                if (flag != null) {
                    flag = trimValue(flag);
                    hospital.setFlag(flag);
                }
                if (ins_comp != null) {
                    ins_comp = trimValue(ins_comp);
                    hospital.setInsuranceComp(ins_comp);
                }

                networkList.add(hospital);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            logJsonException(ex);
        }

        if (networkList.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            networkAdapter = new ArrayAdapter<String>(this, android.R.layout
                    .simple_dropdown_item_1line, suggestionNames);
            searchAutoComplete.setAdapter(networkAdapter);
            // forceZoom true moves the camera to the fallback view and sets pendingNetworkFetch,
            // so the map button later fetches networks around the user again.
            redrawMarkers(networkList, true);
        }
    }

    /**
     * Only the progress dialog is dismissed; no message is shown for this error.
     */
    @Override
    public void onHospitalsByPinError(VolleyError error) {
        dismissProgress();
    }

    /**
     * Click handler for the list and map buttons; both hide the bottom sheet first.
     */
    public void clickAction(View view) {
        switch (view.getId()) {

            case R.id.list_button:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                NetworkListDialog dialog = new NetworkListDialog();
                // The dialog is handed networkList as it stands at the moment of the click.
                dialog.setMapList(networkList);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
                break;
            case R.id.map_button:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (googleMap != null) {
                    // After a search the flag is true and the map button fetches around the user
                    // again, unless latitude is still 0; otherwise it just recenters at zoom 12. A
                    // fetch whose reply is drawn calls redrawMarkers with false, which clears the
                    // flag.
                    if (pendingNetworkFetch) {
                        if (latitude != 0)
                            fetchNetworksNear(latitude, longitude, radiusKm);
                    } else
                        googleMap.moveCamera(cameraUpdateFor(new LatLng(latitude, longitude), 12));
                }
                break;
        }

    }

    /**
     * Returns true only when the permission is already granted or the SDK is below M; every other
     * path returns false after a request with code 2 or a dialog that opens this app's settings
     * page. The dialog is used when no rationale is due but permissionRequested is already set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean requestLocationPermission(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, locationPermission) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(GeoMapActivity.this, locationPermission)) {
                    ActivityCompat.requestPermissions(GeoMapActivity.this,
                            new String[]{locationPermission},
                            2);
                    permissionRequested = true;
                } else {

                    if (permissionRequested) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(true);
                        builder.setTitle("Location Permission Required");
                        builder.setMessage("Access \n Goto HealthDesk Appinfo > App Permissions and turn on " +
                                "Location Permission");
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + context.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        ActivityCompat.requestPermissions(GeoMapActivity.this,
                                new String[]{locationPermission},
                                2);
                    }
                }

            } else {
                return true;
            }
        } else {
            return true;
        }

        return false;

    }

    /**
     * Handles only a canceled result for request 1111, the code used by showGpsDisabledDialog:
     * with GPS now on it asks for a fix, otherwise ensureLocation runs the checks and dialog
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 1111) {
                if (gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    requestCurrentLocation();
                } else {
                    ensureLocation();
                }
            }
        }
    }

    /**
     * locationManager must be set before ensureLocation, which reads it, and setupViews runs first
     * because later location and network callbacks use the bottom sheet and search field it sets
     * up. The MapView gets onCreate and then onResume right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geomap);
        setupActionBar(getResources().getString(R.string.title_network_list));
        context = this;
        locationProgressDialog = new ProgressDialog(context);
        locationProgressDialog.setIndeterminate(true);
        locationProgressDialog.setMessage("Getting Location...");
        locationProgressDialog.setCancelable(false);
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            Log.i("mappppp : ", "" + e);
            e.printStackTrace();
        }

        mapView = findViewById(R.id.mapView);
        rangeSeekBar = findViewById(R.id.seekBar);
        seekBarLabel = findViewById(R.id.textview_seekbar);

        setupViews();
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        context = this;

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        ensureLocation();

        Toast.makeText(getApplicationContext(), "Range Of Network List can be change by Sliding the Slider", Toast.LENGTH_LONG).
                show();

        rangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is offset by 5, so progress 0 gives 5 km and progress 20 gives 25 km.
                radiusKm = progress + 5;
                seekBarLabel.setText("Radius covers of " + radiusKm + " kms\n(Radius in kilometers)");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Once dragging ends, an existing circle is replaced at the new radius and
                // networks are fetched again for radiusKm around the stored position.
                if (radiusCircle != null) {
                    radiusCircle.remove();
                    radiusCircle = googleMap.addCircle(new CircleOptions()
                            .center(new LatLng(latitude, longitude))
                            .radius(radiusKm * 1000)
                            .strokeWidth(5)
                            .fillColor(Color.argb(150, 152, 251, 152))
                            .strokeColor(Color.rgb(51, 255, 51)));
                }
                fetchNetworksNear(latitude, longitude, radiusKm);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insured_details, menu);
        return true;
    }

    /**
     * Does nothing; the map is taken in the callback that showCurrentLocation passes to
     * getMapAsync.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 matches the requests in requestLocationPermission; a grant goes on to the
        // same GPS check as ensureLocation, while a denial or an empty result only shows a toast.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        requestCurrentLocation();
                    } else {
                        showGpsDisabledDialog();
                    }
                } else {
                    Toast.makeText(this, "Permission Denied....", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The ENABLE button opens location settings with request code 1111; coming back from that
     * screen is handled in onActivityResult.
     */
    public void showGpsDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("GPS Settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?").setPositiveButton("ENABLE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        GeoMapActivity.this.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1111);
                    }
                });
        builder.show();
    }

    /**
     * getInfoWindow returns null, so the map library draws its default frame around the view built
     * in getInfoContents.
     */
    class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        List<NetworkHospital> networks;

        public MarkerInfoWindowAdapter(List<NetworkHospital> networks) {
            this.networks = networks;
        }

        @Override
        public View getInfoContents(Marker marker) {
            String markerId = marker.getId();
            // The marker id after its first character is parsed as an integer and used as the
            // index into networks.
            int id = Integer.parseInt(markerId.substring(1, markerId.length()));
            View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
            LatLng latLng = marker.getPosition();
            TextView tv_name = v.findViewById(R.id.tv_name);
            TextView tv_mob = v.findViewById(R.id.tv_contact);
            tv_name.setText(networks.get(id).getNetworkName());
            // With no address, the second line is hidden instead of filled.
            if (networks.get(id).getAddress() != null) {
                tv_mob.setText("CheckListModel:" + networks.get(id).getAddress());
            } else {
                tv_mob.setVisibility(View.GONE);
            }
            return v;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }
}

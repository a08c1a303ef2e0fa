/*
 * Fetches branch records through ApiClient, parses each JSON record into a CityLocation kept in
 * the shared branches list, and drops one blue marker per record on the MapView, centering on the
 * first. Tapping a marker looks the branch up in that list by its exact coordinates and fills the
 * bottom sheet. Tapping empty map passes STATE_HIDDEN to the sheet behavior. A separate location
 * path checks the runtime permission and then the GPS provider, looping through the permission
 * result and the GPS settings screen until a fix arrives, which is drawn as a green marker.
 * locationManager, context and locationProgress are assigned in onCreate and must exist before any
 * of these paths run.
 */
package com.zenrerio.selfcare.activities;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.helper.LocationHelper;
import com.zenrerio.selfcare.model.CityLocation;
import com.zenrerio.selfcare.model.NetworkHospital;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchesOnMapActivity extends BaseActivity implements OnMapReadyCallback, ApiClient.GeoBranchListener   {

    /**
     * Layout whose text views showBranchInfo fills; it is looked up in onCreate before
     * setupBottomSheet wraps it.
     */
    LinearLayout bottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Assigned inside each getMapAsync callback, so it stays null until the first callback has
     * run; only those callbacks use it.
     */
    private GoogleMap googleMap;
    private LocationManager locationManager;
    private Context context;
    String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Result of the latest GPS-provider query on locationManager; every decision queries again
     * rather than trusting an earlier value.
     */
    Boolean gpsEnabled =  false;
    /**
     * Coordinates of the latest non-null fix from requestCurrentLocation, passed straight on to
     * showMyLocation.
     */
    double latitude,longitude;
    /**
     * Set to true only after a request made on the rationale branch of checkLocationPermission;
     * later, with no rationale, true here shows the app-settings dialog instead of asking again.
     */
    Boolean permissionRequested =false;
    MapView mapView;
    /**
     * Non-cancelable spinner shown while waiting for a fix; it is created in onCreate, so
     * requestCurrentLocation must not run before that.
     */
    ProgressDialog locationProgress;

    /**
     * Shared list: onGeoBranchesLoaded appends parsed records, addMarkers draws them, and
     * showBranchInfo matches marker taps against them.
     */
    ArrayList<CityLocation> branches =  new ArrayList<>();

    /**
     * Waits for the map asynchronously, then adds one marker per record and centers on the first
     * marker drawn; when no record has usable coordinates the camera stays where it is.
     */
    private void addMarkers(final ArrayList<CityLocation> cityLocations){
        mapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {

                BranchesOnMapActivity.this.googleMap = googleMap;
                LatLng officeLocation = null;

                // Each record is parsed inside its own try, so one bad coordinate string (for
                // example "N/A", which makes parseDouble throw) skips only that marker and logs
                // its index.
                for(int i = 0;i<cityLocations.size();i++){
                    try{
                        double la = Double.parseDouble(cityLocations.get(i).getLatitude());
                        double lng = Double.parseDouble(cityLocations.get(i).getLongitude());

                        LatLng location = new LatLng(la, lng);
                        if (officeLocation == null) officeLocation = location;
                        // The title is the city; showBranchInfo later finds the record again by
                        // the marker's position, not by this title.
                        BranchesOnMapActivity.this.googleMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title(cityLocations.get(i).getCity())
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                        );


                    }catch(Exception exp){
                        Log.i("exp : "+i+" :",""+exp);

                    }

                }

                // Center the camera on the first branch drawn
                if (officeLocation != null) {
                    // Zoom 4 frames a wide area around the first branch rather than a street view, and
                    // the camera animates there instead of jumping.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(officeLocation)
                            .zoom(4)
                            .build();
                    BranchesOnMapActivity.this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

                BranchesOnMapActivity.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        showBranchInfo(marker);

                        // Returning true consumes the tap, so the map skips its default info
                        // window and camera move; only the bottom sheet responds.
                        return true;
                    }
                });
                // A tap anywhere off a marker passes STATE_HIDDEN, the same state setupBottomSheet
                // starts the sheet in.
                BranchesOnMapActivity.this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });


            }

        });



    }


    /**
     * Entry point of the location path. When checkLocationPermission returns false nothing more
     * happens here; the flow resumes in onRequestPermissionsResult under request code 2, or
     * through the settings dialog. With permission granted, GPS on leads to a fix request and GPS
     * off leads to the settings prompt.
     */
    private void checkGpsAndLocate() {
        if (checkLocationPermission(this)) {

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (gpsEnabled == true) {
                    requestCurrentLocation();
                }
                else
                    showGpsDialog();

            } catch (Exception ex) {
                // An exception from the provider query is only printed, and no fix is requested in
                // that case.
                ex.printStackTrace();
            }

        }

    }

    /**
     * Shows the progress indicator, then registers this activity as ApiClient's geo-branch
     * listener before starting the fetch. The reply reaches onGeoBranchesLoaded or
     * onGeoBranchesError, and both of them dismiss the progress.
     */
    private void loadBranches(){
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        // check cardNo
        String cardNo = sharedPreferences.getString("cardNo", "");
        if (cardNo == null || cardNo == "") {
            cardNo = sharedPreferences.getString("policyNo", "");
        }



        showProgress();


        final ApiClient apiClient =
                ApiClient.getInstance();
        apiClient.setGeoBranchListener(this);
        apiClient.fetchGeoBranches();

    }

    /**
     * Starts a LocationHelper with a callback and shows locationProgress until a callback arrives.
     * A non-null fix dismisses the dialog, stores the coordinates, stops the helper and draws the
     * position. A null fix dismisses the dialog and reruns checkGpsAndLocate, which checks
     * permission and GPS again before retrying.
     */
    private void requestCurrentLocation() {

        final LocationHelper helper = new LocationHelper(context);
        locationProgress.show();
        helper.start(
                new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            locationProgress.dismiss();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            helper.stop();
                            showMyLocation(latitude,longitude);

                        } else {
                            locationProgress.dismiss();
                            checkGpsAndLocate();

                        }
                    }
                }
        );
    }
 /**
  * Must run after bottomSheet has been looked up in onCreate. The sheet is given STATE_HIDDEN at
  * the start, and showBranchInfo later passes STATE_COLLAPSED. Both overrides of the registered
  * callback are empty, so drags and state changes have no side effects.
  */
 private void setupBottomSheet() {


        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()  {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // React to dragging events
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // React to state change
            }
        });
    }
    /**
     * Adds a green "Me" marker whose snippet is the raw coordinate pair (12.5 and 77.25 give "12.5
     * , 77.25"), then animates to it at zoom 12, much closer than the branch overview's zoom 4.
     */
    private void showMyLocation(final double latitude,final double longitude){

            mapView.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    BranchesOnMapActivity.this.googleMap = googleMap;

                    LatLng location = new LatLng(latitude,longitude);
                    BranchesOnMapActivity.this.googleMap.addMarker(new MarkerOptions()
                            .position(location)
                            .title("Me")
                            .snippet(latitude+" , "+longitude)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                    );
                    BranchesOnMapActivity.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    NetworkHospital currentLocation = new NetworkHospital();
                    currentLocation.setNetworkName("ME");
                    currentLocation.setLongitude(longitude + "");
                    currentLocation.setLatitude(latitude + "");
                    currentLocation.setAddress(latitude + " , " + longitude);






                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(location)
                            .zoom(12)
                            .build();
                    BranchesOnMapActivity.this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
    }

    /**
     * Inflates custom_action_bar without a parent, writes the given title into its
     * action_bar_title view, and passes that view to setCustomView on the action bar object obtained from
     * getSupportActionBar().
     */
    private void setupActionBar(String actionbarTitle) {

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayOptions(
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_action_bar, null);

        TextView txtActionBarTitle = customView
                .findViewById(R.id.action_bar_title);
        txtActionBarTitle.setText(actionbarTitle);

        actionBar.setCustomView(customView);
    }

    /**
     * The phone text and icon are always set invisible. The marker is matched to a record by exact
     * double equality between its position and the record's parsed coordinates. This works because
     * addMarkers built the marker from the same strings: "18.5204" parses to the same double both
     * times. LatLng limits latitude to ±90 and wraps longitude into [-180, 180), so a record
     * outside those ranges never matches. Every match overwrites the texts, so the last matching
     * record wins.
     */
    private void showBranchInfo(Marker marker){
        TextView  tv_sheetName = bottomSheet.findViewById(R.id.tv_sheet);
        TextView  tv_sheetPhone = bottomSheet.findViewById(R.id.tv_sheet_phone);
        TextView  tv_sheetLocation = bottomSheet.findViewById(R.id.tv_sheet_location);

        ImageButton phoneIcon = bottomSheet.findViewById(R.id.sheet_phone_icon);

        tv_sheetPhone.setVisibility(View.INVISIBLE);
        phoneIcon.setVisibility(View.INVISIBLE);
        for (int i = 0; i < branches.size(); i++){
            try {
                if (marker.getPosition().latitude == Double.parseDouble(branches.get(i).getLatitude())
                        &&
                              marker.getPosition().longitude == Double.parseDouble(branches.get(i).getLongitude())){

                    // onGeoBranchesLoaded stores the ADDRESS field as areaCode, so the address shows
                    // on the location line.
                    tv_sheetLocation.setText(branches.get(i).getAreaCode());
                    tv_sheetName.setText(branches.get(i).getCity());
                }
            } catch (NumberFormatException exp) {
                // A record whose coordinates don't parse has no marker (addMarkers skips it), so
                // it can't be the one tapped.
            }

        }
        // STATE_COLLAPSED is passed after the texts are filled, even when no record matched.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


    }

    /**
     * Failure path of the fetch started in loadBranches: the progress is dismissed first, then the
     * error goes to showVolleyError.
     */
    @Override
    public void onGeoBranchesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Returns true only when the permission is already granted, or when the device runs below
     * Android 6.0 (SDK M), where runtime permissions don't apply. Otherwise it returns false after
     * one of two actions: it requests the permission with request code 2, answered in
     * onRequestPermissionsResult, or, without a rationale and a request already made, it shows a
     * dialog whose button opens this app's details page in Settings. Callers must read false as
     * "not yet", not as a final denial.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkLocationPermission(Context cntxt) {
        Boolean canAccess = false;

        // Device running on Android 6.0(marshmallow) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Holds the result of the ACCESS_FINE_LOCATION check, which is compared with
            // PERMISSION_GRANTED.
            int hasLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(cntxt,locationPermission);

            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED)
                canAccess = true;
            else {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                        BranchesOnMapActivity.this, locationPermission)) {
                    androidx.core.app.ActivityCompat.requestPermissions(BranchesOnMapActivity.this,
                            new String[] {locationPermission},
                            2);
                    permissionRequested = true;

                } else {

                    if (permissionRequested) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(cntxt);
                        builder.setCancelable(true);
                        builder.setTitle("Location Permission Required");
                        builder.setMessage("Access \n" +
                                " Goto HealthDesk Appinfo > App Permissions and turn on Location Permission");
                        final Context context = cntxt;
                        builder.setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The package URI points to this app's own details page.
                                        // NEW_TASK is set because the intent is started from the
                                        // passed-in Context, which need not be an activity.
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + context.getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(BranchesOnMapActivity.this,
                                new String[]{locationPermission},
                                2);
                    }

                }
            }
        }
        else
            canAccess = true;

        return canAccess;
    }
    /**
     * Prompts while GPS is off. Its button starts the location-source settings screen with request
     * code 1111, which onActivityResult recognizes so it can check GPS again. It builds on the
     * context field, so onCreate must have run first.
     */
    public void showGpsDialog() {

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        dialog.setTitle("GPS Settings");
        // Setting Dialog Message
        dialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        dialog.setPositiveButton("ENABLE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                BranchesOnMapActivity.this.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),1111);
            }
        });

        dialog.show();
    }

    /**
     * Acts only on request code 1111 together with RESULT_CANCELED; any other
     * result, including RESULT_OK, is ignored. If GPS is now on, a fix is requested. If it is
     * still off, checkGpsAndLocate shows the GPS dialog again, so the prompt repeats until GPS is
     * enabled or the user leaves.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED && requestCode == 1111) {

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsEnabled == true) {
                requestCurrentLocation();
            }else{
                checkGpsAndLocate();
            }
        }
    }

    /**
     * Order matters here. context must be set before locationProgress is built on it, bottomSheet
     * must be found before setupBottomSheet runs, and locationManager must be assigned before any
     * GPS check. The MapView gets onCreate and then onResume directly. loadBranches runs last, so
     * the map and the sheet already exist when results arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geomap);
        setupActionBar("Branches on Map");

        context = this;

        locationProgress = new ProgressDialog(context);
        locationProgress.setIndeterminate(true);
        locationProgress.setMessage("Getting Location...");
        locationProgress.setCancelable(false);

        bottomSheet = findViewById(R.id.bottom_sheet);
        setupBottomSheet();
        try {
            // A failure to initialize the Maps SDK is only printed, and setup continues with the
            // MapView.
            MapsInitializer.initialize(this.getApplicationContext());
        } catch(Exception e){
            e.printStackTrace();
        }

        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        context = this;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        checkGpsAndLocate();

        loadBranches();




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insured_details, menu);
        return true;
    }

    /**
     * Required by OnMapReadyCallback; each getMapAsync call in this class passes its own anonymous
     * callback instead.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Home finishes the activity like back; action_settings is consumed and does nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /** LIST and MAP of activity_geomap, which GeoMapActivity shares, name this handler; this screen has no list. */
    public void clickAction(View view) {
    }

    @Override
    public void onRequestPermissionsResult( int requestCode,
                                            String[] permissions, int[] grantResults) {
        // Only request code 2, the one checkLocationPermission uses, is handled. An empty
        // grantResults array, which arrives when the request is interrupted, is treated like a
        // denial and only shows a toast.
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    if (gpsEnabled == true) {
                        requestCurrentLocation();
                    }else{
                        showGpsDialog();
                    }
                } else {

                    Toast.makeText(this, "Permission Denied....", Toast.LENGTH_SHORT).show();
                }
                return;
            }


        }
    }

    /**
     * The progress is dismissed before parsing. If the first object has an error key, its text is
     * shown and parsing stops. org.json's getString throws when the key is absent, and that caught
     * exception is the normal way into parsing. An empty array also throws there and then yields
     * no records.
     */
    @Override
    public void onGeoBranchesLoaded(JSONArray networks) {
        dismissProgress();
        try{
            JSONObject object = networks.getJSONObject(0);
            String error = object.getString("error");
            if (error != null){
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        }catch(JSONException ex){
            ex.printStackTrace();
            logJsonException(ex);
        }



        // Each record needs City, Latitude, Longitude and ADDRESS. A missing key skips that
        // record only. Each value goes through trimValue before it is stored.
        for(int i = 0; i < networks.length(); i++){
            try{
                JSONObject jsonObject = networks.getJSONObject(i);
                String mCity = jsonObject.getString("City");
                String mLatitude = jsonObject.getString("Latitude");
                String mLongitude = jsonObject.getString("Longitude");
                String mAddress = jsonObject.getString("ADDRESS");


                CityLocation cityLocation = new CityLocation();

                if (mCity != null)
                    cityLocation.setCity(trimValue(mCity));

                if (mLatitude != null)
                    cityLocation.setLatitude(trimValue(mLatitude));

                if (mLongitude != null)
                    cityLocation.setLongitude(trimValue(mLongitude));

                if (mAddress != null)
                    cityLocation.setAreaCode(trimValue(mAddress));

                branches.add(cityLocation);

            }catch(JSONException ex){
                ex.printStackTrace();
                logJsonException(ex);
            }
        }
        // Markers are drawn only when at least one record was parsed.
        if (branches.isEmpty()) {

            Toast.makeText(this, "Data not found.",Toast.LENGTH_SHORT).show();
        } else{
            addMarkers(branches);


        }
    }
}

/*
 * Tests the hospital-finding screens: nearby hospitals on the map, by state and city, by pin code,
 * the PPN list, and the claim form's hospital search. Each test stores a member session, starts a
 * screen, waits for its requests by name and checks markers, row texts, toasts and the server's
 * received list. The refused cases are checked by the absence of a request. The map tests grant
 * location permission and set a last known location through Robolectric shadows. The hospital
 * search first gets the claim form's stored EmployeeDetails answer.
 */
package com.zenrerio.selfcare;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.zenrerio.selfcare.activities.GeoMapActivity;
import com.zenrerio.selfcare.activities.NetworkByCityActivity;
import com.zenrerio.selfcare.activities.NetworkByPinActivity;
import com.zenrerio.selfcare.activities.PPNNetworkActivity;
import com.zenrerio.selfcare.activities.SearchHospitalActivity;
import com.zenrerio.selfcare.dialogs.NetworkListDialog;
import com.zenrerio.selfcare.model.dto.HospitalProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 14: the network hospitals, nearby on the map, by state and city, by pin code, the PPN, and
 * the claim form's hospital search.
 */
public class NetworkHospitalsTest extends ScreenTestBase {

    /** Stores the session as LoginActivity does for a member (asha). */
    private static void loggedIn() {
        // Adds the display name to the member session, unlike the four-argument form.
        storeSession("U", "asha", "POL2025000101", "VHC1010000101", "Asha Rao");
    }

    /** Grants the location permissions and puts the device at lat/lng. */
    private static void locatedAt(double lat, double lng) {
        // Both permissions are granted, so the map screen's location read is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and its last known location set to the given point, with the current time
        // as its timestamp.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static GoogleMap map(GeoMapActivity activity) {
        // getMapAsync returns the map through a callback, so the one-element array lets the lambda
        // store it.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Idling the main looper runs the callback before returning. If it did not run, null is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void nearbyHospitalsAreMarkedOnTheMapAndShown() {
        loggedIn();
        locatedAt(12.9716, 77.5946);
        GeoMapActivity activity = start(GeoMapActivity.class, new Intent());
        idleFor("selfcare/NetGeo");
        GoogleMap map = map(activity);
        // The markers are counted once NetGeo's answer is drawn.
        assertEquals(3, map.getMarkers().size());

        Marker nearest = map.getMarkers().get(0);
        // onMarkerClick returning true means the screen handled the click. It fills in the
        // hospital's name and zooms the camera to 18.
        assertTrue(map.getOnMarkerClickListener().onMarkerClick(nearest));
        assertEquals("Sunrise Multispeciality Hospital", text(activity, R.id.name));
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
        activity.findViewById(R.id.fab_direction).performClick();
        // The direction button starts an intent whose data carries the chosen hospital's
        // coordinates as the destination.
        assertEquals("http://maps.google.com/maps?daddr=12.9667,77.6000", nextStarted(activity).getDataString());

        click(activity, R.id.list_button);
        NetworkListDialog list = null;
        // The list dialog is found by its type among the fragments, and the last match is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetworkListDialog) list = (NetworkListDialog) f;
        }
        RecyclerView rows = list.getDialog().findViewById(R.id.maplist_recycler_view);
        assertEquals(List.of("Sunrise Multispeciality Hospital", "St Annes Eye Hospital", "Lakeview Hospital"),
                rowTexts(rows, R.id.levelTextView));
        ((SearchView) list.getDialog().findViewById(R.id.search_view)).setQuery("Lakeview", false);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Lakeview Hospital"), rowTexts(rows, R.id.levelTextView));

        // 10 km takes in Jayanagar; back to 5 km leaves the radius as it was for other tests.
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Per the comment above, progress 5 is 10 km and 0 is 5 km. Each stop-tracking call asks
        // NetGeo again, giving 4 markers and then 3.
        for (int progress : new int[]{5, 0}) {
            seekBar.setProgress(progress);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            int expected = progress == 5 ? 4 : 3;
            idleUntil(() -> map.getMarkers().size() == expected);
        }
        // 3 NetGeo requests: one at start and one for each of the two seek bar stops.
        assertEquals(3, server.received().stream().filter("selfcare/NetGeo"::equals).count());

        ((SearchView) activity.findViewById(R.id.search_new_list)).setQuery("harbour", true);
        idleFor("GETHOSPITALBYPINNAME");
        assertEquals(1, map.getMarkers().size());
        map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0));
        assertEquals("Harbour Hospital", text(activity, R.id.name));
    }

    @Test
    public void noHospitalWithinTheRadiusShowsTheServersAnswer() {
        loggedIn();
        locatedAt(28.6139, 77.2090);
        GeoMapActivity activity = start(GeoMapActivity.class, new Intent());
        idleFor("selfcare/NetGeo");
        // With no hospital in range, the server's message comes up as a toast that begins with
        // this text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No network hospital found within"));
        assertEquals(1, map(activity).getMarkers().size()); // only "Me"
    }

    @Test
    public void aSearchShorterThanThreeCharactersIsRefusedAndNotSent() {
        loggedIn();
        locatedAt(12.9716, 77.5946);
        GeoMapActivity activity = start(GeoMapActivity.class, new Intent());
        idleFor("selfcare/NetGeo");
        ((SearchView) activity.findViewById(R.id.search_new_list)).setQuery("ha", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Type at least 3 words", ShadowToast.getTextOfLatestToast());
        assertFalse(server.received().contains("GETHOSPITALBYPINNAME"));
    }

    @Test
    public void hospitalsByStateAndCityAreListedAndFiltered() {
        loggedIn();
        // An ActivityController is kept so a search intent can be delivered to the running screen
        // later through newIntent.
        ActivityController<NetworkByCityActivity> controller =
                Robolectric.buildActivity(NetworkByCityActivity.class, new Intent()).setup();
        NetworkByCityActivity activity = controller.get();
        click(activity, R.id.selectStateButton);
        idleFor("NETSTATE");
        // The city list is asked for only after a state has been picked. Picking the city then
        // fetches its hospitals.
        pickInChoiceDialog("Karnataka");
        assertEquals("Karnataka", text(activity, R.id.selectStateTextView));
        click(activity, R.id.selectCityButton);
        idleFor("NETCITY");
        pickInChoiceDialog("Bengaluru");
        idleFor("NETHOSPITAL");
        RecyclerView list = activity.findViewById(R.id.networkByCityRecyclerView);
        assertEquals(List.of("Sunrise Multispeciality Hospital", "Lakeview Hospital", "City Care Hospital"),
                rowTexts(list, R.id.networkByPinHospitalNameTextView));

        // An ACTION_SEARCH intent with query "lake" filters the listed rows down to the matching
        // name.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lake"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Lakeview Hospital"), rowTexts(list, R.id.networkByPinHospitalNameTextView));
    }

    @Test
    public void citiesWithoutAStateAreNotAskedFor() {
        loggedIn();
        NetworkByCityActivity activity = start(NetworkByCityActivity.class, new Intent());
        // With no state picked, the city button toasts and sends no request.
        click(activity, R.id.selectCityButton);
        assertEquals("State not selected.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void hospitalsOfAPinCodeAreListed() {
        loggedIn();
        NetworkByPinActivity activity = start(NetworkByPinActivity.class, new Intent());
        type(activity, R.id.networkByPinEditText, "560025");
        click(activity, R.id.networkByPinSearchButton);
        idleFor("NETHOSPITALBYPIN");
        RecyclerView list = activity.findViewById(R.id.networkByPinRecyclerView);
        assertEquals(List.of("Sunrise Multispeciality Hospital", "St Annes Eye Hospital"),
                rowTexts(list, R.id.networkByPinHospitalNameTextView));
        // The phone column carries a ": " prefix.
        assertEquals(": 080-41110001", rowTexts(list, R.id.networkByPinPhoneTextView).get(0));
    }

    @Test
    public void anEmptyPinCodeIsFlaggedAndNotSent() {
        loggedIn();
        NetworkByPinActivity activity = start(NetworkByPinActivity.class, new Intent());
        click(activity, R.id.networkByPinSearchButton);
        assertEquals("Empty pincode.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void aPinCodeWithoutNetworkHospitalsIsRefusedAndCleared() {
        loggedIn();
        NetworkByPinActivity activity = start(NetworkByPinActivity.class, new Intent());
        type(activity, R.id.networkByPinEditText, "110001");
        click(activity, R.id.networkByPinSearchButton);
        idleFor("NETHOSPITALBYPIN");
        // A pin with no hospitals gets a toast and clears the pin field.
        assertEquals("Invalid pincode.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.networkByPinEditText));
    }

    @Test
    public void ppnHospitalsOfThePickedCityAreListed() {
        loggedIn();
        PPNNetworkActivity activity = start(PPNNetworkActivity.class, new Intent());
        click(activity, R.id.selectCityButton);
        idleFor("PPNCITY");
        // pickInChoiceDialog returns the dialog, and the positive button confirms the pick, which
        // sends PPNHOSPITAL.
        pickInChoiceDialog("Bengaluru").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor("PPNHOSPITAL");
        assertEquals("Bengaluru", text(activity, R.id.et_select_city));
        RecyclerView list = activity.findViewById(R.id.ppnHospitalRecyclerView);
        assertEquals(List.of("Sunrise Multispeciality Hospital", "City Care Hospital", "Greenfield Medical Centre"),
                rowTexts(list, R.id.levelTextView));
        // The rows show each hospital's pin code alongside its name.
        assertEquals(List.of("560025", "560041", "560066"), rowTexts(list, R.id.pincodeTextView));

        SearchView search = activity.findViewById(R.id.searchView);
        // The search view is visible once the hospitals are listed.
        assertEquals(View.VISIBLE, search.getVisibility());
        // "green" matches a name that starts with a capital letter, so the filter ignores case.
        search.setQuery("green", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Greenfield Medical Centre"), rowTexts(list, R.id.levelTextView));
        search.setQuery("City Care", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("City Care Hospital"), rowTexts(list, R.id.levelTextView));
    }

    @Test
    public void cancellingTheCityPickerAsksForNoHospitals() {
        loggedIn();
        PPNNetworkActivity activity = start(PPNNetworkActivity.class, new Intent());
        click(activity, R.id.selectCityButton);
        idleFor("PPNCITY");
        // The negative button dismisses the picker without a city, so no hospital request goes out
        // and the field stays empty.
        pickInChoiceDialog("Mumbai").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.received().contains("PPNHOSPITAL"));
        assertEquals("", text(activity, R.id.et_select_city));
    }

    /** As the claim form's step 1 leaves it: the raw EmployeeDetails answer, read for its InsurerId. */
    private static void claimFormStarted() {
        // The screen reads InsurerId from the stored EmployeeDetails answer, so only that field is
        // written.
        sessionPrefs().edit()
                .putString("employeeDetails", "{\"data\":[{\"InsurerId\":1}]}").commit();
    }

    /** The hospital search, opened from the claim form, with NETWORK, Karnataka and Bengaluru picked. */
    private SearchHospitalActivity networkInBengaluruPicked() {
        loggedIn();
        claimFormStarted();
        SearchHospitalActivity activity = start(SearchHospitalActivity.class, new Intent());
        // The provider types and states load at start. Both are waited for before any picker is
        // opened.
        idleUntil(() -> server.received().contains("ClaimForm/ProviderType"));
        idleFor("ClaimForm/StatesName");
        click(activity, R.id.et_selecttype);
        pickInChoiceDialog("NETWORK");
        click(activity, R.id.et_selectstate);
        pickInChoiceDialog("Karnataka");
        // The city list depends on the state, so the wait for CityName comes before the city
        // picker.
        idleFor("ClaimForm/CityName");
        click(activity, R.id.et_selectcity);
        pickInChoiceDialog("Bengaluru");
        return activity;
    }

    @Test
    public void theHospitalFoundIsReturnedToTheClaimForm() {
        SearchHospitalActivity activity = networkInBengaluruPicked();
        type(activity, R.id.et_name, "care");
        click(activity, R.id.btn_search);
        idleFor("ClaimForm/HospitalList");

        RecyclerView list = activity.findViewById(R.id.rv_hospital_list);
        assertEquals(List.of("City Care Hospital"), rowTexts(list, R.id.tv_provider_name));
        // A holder is created and bound directly, which gives a row with its click listener set.
        // Tapping the card ends the screen.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.card_view_hospital).performClick();
        assertTrue(activity.isFinishing());
        // The result is RESULT_OK with the hospital as JSON in "hospitalDetails", which is parsed
        // back into a HospitalProvider here.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HospitalProvider picked = new Gson().fromJson(
                shadowOf(activity).getResultIntent().getStringExtra("hospitalDetails"), HospitalProvider.class);
        assertEquals("City Care Hospital", picked.getProviderName());
        assertEquals("NETWORK", picked.getHospitalType());
    }

    @Test
    public void pickingAnotherStateDropsTheCityOfTheFormerOneFromTheSearch() {
        SearchHospitalActivity activity = networkInBengaluruPicked();
        click(activity, R.id.et_selectstate);
        pickInChoiceDialog("Maharashtra");
        // Picking another state clears the city, so the search is no longer limited to the former
        // state's city.
        assertEquals("", text(activity, R.id.et_selectcity));
        type(activity, R.id.et_name, "care");
        click(activity, R.id.btn_search);
        idleFor("ClaimForm/HospitalList");
        assertEquals(List.of("Deccan Care Hospital"),
                rowTexts(activity.findViewById(R.id.rv_hospital_list), R.id.tv_provider_name));
    }

    @Test
    public void aSearchWithoutANetworkTypeIsFlaggedAndNotSent() {
        loggedIn();
        claimFormStarted();
        SearchHospitalActivity activity = start(SearchHospitalActivity.class, new Intent());
        type(activity, R.id.et_name, "care");
        click(activity, R.id.btn_search);
        // Without a network type, the search toasts and is not sent.
        assertEquals("Please Select Network Type", ShadowToast.getTextOfLatestToast());
        // Waiting for the start-up StatesName request first lets the screen settle before checking
        // that HospitalList was never sent.
        idleFor("ClaimForm/StatesName");
        assertFalse(server.received().contains("ClaimForm/HospitalList"));
    }
}

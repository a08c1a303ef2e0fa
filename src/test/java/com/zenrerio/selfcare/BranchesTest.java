/*
 * Robolectric tests cover the locate-us map, the branches list and the branches-on-map screen, all
 * filled from the test server's branch data. The map helper asks whichever map the screen hosts
 * for its GoogleMap and idles the looper so the async callback runs, then markers are found by
 * exact latitude and tapped through the map's click listener. Some tests edit the branch data
 * before the screen starts, to check that bad or missing coordinates and a missing fax drop only
 * the affected entry. Location tests grant the permission, enable GPS and push a fix through the
 * shadow LocationManager.
 */
package com.zenrerio.selfcare;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.zenrerio.selfcare.activities.BranchesActivity;
import com.zenrerio.selfcare.activities.BranchesOnMapActivity;
import com.zenrerio.selfcare.activities.LocateUSMapNew;
import com.zenrerio.selfcare.activities.LoginActivity;
import com.zenrerio.selfcare.dialogs.MapListDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: locate us, the branches list and the branches on the map. */
public class BranchesTest extends ScreenTestBase {

    /**
     * Mumbai's expected sheet text, one field per line; the branches-on-map sheet shows the same
     * text with each newline replaced by ", ".
     */
    private static final String MUMBAI_ADDRESS = "Address: 4th Floor, Nariman Bhavan, Nariman Point\nPincode: 400021"
            + "\nContact: 022-40001000\nFax: 022-40001001\nE-mail: mumbai@health-claims.example";

    private static GoogleMap map(Activity activity) {
        // A one-element array lets the lambda hand the map out, since a lambda cannot assign a
        // local variable.
        GoogleMap[] map = new GoogleMap[1];
        View view = activity.findViewById(R.id.mapView);
        // A screen with a MapView under mapView is asked through it; otherwise the
        // SupportMapFragment with id map is used.
        if (view != null) {
            ((MapView) view).getMapAsync(m -> map[0] = m);
        } else {
            ((SupportMapFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        }
        // The map arrives through a posted callback; without this idle map[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Marker marker(GoogleMap map, double lat) {
        for (Marker m : map.getMarkers()) {
            // Exact double comparison, so the latitude must be passed exactly as the marker holds
            // it, for example 18.9256 for Mumbai.
            if (m.getPosition().latitude == lat) return m;
        }
        // No match fails the test with the latitude that was sought.
        throw new AssertionError("no marker at latitude " + lat);
    }

    /** Mumbai's latitude on file is "N/A" and Bengaluru has none; New Delhi is whole. */
    private void branchesWithBadCoordinates() {
        JsonArray branches = server.data().array("branches");
        // Edits the server's data in place, so it must run before the screen makes its GEOBRANCH
        // request.
        branches.get(0).getAsJsonObject().addProperty("Latitude", "N/A");
        branches.get(1).getAsJsonObject().remove("Latitude");
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void locateUsMarksEachBranchAndShowsItsAddressListAndDirections() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.iv_locate_us);
        LocateUSMapNew activity = start(LocateUSMapNew.class, nextStarted(login));
        idleFor("GEOBRANCH");
        GoogleMap map = map(activity);
        // Three branches on file give three markers.
        assertEquals(3, map.getMarkers().size());

        // The listener returning true means it consumed the tap, so the map's default marker
        // handling does not run.
        assertTrue(map.getOnMarkerClickListener().onMarkerClick(marker(map, 18.9256)));
        View sheet = activity.findViewById(R.id.bottom_sheet);
        // One second of looper time lets the bottom sheet finish expanding before its state and
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Mumbai", text(sheet, R.id.name));
        assertEquals(MUMBAI_ADDRESS, text(sheet, R.id.description));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        // The camera zooms to 10 on the tapped branch.
        assertEquals(10f, map.getCameraPosition().zoom, 0f);
        sheet.findViewById(R.id.fab_direction).performClick();
        // Directions open as a maps URL with daddr set to the branch's latitude,longitude.
        assertEquals("http://maps.google.com/maps?daddr=18.9256,72.8242", nextStarted(activity).getDataString());

        click(activity, R.id.list_button);
        MapListDialog list = null;
        // The list dialog is found by type among the screen's fragments, since no tag is used
        // here.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapListDialog) list = (MapListDialog) f;
        }
        RecyclerView rows = list.getDialog().findViewById(R.id.maplist_recycler_view);
        assertEquals(List.of("Mumbai", "Bengaluru", "New Delhi"), rowTexts(rows, R.id.levelTextView));
        ((SearchView) list.getDialog().findViewById(R.id.search_view)).setQuery("Delhi", false);
        // Filtering finishes asynchronously, so the test waits until only one row is left rather
        // than asserting at once.
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(List.of("New Delhi"), rowTexts(rows, R.id.levelTextView));
    }

    @Test
    public void locateUsStillMarksTheBranchesAfterOneWithoutCoordinates() {
        branchesWithBadCoordinates();
        LocateUSMapNew activity = start(LocateUSMapNew.class, new Intent());
        idleFor("GEOBRANCH");
        GoogleMap map = map(activity);
        // Mumbai's "N/A" and Bengaluru's missing latitude are skipped without stopping the loop,
        // so New Delhi, the third branch, is the only marker.
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getOnMarkerClickListener().onMarkerClick(marker(map, 28.6315)));
        assertEquals("New Delhi", text(activity.findViewById(R.id.bottom_sheet), R.id.name));
    }

    @Test
    public void branchesListShowsEachBranchWithItsFieldsAndOpensItOnTheMap() {
        BranchesActivity activity = start(BranchesActivity.class, new Intent());
        idleFor("BRANCHES");
        RecyclerView list = activity.findViewById(R.id.branchesRecyclerView);
        // The column under cityTextView shows the state values: Maharashtra, Karnataka and Delhi.
        assertEquals(List.of("Maharashtra", "Karnataka", "Delhi"), rowTexts(list, R.id.cityTextView));
        // The location line joins the address, state and city with ", ".
        assertEquals("4th Floor, Nariman Bhavan, Nariman Point, Maharashtra, Mumbai", rowTexts(list, R.id.locationTextView).get(0));
        // Detail fields are shown with a ": " prefix, for example ": 560025".
        assertEquals(": 560025", rowTexts(list, R.id.pincodeTextView).get(1));
        assertEquals(": 011-43003000", rowTexts(list, R.id.phoneTextView).get(2));
        assertEquals(": 011-43003001", rowTexts(list, R.id.faxTextView).get(2));
        assertEquals(": bengaluru@health-claims.example", rowTexts(list, R.id.emailTextView).get(1));

        // Creating and binding a holder directly gives a real row 1 to click without laying out
        // the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.img_on_map).performClick();
        // The on-map link uses q=loc: with latitude,longitude and the state in brackets.
        assertEquals("http://maps.google.com/maps?q=loc:12.9716,77.6070 (Karnataka)", nextStarted(activity).getDataString());
    }

    @Test
    public void aBranchRowWithoutAFaxIsSkippedAndOneWithAnEmptyAddressIsStillListed() {
        // With Bengaluru's FAX removed that row is dropped, while New Delhi's empty ADDRESS still
        // lists, so New Delhi moves to index 1.
        server.data().array("branches").get(1).getAsJsonObject().remove("FAX");
        server.data().array("branches").get(2).getAsJsonObject().addProperty("ADDRESS", "");
        BranchesActivity activity = start(BranchesActivity.class, new Intent());
        idleFor("BRANCHES");
        RecyclerView list = activity.findViewById(R.id.branchesRecyclerView);
        assertEquals(List.of("Maharashtra", "Delhi"), rowTexts(list, R.id.cityTextView));
        assertEquals(": 011-43003000", rowTexts(list, R.id.phoneTextView).get(1));
    }

    @Test
    public void branchesOnMapAddTheMembersOwnLocationOnceGrantedAndStillShowEachBranch() {
        // Permission and GPS are set before the screen starts so it can ask for location updates
        // from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BranchesOnMapActivity activity = start(BranchesOnMapActivity.class, new Intent());
        idleFor("GEOBRANCH");
        GoogleMap map = map(activity);
        assertEquals(3, map.getMarkers().size());
        assertEquals("Bengaluru", marker(map, 12.9716).getTitle());

        // The fix comes after the branches are on the map, as a GPS fix usually does.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        here.setTime(System.currentTimeMillis());
        // The shadow delivers the fix to the registered listeners; after idling, a "Me" marker
        // sits at 19.076 and the camera zooms to 12.
        shadowOf(locationManager()).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        Marker me = marker(map, 19.076);
        assertEquals("Me", me.getTitle());
        assertEquals(12f, map.getCameraPosition().zoom, 0f);

        assertTrue(map.getOnMarkerClickListener().onMarkerClick(marker(map, 18.9256)));
        View sheet = activity.findViewById(R.id.bottom_sheet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Mumbai", text(sheet, R.id.tv_sheet));
        assertEquals(MUMBAI_ADDRESS.replace("\n", ", "), text(sheet, R.id.tv_sheet_location));
        // This screen leaves the sheet collapsed, whereas locate-us expands it.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());
    }

    @Test
    public void branchesOnMapSkipBranchesWithoutUsableCoordinatesAndCentreOnTheFirstMarked() {
        branchesWithBadCoordinates();
        BranchesOnMapActivity activity = start(BranchesOnMapActivity.class, new Intent());
        idleFor("GEOBRANCH");
        GoogleMap map = map(activity);
        assertEquals(1, map.getMarkers().size());
        // With the first two branches skipped, the camera centres on New Delhi at 28.6315.
        assertEquals(28.6315, map.getCameraPosition().target.latitude, 0);
        assertTrue(map.getOnMarkerClickListener().onMarkerClick(marker(map, 28.6315)));
        assertEquals("New Delhi", text(activity.findViewById(R.id.bottom_sheet), R.id.tv_sheet));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTappedBranchShowsOnScreenInTheSheetAndListDoesNotCloseTheScreen() {
        BranchesOnMapActivity activity = start(BranchesOnMapActivity.class, new Intent());
        idleFor("GEOBRANCH");
        assertTrue(map(activity).getOnMarkerClickListener().onMarkerClick(marker(map(activity), 18.9256)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView name = activity.findViewById(R.id.tv_sheet);
        TextView address = activity.findViewById(R.id.tv_sheet_location);
        Rect shown = new Rect();
        // A visible rect as tall as the view means the whole height of the text is on screen, not
        // hidden behind the sheet's edge.
        assertTrue(name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight());
        assertTrue(address.getGlobalVisibleRect(shown) && shown.height() == address.getHeight());
        assertEquals("Mumbai", name.getText().toString());
        assertTrue(address.getText().toString().contains("Contact: 022-40001000"));

        click(activity, R.id.list_button);
        // The list button on this screen leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void branchesOnMapWithoutLocationPermissionAskForItAndShowTheBranchesOnly() {
        BranchesOnMapActivity activity = start(BranchesOnMapActivity.class, new Intent());
        // Without a granted permission the screen asks for fine location as soon as it starts.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The result callback is called directly with a denial, as the system would report it.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied....", ShadowToast.getTextOfLatestToast());
        // After the denial the branch request still runs and all three markers appear.
        idleFor("GEOBRANCH");
        assertEquals(3, map(activity).getMarkers().size());
    }
}

/*
 * Lets the user pick a state and then a city, and lists the network hospitals for that pair. Each
 * button press reads the stored username, registers this activity as the listener on the ApiClient
 * instance and starts a request. The matching on...Loaded callback parses the JSON array, fills
 * stateNames or cityNames, and opens a DocumentTypeDialog. That dialog's onOptionSelected writes
 * the choice into the label text views. The labels are the shared state: fetchCities and
 * fetchNetworkByCity read the state and city back from them, and the "SELECT STATE" and "SELECT
 * CITY" placeholders mean no choice has been made yet.
 */
package com.zenrerio.selfcare.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.NetworkByPinAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.Hospital;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkByCityActivity extends BaseActivity implements ApiClient.NetHospitalListener, DocumentTypeDialog.DocumentTypeListener {

    private Button selectStateButton;
    private Button selectCityButton;
    /**
     * These labels double as the selected values, and requests read them back, so their text is
     * the only record of what the user chose.
     */
    private TextView stateTextView;
    private TextView cityTextView;
    private RecyclerView recyclerView;
    private NetworkByPinAdapter hospitalAdapter;
    /**
     * Filled by the load callbacks and read by index in onOptionSelected, so a position from the
     * dialog must refer to the list the dialog was given.
     */
    private List<String> stateNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    /**
     * Cleared and refilled on each hospital load before it is handed to the adapter.
     */
    private List<Hospital> hospitals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_by_city);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        selectStateButton = findViewById(R.id.selectStateButton);
        selectStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectStateClicked(view);
            }
        });

        stateTextView = findViewById(R.id.selectStateTextView);
        // fetchCities compares the label against this exact placeholder to detect that no state
        // was picked, so changing this text means changing that check as well.
        stateTextView.setText("SELECT STATE");

        selectCityButton = findViewById(R.id.selectCityButton);
        selectCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectCityClicked(view);
            }
        });

        cityTextView = findViewById(R.id.selectCityTextView);
        // This placeholder is also restored whenever a new state is chosen.
        cityTextView.setText("SELECT CITY");

        recyclerView = findViewById(R.id.networkByCityRecyclerView);
        recyclerView.setHasFixedSize(true);
        hospitalAdapter = new NetworkByPinAdapter();
        recyclerView.setAdapter(hospitalAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        // An activity launched with an ACTION_SEARCH intent filters at once; any other launch
        // action passes through with no effect.
        handleSearchIntent(intent);
    }

    private void onSelectStateClicked(View v) {
        fetchStates();
    }

    private void onSelectCityClicked(View v) {
        fetchCities();
    }

    /**
     * Needs no state argument. If the stored username is empty, it returns before showing
     * progress, so nothing is left to dismiss.
     */
    private void fetchStates() {
        // The username is read from the app's private preferences file, and an empty default
        // stands for "not logged in".
        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress shown here is dismissed by whichever of onNetStatesLoaded or
        // onNetStatesError runs.
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is set before every request, so callbacks from the instance returned by
        // getInstance come to this activity.
        apiClient.setNetHospitalListener(this);
        apiClient.fetchNetStatesForHospitals(username);
    }

    private void fetchCities() {
        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The chosen state is read back from its label. If the label still shows the placeholder,
        // no state was picked and no request is sent.
        String state = stateTextView.getText().toString();
        if (state.equals("SELECT STATE")) {
            Toast.makeText(this, "State not selected.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setNetHospitalListener(this);
        apiClient.fetchNetCitiesForHospitals(username, state);
    }

    /**
     * Called only from onOptionSelected after a city is chosen, so the city label then holds a
     * real name. The state label is sent as it stands.
     */
    private void fetchNetworkByCity() {
        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        String state = stateTextView.getText().toString();
        String city = cityTextView.getText().toString();

        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setNetHospitalListener(this);
        apiClient.fetchNetHospitals(username, "1", state, city);
    }

    /**
     * Opens one picker for either field. The dialog gets the field tag and the matching name list,
     * and it reports the chosen position back through onOptionSelected with that same tag.
     */
    private void showSelectionDialog(SearchField type) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);
        if (type.equals(SearchField.State)) {
            dialog.setSearchField(SearchField.State);
            dialog.setItems(stateNames);
        } else if (type.equals(SearchField.City)) {
            dialog.setSearchField(SearchField.City);
            dialog.setItems(cityNames);
        }
        dialog.show(getSupportFragmentManager(), "NetworkByCity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network_by_city, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the action-bar SearchView to this activity's searchable configuration. A submitted
        // query is then delivered as an ACTION_SEARCH intent and handled by handleSearchIntent.
        SearchView searchView = (SearchView) menu.findItem(R.id.searchByCity).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true); // set true if default is search icon
        searchView.setQueryHint("Search Hospital");

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        // Any other action is ignored. The query text goes straight to the adapter's filter.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            System.out.println("query:City " + query);
            hospitalAdapter.getFilter().filter(query);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        } else if (id == android.R.id.home) {
            // Up/home closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionSelected(int position, SearchField type) {
        // Choosing a state resets the city label to its placeholder, so a city from the earlier
        // state is never sent with the new one.
        if (type.equals(SearchField.State)) {
            // The position indexes stateNames, which still holds the list shown in the dialog
            // because only onNetStatesLoaded refills it.
            String state = stateNames.get(position);
            stateTextView.setText(state);
            cityTextView.setText("SELECT CITY");
        } else if (type.equals(SearchField.City)) {
            String city = cityNames.get(position);
            cityTextView.setText(city);
            // Choosing a city starts the hospital request at once, with no separate search button.
            fetchNetworkByCity();
        }
    }

    @Override
    public void onNetStatesLoaded(JSONArray statesArray) {
        // Progress is dismissed first so that every return path below leaves none showing.
        dismissProgress();
        try {
            // A first element with an "error" value means there is no data
            JSONObject jsonObject = statesArray.getJSONObject(0);
            // getString throws JSONException when the key is absent. A normal first row therefore
            // jumps to the catch and parsing continues below, and only a first element with an
            // "error" key reaches this toast. An empty array also throws at getJSONObject(0) and
            // falls through.
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The list is cleared first so a reload replaces the earlier names instead of
            // appending to them. One try wraps the loop, so a row without "State" ends it and
            // keeps the names added before that row.
            stateNames.clear();
            for (int k = 0; k < statesArray.length(); k++) {
                String state = statesArray.getJSONObject(k).getString("State");
                if (state != null) {
                    // Each name passes through trimValue before it is stored.
                    String trimmed = trimValue(state);
                    stateNames.add(trimmed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: an empty array, or one whose first row lacks "State", leaves the list empty,
        // and the user sees this toast instead of an empty dialog.
        if (stateNames.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        showSelectionDialog(SearchField.State);
    }

    @Override
    public void onNetCitiesLoaded(JSONArray citiesArray) {
        dismissProgress();
        try {
            // The same "error"-key check as for states applies here: a normal first row throws, is
            // caught, and parsing goes on.
            JSONObject jsonObject = citiesArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Same pattern as the state loop, reading the "City" key. A row without it stops the
            // loop early.
            cityNames.clear();
            for (int k = 0; k < citiesArray.length(); k++) {
                String city = citiesArray.getJSONObject(k).getString("City");
                if (city != null) {
                    String trimmed = trimValue(city);
                    cityNames.add(trimmed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (cityNames.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is tagged City, so its answer lands in the city branch of onOptionSelected.
        showSelectionDialog(SearchField.City);
    }

    @Override
    public void onNetCitiesError(VolleyError error) {
        // Each error callback dismisses the progress and hands the VolleyError to showVolleyError.
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onNetHospitalsLoaded(JSONArray hospitalsArray) {
        dismissProgress();
        try {
            JSONObject jsonObject = hospitalsArray.getJSONObject(0);
            // A normal hospital row has no "error" key, so getString throws here, the exception is
            // logged, and parsing continues.
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // Here the try sits inside the loop, so a row that throws is skipped while later rows are
        // still read. Example: rows 0 and 2 complete and row 1 missing "Fax" gives two hospitals.
        hospitals.clear();
        for (int k = 0; k < hospitalsArray.length(); k++) {
            try {
                Hospital hospital = new Hospital();
                JSONObject element = hospitalsArray.getJSONObject(k);
                // Every row must carry all five keys; a row missing one throws and is skipped.
                String hospitalName = element.getString("Hospital Name");
                String address = element.getString("Address");
                String phone = element.getString("Phone");
                String fax = element.getString("Fax");
                String infavour = element.getString("Infavour");

                // Values returned by getString are trimmed before being set on the Hospital.
                if (hospitalName != null) {
                    String trimmed = trimValue(hospitalName);
                    hospital.setHospitalName(trimmed);
                }
                if (address != null) {
                    String trimmed = trimValue(address);
                    hospital.setAddress(trimmed);
                }
                if (phone != null) {
                    String trimmed = trimValue(phone);
                    hospital.setPhone(trimmed);
                }
                if (fax != null) {
                    String trimmed = trimValue(fax);
                    hospital.setFax(trimmed);
                }
                if (infavour != null) {
                    String trimmed = trimValue(infavour);
                    hospital.setInfavour(trimmed);
                }

                hospitals.add(hospital);
            } catch (JSONException e) {
                e.printStackTrace();
                logJsonException(e);
            }
        }

        // If no row parses the list stays empty, so the user sees "Data not found."
        if (hospitals.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The adapter receives the list and is told to redraw all rows.
        hospitalAdapter.setItems(hospitals);
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetHospitalsError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onNetStatesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }
}

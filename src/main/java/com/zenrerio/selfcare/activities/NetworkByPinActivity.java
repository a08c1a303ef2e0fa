/*
 * Looks up network hospitals by a 6-character pincode the user types in. The search button checks
 * the input, then fetchNetworkByPin sends it with the stored username to the ApiClient instance.
 * onNetHospitalsByPinLoaded parses the JSON rows into Hospital objects for the adapter, and
 * onNetHospitalsByPinError reports failures. A search intent from the action-bar SearchView
 * filters the rows through the adapter's filter.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.NetworkByPinAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.Hospital;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkByPinActivity extends BaseActivity implements ApiClient.NetHospitalByPinListener {

    private EditText pinEditText;
    private Button searchButton;
    private RecyclerView recyclerView;
    private NetworkByPinAdapter hospitalAdapter;
    /**
     * Cleared and refilled on each load before being handed to the adapter.
     */
    private List<Hospital> hospitals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_by_pin);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        pinEditText = findViewById(R.id.networkByPinEditText);

        searchButton = findViewById(R.id.networkByPinSearchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClicked(view);
            }
        });

        recyclerView = findViewById(R.id.networkByPinRecyclerView);
        recyclerView.setHasFixedSize(true);
        hospitalAdapter = new NetworkByPinAdapter();
        recyclerView.setAdapter(hospitalAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        // An activity launched with an ACTION_SEARCH intent filters at once; other launch actions
        // have no effect.
        handleSearchIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network_by_pin, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the SearchView to this activity's searchable configuration, so a submitted query
        // comes back as an ACTION_SEARCH intent.
        SearchView searchView = (SearchView) menu.findItem(R.id.searchByPin).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true); // set true if default is search icon
        searchView.setQueryHint("Search Hospital");

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent current before the new search is handled.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        // Non-search actions are ignored. The query is passed straight to the adapter's filter.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            System.out.println("query: " + query);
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

    /**
     * Hides the keyboard, then checks the text. An empty field, or a trimmed value whose length is
     * not 6, stops with a toast and sends no request.
     */
    private void onSearchClicked(View v) {
        System.out.println("search button clicked");

        hideKeyboard(searchButton.getWindowToken());

        String pincode = pinEditText.getText().toString();
        if (pincode != null && pincode.isEmpty()) {
            Toast.makeText(this, "Empty pincode.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the length is checked here, so any 6-character trimmed value goes on to the
        // request, and that trimmed value is what gets sent.
        String value = trimValue(pincode);
        if (value.length() != 6) {
            Toast.makeText(this, "Enter 6 digit pincode.", Toast.LENGTH_SHORT).show();
            return;
        }

        fetchNetworkByPin(value);
    }

    /**
     * An empty stored username shows a toast and sends nothing. Otherwise the progress shown here
     * is dismissed by either callback.
     */
    private void fetchNetworkByPin(String pincode) {
        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient apiClient = ApiClient.getInstance();
            // The listener is set before each request so the instance from getInstance reports
            // back to this activity.
            apiClient.setNetHospitalByPinListener(this);
            apiClient.fetchNetHospitalsByPin(username, pincode);
        }
    }

    @Override
    public void onNetHospitalsByPinLoaded(JSONArray hospitalsArray) {
        dismissProgress();
        try {
            // A first element with an "error" value means the pincode gave no data
            JSONObject jsonObject = hospitalsArray.getJSONObject(0);
            // getString throws when "error" is absent, so a normal first row goes to the catch and
            // parsing continues. An empty array also throws here and ends with the "Data not
            // found." toast below.
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Invalid pincode.", Toast.LENGTH_SHORT).show();
                // The rejected pincode is cleared so the user can type a new one.
                pinEditText.setText("");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            // One try wraps the whole loop, so the first row missing any of the five keys ends
            // parsing while the rows before it stay. Example: rows 0 and 1 complete and row 2
            // missing "Fax" gives two hospitals, and any later rows are dropped.
            hospitals.clear();
            for (int k = 0; k < hospitalsArray.length(); k++) {
                Hospital hospital = new Hospital();
                JSONObject element = hospitalsArray.getJSONObject(k);
                String hospitalName = element.getString("Hospital Name");
                String address = element.getString("Address");
                String phone = element.getString("Phone");
                String fax = element.getString("Fax");
                String infavour = element.getString("Infavour");

                // Each value is trimmed before being set on the Hospital.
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
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // The list is empty when the array is empty or its first row lacks a key.
        if (hospitals.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The adapter gets the list and redraws all rows.
        hospitalAdapter.setItems(hospitals);
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetHospitalsByPinError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

}

/*
 * Lets the user pick a PPN city and lists that city's hospitals with a live text filter. The city
 * button requests the city list through the ApiClient instance. onPpnCitiesLoaded fills cityNames
 * and opens a CitySelectionDialog, whose onConfirm writes the city into the text field and
 * requests that city's hospitals. onPpnHospitalsLoaded stores each hospital row in a ReportDetails
 * object, reusing its setters for hospital fields, and passes the list to PpnHospitalAdapter. The
 * search view is made visible only once rows have loaded.
 */
package com.zenrerio.selfcare.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.PpnHospitalAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.SelectCityBaseBinding;
import com.zenrerio.selfcare.dialogs.CitySelectionDialog;
import com.zenrerio.selfcare.model.ReportDetails;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPNNetworkActivity extends BaseActivity implements ApiClient.PpnListener, CitySelectionDialog.ChoiceListener {

    /**
     * Generated data binding for the layout; it gives direct access to the button, text field,
     * search view and recycler view.
     */
    SelectCityBaseBinding binding;
    private PpnHospitalAdapter hospitalAdapter;
    /**
     * Indexed by the position that CitySelectionDialog reports to onConfirm.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * Hospital rows kept as ReportDetails; onPpnHospitalsLoaded shows which setter holds which
     * field.
     */
    private List<ReportDetails> hospitals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ppnnetwork);
        setupActionBar(getResources().getString(R.string.title_activity_ppnnetwork));
        binding.selectCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectCityClicked(view);
            }
        });
        binding.ppnHospitalRecyclerView.setHasFixedSize(true);
        hospitalAdapter = new PpnHospitalAdapter();
        binding.ppnHospitalRecyclerView.setAdapter(hospitalAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.ppnHospitalRecyclerView.setLayoutManager(layoutManager);
        // The filter is wired up now, although the search view is made visible only after
        // hospitals have loaded.
        setupSearch(binding.searchView);
    }

    private void setupSearch(SearchView searchView) {
        // The filter runs on each text change; returning false on submit leaves submitting to the
        // default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning true marks the text change as handled by this listener.
                hospitalAdapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves the submit to the SearchView's default
                // handling.
                return false;
            }

        });
    }

    private void onSelectCityClicked(View v) {
        System.out.println("Select city button clicked");

        fetchCities();
    }

    /**
     * An empty stored username shows a toast and sends nothing. Otherwise the progress shown here
     * is dismissed by onPpnCitiesLoaded or onPpnCitiesError.
     */
    private void fetchCities() {
        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient apiClient = ApiClient.getInstance();
            // The listener is set before each request so the instance from getInstance reports to
            // this activity.
            apiClient.setPpnListener(this);
            apiClient.fetchPpnCities(username);
        }
    }

    /**
     * Called from onConfirm with the chosen name. Progress is dismissed by onPpnHospitalsLoaded or
     * onPpnHospitalsError.
     */
    private void fetchNetworkByCity(String city) {
        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.setPpnListener(this);
            apiClient.fetchPpnHospitals(username, city);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ppnnetwork, menu);
        return true;
    }

    /**
     * Replaces the action bar's content with the custom_action_bar view showing the given title,
     * and keeps the Up arrow enabled.
     */
    private void setupActionBar(String title) {
        // Get actionbar

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));

        // setDisplayOptions clears every other display flag, so Up is enabled again just below.
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Inflated with a null parent because setCustomView attaches the view itself.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView mTitleTv = view.findViewById(R.id.action_bar_title);
        mTitleTv.setText(title);
        actionBar.setCustomView(view);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }else if (id == android.R.id.home) {
            // Up/home closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfirm(int index) {
        binding.etSelectCity.setText(cityNames.get(index));
        fetchNetworkByCity(cityNames.get(index));
    }

    @Override
    public void onPpnCitiesLoaded(JSONArray citiesArray) {
        dismissProgress();
        try {
            // A first element with an "error" value carries the message to show
            JSONObject jsonObject = citiesArray.getJSONObject(0);
            // getString throws when "error" is absent, so a normal first row goes to the catch and
            // parsing continues. The server's own error text is what the toast shows.
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            // Cleared first so a reload replaces the names. One try covers the loop, so a row
            // without "PPNCITY" ends it and keeps the earlier names.
            cityNames.clear();
            for (int k = 0; k < citiesArray.length(); k++) {
                String city = citiesArray.getJSONObject(k).getString("PPNCITY");
                if (city != null) {
                    String trimmed = trimValue(city);
                    cityNames.add(trimmed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // An empty array, or one whose first row lacks "PPNCITY", ends here with no dialog.
        if (cityNames.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new dialog is made on each load, given the freshly filled list, with this activity as
        // the listener for onConfirm and onCancel.
        CitySelectionDialog dialog = new CitySelectionDialog();
        dialog.setListener(this);
        dialog.setItems(cityNames);
        dialog.show(getSupportFragmentManager(), "PpnNetworkCitySelection");
    }

    @Override
    public void onPpnCitiesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onPpnHospitalsLoaded(JSONArray hospitalsArray) {
        dismissProgress();
        try {
            JSONObject jsonObject = hospitalsArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                // The message from the "error" field is passed to AppUtils.showAlertAndExit, and
                // no rows are parsed.
                AppUtils.showAlertAndExit(this, error);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // One try covers the loop, so the first row missing any of the nine keys stops
            // parsing, keeping the rows before it.
            hospitals.clear();
            for (int k = 0; k < hospitalsArray.length(); k++) {
                JSONObject element = hospitalsArray.getJSONObject(k);
                String hospitalName = element.getString("Hospital Name");
                String address = element.getString("Address");
                String city = element.getString("City");
                String state = element.getString("State");
                String pincode = element.getString("Pincode");
                String phoneNo = element.getString("Phone No.");
                String faxNo = element.getString("Fax No.");
                String latitude = element.getString("Latitude");
                String longitude = element.getString("Longitude");

                // The ReportDetails setters hold hospital data under other names: memberId is the
                // hospital name, memberName the address, policyNumber the city, planName the
                // state, startDate the pincode, endDate the phone, status the fax, city the
                // latitude and state the longitude. Anything that reads these rows must use the
                // same mapping.
                ReportDetails reportDetails = new ReportDetails();
                if (hospitalName != null) {
                    String trimmed = trimValue(hospitalName);
                    reportDetails.setMemberId(trimmed);
                }
                if (address != null) {
                    String trimmed = trimValue(address);
                    reportDetails.setMemberName(trimmed);
                }
                if (city != null) {
                    String trimmed = trimValue(city);
                    reportDetails.setPolicyNumber(trimmed);
                }
                if (state != null) {
                    String trimmed = trimValue(state);
                    reportDetails.setPlanName(trimmed);
                }
                if (pincode != null) {
                    String trimmed = trimValue(pincode);
                    reportDetails.setStartDate(trimmed);
                }
                if (phoneNo != null) {
                    String trimmed = trimValue(phoneNo);
                    reportDetails.setEndDate(trimmed);
                }
                if (faxNo != null) {
                    String trimmed = trimValue(faxNo);
                    reportDetails.setStatus(trimmed);
                }
                if (latitude != null) {
                    String trimmed = trimValue(latitude);
                    reportDetails.setCity(trimmed);
                }
                if (longitude != null) {
                    String trimmed = trimValue(longitude);
                    reportDetails.setState(trimmed);
                }
                hospitals.add(reportDetails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty result goes to the same AppUtils.showAlertAndExit call as a server error.
        if (hospitals.isEmpty()) {
            AppUtils.showAlertAndExit(this, "Data not found.");
            return;
        }

        // The search view appears only now, so filtering is offered only once rows exist.
        binding.searchView.setVisibility(View.VISIBLE);
        // The adapter gets this activity and the list, and is then told to redraw all rows.
        hospitalAdapter.setData(this, hospitals);
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPpnHospitalsError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onCancel() {

    }
}

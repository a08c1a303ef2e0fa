/*
 * Lets the user pick a network type, state and city from server-supplied lists, type a hospital
 * name, run a search, and hand the tapped hospital back to the calling screen. onCreate requests
 * network types and states at once. Choosing a state requests that state's cities. The search
 * button sends the field texts plus the stored employee's insurer id. Each success callback stops
 * when the response carries an error key; otherwise it parses one response type into a list field,
 * which showSelectionDialog turns into dialog items and onOptionSelected reads by position.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter2.HospitalListAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiDeleteCallback;
import com.zenrerio.selfcare.callback.ApiFetchCallback;
import com.zenrerio.selfcare.callback.ApiLoadCallback;
import com.zenrerio.selfcare.callback.ApiSaveCallback;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.dto.City;
import com.zenrerio.selfcare.model.dto.CityListResponse;
import com.zenrerio.selfcare.model.dto.Employee;
import com.zenrerio.selfcare.model.dto.EmployeeListResponse;
import com.zenrerio.selfcare.model.dto.HospitalCategory;
import com.zenrerio.selfcare.model.dto.HospitalCategoryListResponse;
import com.zenrerio.selfcare.model.dto.HospitalListResponse;
import com.zenrerio.selfcare.model.dto.HospitalProvider;
import com.zenrerio.selfcare.model.dto.State;
import com.zenrerio.selfcare.model.dto.StateListResponse;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the four Api callback interfaces contributes a success and an error method. Which list a
 * success method fills is set by the response type it parses, not by the interface name:
 * onSaveSuccess fills network types, onDeleteSuccess states, onFetchSuccess cities and
 * onLoadSuccess hospitals.
 */
public class SearchHospitalActivity extends BaseActivity implements ApiSaveCallback, DocumentTypeDialog.DocumentTypeListener, View.OnClickListener, ApiDeleteCallback, ApiFetchCallback, ApiLoadCallback, HospitalListAdapter.HospitalClickListener{

    TextInputEditText networkTypeInput;
    TextInputEditText stateInput;
    TextInputEditText cityInput;
    TextInputEditText nameInput;
    private TextInputLayout networkTypeLayout;
    private TextInputLayout stateLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout nameLayout;
    private Button searchButton;
    /**
     * These lists start empty, so a dialog opened before its load returns shows no items, and the
     * first adapter built in onCreate binds an empty hospital list.
     */
    private ArrayList<HospitalCategory> networkTypes = new ArrayList<>();
    private ArrayList<State> states = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();
    private ArrayList<HospitalProvider> hospitals = new ArrayList<>();
    private  HospitalListAdapter hospitalAdapter;
    private RecyclerView hospitalList;


    /**
     * Only network type and name are required; state and city may stay blank and are then sent as
     * empty strings. Only the first missing field is reported, so an empty type hides a missing
     * name until the next click.
     */
    private boolean validateInput() {
        if (networkTypeInput.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Select Network Type", Toast.LENGTH_SHORT).show();
            return false;
        }else if (nameInput.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Type Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void initViews() {
         hospitalList = findViewById(R.id.rv_hospital_list);
        networkTypeLayout = findViewById(R.id.til_selecttype);
        networkTypeInput = findViewById(R.id.et_selecttype);
        networkTypeInput.setOnClickListener(this);
        stateLayout = findViewById(R.id.til_selectstate);
        stateInput = findViewById(R.id.et_selectstate);
        stateInput.setOnClickListener(this);
        cityLayout = findViewById(R.id.til_selectcity);
        cityInput = findViewById(R.id.et_selectcity);
        cityInput.setOnClickListener(this);
        nameLayout= findViewById(R.id.til_name);
        nameInput = findViewById(R.id.et_name);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
    }

    /**
     * The request uses the state's code, while the search later sends the state's displayed name
     * taken from stateInput.
     */
    private void loadCities(State state) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setCityNameListener(this);
        apiClient.fetchCityNames(state.getStateCode());
    }

    /**
     * Expects the preferences to hold an employee list JSON with at least one entry; the first
     * employee's insurer id goes into the request. The returned hospital list is parsed in
     * onLoadSuccess.
     */
    private void searchHospitals(String networkType, String state, String city, String name) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setHospitalListListener(this);
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String employeeVal = sharedPreferences.getString("employeeDetails","");
        Gson gson = new Gson();
        EmployeeListResponse employees = gson.fromJson(employeeVal,EmployeeListResponse.class);
        Employee employee = employees.getEmployees().get(0);
        apiClient.fetchHospitalList(networkType, state, city, name, employee.getInsurerId());
    }

    private void loadNetworkTypes() {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setProviderTypeListener(this);
        apiClient.fetchProviderTypes();
    }

    private void loadStates() {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setStateNameListener(this);
        apiClient.fetchStatesName();
    }

    @Override
    public void onSaveError(VolleyError error) {
        // Each error callback dismisses the progress shown by its request before passing the error
        // to AppUtils.handleResponseAndExit.
        dismissProgress();
        AppUtils.handleResponseAndExit(this, error);
    }

    @Override
    public void onSaveSuccess(JSONObject result) {
        dismissProgress();
        String error;
        try {
            // org.json's getString throws when the key is absent, so a normal response lands in
            // the catch and goes on to parsing. A present error key shows its text and returns.
            // getString does not return null, so the null check passes whenever the key exists.
            error = result.getString("error");

            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        HospitalCategoryListResponse networkTypeListResponse = gson.fromJson(result.toString(), HospitalCategoryListResponse.class);
        // The new list replaces the old one; a dialog that is already open keeps the item strings
        // it was built with.
        networkTypes = (ArrayList<HospitalCategory>) networkTypeListResponse.getHospitalTypes();
    }

    @Override
    public void onDeleteError(VolleyError error) {
        dismissProgress();
        AppUtils.handleResponseAndExit(this, error);
    }

    @Override
    public void onDeleteSuccess(JSONObject result) {
        dismissProgress();
        String error;
        try {
            error = result.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        StateListResponse stateListResponse = gson.fromJson(result.toString(), StateListResponse.class);
        // Reassigning states here is what gives the state dialog its items, and onOptionSelected
        // later reads the chosen State from this same list.
        states = (ArrayList<State>) stateListResponse.getStates();
    }

    @Override
    public void onFetchError(VolleyError error) {
        dismissProgress();
        AppUtils.handleResponseAndExit(this, error);
    }

    @Override
    public void onFetchSuccess(JSONObject result) {
        dismissProgress();
        String error;
        try {
            error = result.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // The new list replaces the cities of any previously selected state; picking the state
        // has already cleared cityInput.
        CityListResponse cityListResponse = gson.fromJson(result.toString(), CityListResponse.class);
        cities = (ArrayList<City>) cityListResponse.getCities();
    }

    @Override
    public void onLoadError(VolleyError error) {
        dismissProgress();
        AppUtils.handleResponseAndExit(this, error);
    }

    @Override
    public void onLoadSuccess(JSONObject result) {
        dismissProgress();
        String error;

        try {
            error = result.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        HospitalListResponse hospitalListResponse = gson.fromJson(result.toString(), HospitalListResponse.class);
        // hospitals now refers to a new list that the current adapter was not built with, so
        // setupHospitalList binds a fresh adapter to it.
        hospitals = (ArrayList<HospitalProvider>) hospitalListResponse.getHospitals();
        hospitalAdapter.notifyDataSetChanged();
        setupHospitalList();

    }
    /**
     * Replaces the standard title with the inflated custom_action_bar layout, whose text view
     * shows the given title on a fixed dark teal background.
     */
    private void setupActionBar(String title) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // show only the custom title view
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText(title);
        actionBar.setCustomView(mCustomView);
    }

    private void setupHospitalList(){

        // Called from onCreate with the empty initial list and again after each search result,
        // each time creating a new adapter and layout manager.
        hospitalAdapter = new HospitalListAdapter(hospitals,this);
        hospitalList.setAdapter(hospitalAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hospitalList.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hospital);
        setupActionBar("Select Hospital");
        // setupHospitalList below needs hospitalList, which initViews looks up, so this order must
        // hold.
        initViews();
        // Network types and states are requested up front so their dialogs can be filled; cities
        // wait until a state is chosen.
        loadNetworkTypes();
        setupHospitalList();
        loadStates();

    }

    /**
     * One dialog class serves all three fields; the field tag tells onOptionSelected which list the
     * chosen position belongs to.
     */
    private void showSelectionDialog(SearchField field) {
        DocumentTypeDialog documentTypeDialog = new DocumentTypeDialog();
        documentTypeDialog.setListener(this);
        // Item order follows the backing list, so the position the dialog returns maps straight
        // back to that list in onOptionSelected.
        if (field.equals(SearchField.NetworkType)) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < networkTypes.size(); i++) {
                items.add(networkTypes.get(i).getHospitalType());
            }
            documentTypeDialog.setSearchField(SearchField.NetworkType);
            documentTypeDialog.setItems(items);
            documentTypeDialog.setTitle("Select Network Type");
        } else if (field.equals(SearchField.State)) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < states.size(); i++) {
                items.add(states.get(i).getStateName());
            }
            documentTypeDialog.setSearchField(SearchField.State);
            documentTypeDialog.setItems(items);
            documentTypeDialog.setTitle("Select State ");
        } else if (field.equals(SearchField.City)) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                items.add(cities.get(i).getCityName());
            }
            documentTypeDialog.setSearchField(SearchField.City);
            documentTypeDialog.setItems(items);
            documentTypeDialog.setTitle("Select City ");
        }
        // Shown through the support fragment manager; the chosen position comes back via
        // DocumentTypeListener.onOptionSelected.
        documentTypeDialog.show(getSupportFragmentManager(), "ok");
    }

    @Override
    public void onOptionSelected(int position, SearchField field) {
        // position indexes the list the dialog items were built from. For example, picking the
        // third state reads states.get(2), fills its name, clears the city and requests that
        // state's cities.
        if (field.equals(SearchField.NetworkType)) {
            networkTypeInput.setText(networkTypes.get(position).getHospitalType());
        } else if (field.equals(SearchField.State)) {
            stateInput.setText(states.get(position).getStateName());
            // A city of the former state no longer applies.
            cityInput.setText("");
            // Passes the State object rather than its name so the city request can use the state
            // code.
            loadCities(states.get(position));
        } else if (field.equals(SearchField.City)) {
            cityInput.setText(cities.get(position).getCityName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search: {
                // hide keyboard before searching
                AppUtils.hideKeyboard(searchButton.getWindowToken(), SearchHospitalActivity.this);
                // Field texts are read at click time, so the search sends whatever the inputs
                // show, blank state or city included; the keyboard is hidden even when validation
                // fails.
                if (validateInput()) {
                    String selectHospitalType = networkTypeInput.getText().toString();
                    String selectState = stateInput.getText().toString();
                    String selectCity = cityInput.getText().toString();
                    String hospitalName = nameInput.getText().toString();
                    searchHospitals(selectHospitalType, selectState, selectCity, hospitalName);
                }
                break;
            }
            case R.id.et_selectstate: {
                showSelectionDialog(SearchField.State);
                break;
            }
            case R.id.et_selectcity: {
                // Cities depend on the chosen state. The check uses the field text, which only
                // onOptionSelected fills, so the city dialog never opens before a state is picked.
                if (stateInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Select State First", Toast.LENGTH_SHORT).show();
                } else {
                    showSelectionDialog(SearchField.City);
                }
                break;
            }
            case R.id.et_selecttype: {
                showSelectionDialog(SearchField.NetworkType);
                break;
            }
        }
    }

    @Override
    public void onHospitalClick(HospitalProvider hospital) {
        Gson gson  = new Gson();
        // Overwrites the hospital's type with the network type now shown in the field. This is the
        // type the search used unless the user changed the field after searching.
        hospital.setHospitalType(networkTypeInput.getText().toString());
        String hospitalJson = gson.toJson(hospital);
        Intent intent = new Intent();
        // The caller receives the hospital as JSON under the hospitalDetails extra in its activity
        // result; finish then closes this screen.
        intent.putExtra("hospitalDetails", hospitalJson);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Lists branch offices. onCreate connects a RecyclerView to a BranchAdapter and asks
 * ApiClient for all branches, passing no parameters. The reply arrives in onBranchesLoaded or
 * onBranchesError, and both dismiss the progress dialog shown in fetchBranches. Each JSON row is
 * copied field by field, with trimmed values, into a BranchInfo; these are collected in branches
 * and passed to the adapter. An "error" key in the first row, or a result with no rows, gives a
 * toast.
 */
package com.zenrerio.selfcare.activities;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.BranchAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.BranchInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchesActivity extends BaseActivity implements ApiClient.BranchListener {

    private RecyclerView recyclerView;
    private BranchAdapter adapter;
    /**
     * Never cleared, so each loaded response is appended to the branches already held.
     */
    private List<BranchInfo> branches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must create the progress dialog before fetchBranches shows it;
        // setContentView then replaces BaseActivity's layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);
        setupActionBar(getResources().getString(R.string.title_activity_branches));
        recyclerView = findViewById(R.id.branchesRecyclerView);
        recyclerView.setHasFixedSize(true);
        adapter = new BranchAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fetchBranches();
    }

    private void fetchBranches() {
        // Progress is shown before the listener is set and the request made, so the dialog is up
        // even if the reply comes quickly.
        this.showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setBranchListener(this);
        apiClient.fetchBranches();
    }

    private void setupActionBar(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView =  mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText(title);
        supportActionBar.setCustomView(mCustomView);
    }

    @Override
    public void onBranchesError(VolleyError apiError) {
        // Dismisses first because the progress dialog cannot be cancelled by the user.
        dismissProgress();
        showVolleyError(apiError);
    }

    @Override
    public void onBranchesLoaded(JSONArray array) {
        System.out.println("Branches response "+ array.toString());
        dismissProgress();
        // Only the first row is checked for "error". Normal rows lack the key, so getString throws
        // and parsing continues. An empty array also throws here, and ends in "Data not found.".
        try {
            String error = array.getJSONObject(0).getString("error");

            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.logJsonException(e);
        }

        // Nine keys are read with getString, and keys are case-sensitive ("Email" and
        // "Latitude" are mixed case). A missing key skips that row only. Example: 5 rows where
        // row 3 lacks "FAX" gives 4 branches.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String number = jsonObject.getString("PHONE");
                String pincode = jsonObject.getString("PINCODE");
                String state = jsonObject.getString("STATE");
                String city = jsonObject.getString("CITY");
                String email = jsonObject.getString("Email");
                String fax = jsonObject.getString("FAX");
                String address = jsonObject.getString("ADDRESS");
                // Coordinates are stored as trimmed strings and are not parsed into numbers.
                String latitude = jsonObject.getString("Latitude");
                String longitude = jsonObject.getString("Longitude");

                BranchInfo branchInfo = new BranchInfo();
                if (number != null) {
                    branchInfo.setPhone(trimValue(number));
                }

                if (pincode != null) {
                    branchInfo.setPincode(trimValue(pincode));
                }

                if (state != null) {
                    branchInfo.setState(trimValue(state));
                }

                if (city != null) {
                    branchInfo.setCity(trimValue(city));
                }

                if (email != null) {
                    branchInfo.setEmail(trimValue(email));
                }

                if (fax != null) {
                    branchInfo.setFax(trimValue(fax));
                }

                if (address != null) {
                    branchInfo.setAddress(trimValue(address));
                }

                if (latitude != null) {
                    branchInfo.setLatitude(trimValue(latitude));
                }

                if (longitude != null) {
                    branchInfo.setLongitude(trimValue(longitude));
                }
                branches.add(branchInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                this.logJsonException(e);
            }
        }
        // The adapter is updated only when at least one branch was parsed.
        if (branches.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        }else {
            adapter.setBranches(branches);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses menu_branches, which also serves the policy details screen.
        getMenuInflater().inflate(R.menu.menu_branches, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        // Up navigation closes this screen rather than starting a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

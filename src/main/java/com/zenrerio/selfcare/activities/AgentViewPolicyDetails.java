/*
 * Shows the policies for the logged-in user. onCreate connects a RecyclerView to a
 * PolicyDetailsAdapter. It then reads the username and policy number saved under "vipulInsurance"
 * and asks ApiClient for the policy rows. The reply arrives in onPolicyDetailLoaded or
 * onPolicyDetailError, and both first dismiss the progress dialog shown before the request. Loaded
 * rows become PolicyDetails objects, are collected in policies and are handed to the adapter. An
 * "error" value in the first row, or a result with no rows, gives a toast instead.
 */
package com.zenrerio.selfcare.activities;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.PolicyDetailsAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.PolicyDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentViewPolicyDetails extends BaseActivity implements ApiClient.PolicyDetailListener {

    private RecyclerView recyclerView;
    private PolicyDetailsAdapter adapter;
    /**
     * Rows are added by onPolicyDetailLoaded and never cleared, so every response that arrives is
     * appended to the rows already held.
     */
    private List<PolicyDetails> policies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because BaseActivity creates the progress dialog there,
        // and fetchPolicyDetails shows it. The layout set next replaces the one BaseActivity set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_details);
        setupActionBar("Policy Details");
        recyclerView = findViewById(R.id.policiesRecyclerView);
        recyclerView.setHasFixedSize(true);
        adapter = new PolicyDetailsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fetchPolicyDetails();
    }

    /**
     * Both values default to "" when the key is missing and are sent without any check.
     */
    private void fetchPolicyDetails() {
        SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = prefs.getString("username", "");
        String ipNumber = prefs.getString("policyNo", "");
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is set on the client instance just before the request, so the reply is
        // delivered to this activity.
        apiClient.setPolicyDetailListener(this);
        apiClient.fetchPolicyDetail(username, ipNumber);
    }

    /**
     * DISPLAY_SHOW_CUSTOM is what makes the custom_action_bar view appear in place of the default
     * title. The up arrow is enabled so that onOptionsItemSelected receives android.R.id.home.
     */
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_branches, menu);
        return true;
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
    public void onPolicyDetailError(VolleyError apiError) {
        dismissProgress();
        showVolleyError(apiError);
    }

    @Override
    public void onPolicyDetailLoaded(JSONArray array) {
        System.out.println("AgentPolicyDetails response " + array.toString());
        dismissProgress();
        // Only the first element is checked for "error". org.json's getString throws when the key
        // is absent, so on a normal reply this catch runs and parsing continues. An empty array
        // also throws here at index 0, the loop adds nothing, and "Data not found." is shown.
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

        try {
            // A row missing one of the three keys is kept with that field empty.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String number = jsonObject.optString("Policy Number");
                String name = jsonObject.optString("Name");
                String dateFrom = jsonObject.optString("Policy From");

                PolicyDetails details = new PolicyDetails();
                if (number != null) {
                    details.setPolicyNumber(trimValue(number));
                }

                if (name != null) {
                    details.setName(trimValue(name));
                }

                if (dateFrom != null) {
                    details.setPolicyFrom(trimValue(dateFrom));
                }

                policies.add(details);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.logJsonException(e);
        }
        // The adapter is updated only when at least one row was parsed.
        if (policies.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            adapter.setItems(policies);
            adapter.notifyDataSetChanged();
        }
    }
}

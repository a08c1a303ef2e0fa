/*
 * Loads the claims filed under one ID card and lists them. onCreate builds the list view and reads
 * the card and policy numbers from the intent. fetchClaims then checks for a stored username and a
 * card number before asking the shared ApiClient for claims. The reply arrives through
 * onClaimByCardLoaded, which turns each JSON row into a ProviderDetails record and hands the list
 * to ClaimsAdapter, or through onClaimByCardError. One progress indicator is driven both by these
 * calls and by the adapter's own loading reports.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.ClaimsAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.ProviderDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimsActivity extends BaseActivity implements ApiClient.ClaimByCardListener, ClaimsAdapter.LoadingListener {

    private RecyclerView claimsRecyclerView;
    private ClaimsAdapter claimsAdapter;
    /**
     * Read from the intent in onCreate and passed to the adapter with every loaded list.
     */
    private String policyNumber;
    private List<ProviderDetails> claims = new ArrayList<>();

    /**
     * Stops with a short toast, without starting progress, when the stored username is empty or
     * the card number is null or empty.
     */
    private void fetchClaims(String cardNo) {
        SharedPreferences prefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(ClaimsActivity.this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        prefs.getString("cardNo", "");
        if (cardNo == null || cardNo.isEmpty()) {
            Toast.makeText(ClaimsActivity.this, "Card no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is registered on the shared client before the request is sent, so the reply
        // reaches this activity.
        apiClient.setClaimByCardListener(this);
        apiClient.fetchClaimByCardNo(username, cardNo);
    }

    @Override
    public void onClaimByCardLoaded(JSONArray response) {
        dismissProgress();
        System.out.println("Claims: " + response.toString());

        boolean hasError = false;
        try {
            // org.json getString throws when the key is absent and never returns null, so a first
            // row with an error key ends loading here. A normal first row lands in the catch, and
            // parsing goes on. An empty array also throws here; the loop then adds nothing, and
            // the empty-list toast shows.
            hasError = response.getJSONObject(0).getString("error") != null;
            if(hasError) {
                Toast.makeText(ClaimsActivity.this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Clearing first means a new reply replaces the earlier list rather than adding to it.
            claims.clear();
            // A field the row lacks is read as null and left unset, so the row is still listed.
            // Any JSONException ends the whole loop. Rows parsed before it stay in claims and are
            // still shown.
            for (int i = 0; i < response.length(); i++) {
                JSONObject claimObject = response.getJSONObject(i);

                String claimNo = claimObject.optString("Claim No", null);
                String patientName = claimObject.optString("Patient Name", null);
                String idCardNumber = claimObject.optString("ID Card Number", null);
                String admissionDate = claimObject.optString("Admission Date", null);
                String dischargeDate = claimObject.optString("Discharge Date", null);
                String claimReceivedDate = claimObject.optString("Claim Received Date", null);
                // The amount is kept as the server wrote it. For example, 12500 becomes "12500"
                // and 12500.5 stays "12500.5" rather than being cut to a whole number.
                String claimAmount = claimObject.optString("Claim Amount", null);
                String claimStatus = claimObject.optString("Claim status", null);

                // Create a ProviderDetails object to represent the claim

                ProviderDetails claim = new ProviderDetails();

                // Claim fields are stored in ProviderDetails slots with other names: claim number
                // as provider name, patient as city, card number as address, admission date as
                // contact number, discharge date as email, received date as pincode, amount as
                // state and status as fax.
                if(claimNo != null) {
                    claim.setProviderName(trimValue(claimNo));
                }

                if(patientName != null) {
                    claim.setCity(trimValue(patientName));
                }

                if(idCardNumber != null) {
                    claim.setAddress(trimValue(idCardNumber));
                }

                if(admissionDate != null) {
                    claim.setContactNo(trimValue(admissionDate));
                }

                if(dischargeDate != null) {
                    claim.setEmail(trimValue(dischargeDate));
                }

                if(claimReceivedDate != null) {
                    claim.setPincode(trimValue(claimReceivedDate));
                }

                if(claimAmount != null) {
                    claim.setState(trimValue(claimAmount));
                }

                if(claimStatus != null) {
                    claim.setFax(trimValue(claimStatus));
                }

                // Add the claim to the list

                claims.add(claim);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(claims.isEmpty()) {
            Toast.makeText(ClaimsActivity.this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            // Update the UI with the fetched claims
            claimsAdapter.setClaims(claims, policyNumber);
            claimsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClaimByCardError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onLoadingChanged(boolean running) {
        if(running){
            showProgress();
        } else{
            dismissProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(mColorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);

        claimsRecyclerView = findViewById(R.id.claimsRecyclerView);
        claimsRecyclerView.setHasFixedSize(true);
        claimsAdapter = new ClaimsAdapter(this);
        claimsRecyclerView.setAdapter(claimsAdapter);
        claimsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        claimsAdapter.setLoadingListener(this);

        // A missing extra gives null, which fetchClaims rejects with a toast.
        String cardNo = getIntent().getStringExtra("idCardNumber");
        policyNumber = getIntent().getStringExtra("policyNumber");

        // Runs last, after claimsAdapter exists, because the reply handler writes to it.
        fetchClaims(cardNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_claims, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

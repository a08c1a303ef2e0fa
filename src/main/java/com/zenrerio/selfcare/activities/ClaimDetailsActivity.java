/*
 * Shows the reimbursement claim for one claim number (extra "ClaimNumber", from ClaimByNoActivity).
 * It asks ApiClient for CLAIMBYCLAIMNO with the stored username and lists each returned record
 * with ClaimDetailsAdapter, on the same list screen as the cashless claim details. The adapter
 * shows a claim through PolicyRecord's fields, so each value is stored in the field the adapter
 * shows in its view. A tap on a row's status button opens the claim letter for a rejected, query
 * or settled claim, as the claim list does.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.ClaimDetailsAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.PolicyRecord;
import com.zenrerio.selfcare.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ClaimDetailsActivity extends BaseActivity implements ApiClient.ClaimByClaimNoListener, ClaimDetailsAdapter.ClaimClickListener {
    private ClaimDetailsAdapter claimsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_claim_details);
        setupActionBar("Claim Details");

        RecyclerView recyclerView = findViewById(R.id.cashlessClaimDetailsRecyclerView);
        recyclerView.setHasFixedSize(true);
        claimsAdapter = new ClaimDetailsAdapter();
        recyclerView.setAdapter(claimsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        claimsAdapter.setListener(this);

        loadClaimDetails(getIntent().getStringExtra("ClaimNumber"));
    }

    private void setupActionBar(String title) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        View customView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView titleView = customView.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        actionBar.setCustomView(customView);
    }

    /**
     * Needs a stored username and a claim number; without either only a toast is shown.
     */
    private void loadClaimDetails(String claimNumber) {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (claimNumber == null || claimNumber.isEmpty()) {
            Toast.makeText(this, "Claim number not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setClaimByClaimNoListener(this);
        apiClient.fetchClaimByClaimNo(username, claimNumber);
    }

    /**
     * An "error" key in the first record means no claim. Otherwise each record becomes one row; a
     * record that lacks a key stops the loop, and the rows read before it are shown.
     */
    @Override
    public void onClaimByClaimNoLoaded(JSONArray response) {
        dismissProgress();
        JSONObject first = response.optJSONObject(0);
        if (first == null || first.has("error")) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        String rs = getString(R.string.rs) + " ";
        List<PolicyRecord> claims = new ArrayList<>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject details = response.getJSONObject(i);
                PolicyRecord claim = new PolicyRecord();
                claim.setPolicyNumber(details.getString("Claim No"));
                claim.setAgentCode(details.getString("ID Card Number"));
                claim.setPincode(details.getString("Patient Name"));
                claim.setPremium(details.getString("Admission Date"));
                claim.setProposerName(details.getString("Claim Received Date"));
                claim.setPlanName(rs + details.getString("Claim Amount"));
                claim.setStartDate(rs + details.getString("Bill Amount"));
                claim.setNominee(details.getString("Hospital Name"));
                claim.setEndDate(AppUtils.toTitleCase(details.getString("Treatment Type")));
                claim.setEmail(rs + details.getString("Approved Amount"));
                claim.setMobile(details.getString("Claim Approval Date"));
                claim.setCity(details.getString("Payment Date"));
                claim.setState(details.getString("Payment Ref No"));
                claim.setAddress(details.getString("Claim status"));
                claim.setBranchCode(rs + details.getString("Co-Pay Deduction"));
                claim.setStatus(rs + details.getString("Excess Deduction"));
                claim.setRemarks(rs + details.getString("Other Deduction Amount"));
                claim.setCategory(details.getString("Deduction Reason"));
                // Not shown; the claim letter request needs them.
                claim.setReference(details.getString("CODENO"));
                claim.setAmount(details.getString("orderNo"));
                claims.add(claim);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        if (claims.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            claimsAdapter.setItems(claims);
            claimsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClaimByClaimNoError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * The claim's status is kept in its address field (see onClaimByClaimNoLoaded).
     */
    @Override
    public void onClaimClick(PolicyRecord claim) {
        String status = claim.getAddress().toLowerCase();
        if (status.contains("rejected") || status.contains("query") || status.contains("settled")) {
            Intent intent = new Intent(this, PdfViewActivity.class);
            intent.putExtra("ParentActivity", "ClaimDetailsActivity");
            intent.putExtra("claimStatus", claim.getAddress());
            intent.putExtra("claimNo", claim.getPolicyNumber());
            intent.putExtra("codeNo", claim.getReference());
            intent.putExtra("orderNo", claim.getAmount());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Claim Status is " + claim.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

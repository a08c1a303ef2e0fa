/*
 * Shows the cashless claim records for one claim number. onCreate builds the list view and
 * adapter, then loadClaimDetails checks the stored username and the ClaimNumber extra and asks
 * ApiClient for the records. The reply arrives in onCashlessClaimNoLoaded, which maps each JSON
 * object to a ClaimRecord with Jackson and hands the list to the adapter. A tap on a row's status
 * calls onStatusClick with the row position, which indexes the same claims list and, for certain
 * statuses, opens PdfViewActivity.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.CashlessDetailsAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.ClaimRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashlessClaimDetailsActivity extends BaseActivity implements ApiClient.CashlessClaimNoListener, CashlessDetailsAdapter.StatusClickListener {
    private RecyclerView recyclerView;
    private CashlessDetailsAdapter claimsAdapter;
    /**
     * Rebuilt on each reply in onCashlessClaimNoLoaded, and read by onStatusClick using the row
     * position the adapter reports.
     */
    private List<ClaimRecord> claims;
    /**
     * Created once in onCreate and reused to deserialize every record.
     */
    private ObjectMapper objectMapper;

    /**
     * Needs a non-empty username saved in the vipulInsurance preferences and a non-empty claim
     * number; if either is missing, a toast is shown and no request is sent. The listener is
     * registered before the fetch, so the reply reaches this activity.
     */
    private void loadClaimDetails(String cashlessNumber){
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);

        String username = sharedPreferences.getString("username","");

        if (username.isEmpty()){
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }


        if (cashlessNumber.isEmpty()){
            Toast.makeText(this, "Claim number not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setCashlessClaimNoListener(this);

        apiClient.fetchCashlessByClaimNo(username, cashlessNumber);



    }

    private void setupActionBar(String actionbarTitle)
    {

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayOptions(
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_action_bar, null);

        TextView txtActionBarTitle = customView
                .findViewById(R.id.action_bar_title);
        txtActionBarTitle.setText(actionbarTitle);

        actionBar.setCustomView(customView);
    }

    /**
     * Failure path: the progress shown in loadClaimDetails is dismissed, then the error goes to
     * showVolleyError.
     */
    @Override
    public void onCashlessClaimNoError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_claim_details);

        Resources res = this.getResources();
        String title = res.getString(R.string.title_activity_cashless_claims_new);
        setupActionBar(title);

        objectMapper = new ObjectMapper();

        recyclerView = findViewById(R.id.cashlessClaimDetailsRecyclerView);
        recyclerView.setHasFixedSize(true);
        claimsAdapter = new CashlessDetailsAdapter();
        recyclerView.setAdapter(claimsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener is set on the adapter before the fetch starts, so any row shown later can
        // report status taps.
        claimsAdapter.setListener(this);

        String claimNo = getIntent().getStringExtra("ClaimNumber");
        loadClaimDetails(claimNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cashless_claim_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The status is lowercased and searched for four substrings. For example, "Claim Approved"
     * becomes "claim approved", which contains "approved", so PdfViewActivity opens with the
     * claim's identifiers, transaction type and approval time as extras, and ParentActivity
     * carries this screen's name. Any other status, such as "Pending", only shows a toast naming
     * it.
     */
    @Override
    public void onStatusClick(int position) {
        ClaimRecord claim = claims.get(position);
        String cashlessStatus  = claim.getCashlessStatus();

        if (cashlessStatus.toLowerCase().contains("rejected") ||
                cashlessStatus.toLowerCase().contains("query") ||
                cashlessStatus.toLowerCase().contains("settled") ||
                cashlessStatus.toLowerCase().contains("approved")){
            Intent intent = new Intent(this, PdfViewActivity.class);
            intent.putExtra("ParentActivity",
                    "CashlessClaimDetailsActivity");
            intent.putExtra("CashlessStatus",
                    cashlessStatus);
            intent.putExtra("ClaimNo",
                    claim.getClaimNo());
            intent.putExtra("OrderNo",
                    claim.getOrderNo());
            intent.putExtra("CodeNo",
                    claim.getCodeNo());
            intent.putExtra("TransactionType",
                    claim.getTransactionType());
            intent.putExtra("ApprovalDate",
                    claim.getCashlessApprovalDateTime());
            startActivity(intent);
        }else{
            Toast.makeText(this, "Cashless Status is "+cashlessStatus, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the first object holds an error key, there is no data, a toast is shown and parsing
     * stops. When the key is absent, getString throws, the exception is printed, and parsing goes
     * on. Each object is converted to its JSON text and read into a ClaimRecord; a failure stops
     * the loop but keeps the records already read.
     */
    @Override
    public void onCashlessClaimNoLoaded(JSONArray claimRecords) {
        dismissProgress();
        try{
            JSONObject object = claimRecords.getJSONObject(0);
            String error = object.getString("error");
            if (error != null){
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        }catch(JSONException ex){
            ex.printStackTrace();
        }
        claims = new ArrayList<>();
        try{
            for (int i = 0; i < claimRecords.length(); i++){
                JSONObject jsonObject = claimRecords.getJSONObject(i);
                ClaimRecord record = objectMapper.readValue(jsonObject.toString(), ClaimRecord.class);
                claims.add(record);
            }
        }catch(JSONException | IOException ex){
            ex.printStackTrace();
        }

        if(claims.isEmpty()){
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        }
        else{
            // The adapter receives the same claims list object that onStatusClick later indexes by
            // position.
            claimsAdapter.setItems(claims);
            claimsAdapter.notifyDataSetChanged();


        }
    }
}

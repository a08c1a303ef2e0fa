/*
 * Shows the cashless claims linked to one id card number, which arrives as the "idCardNumber"
 * Intent extra. onCreate sets up the action bar and the list, then loadClaims reads the stored
 * username and asks the shared ApiClient for that card's claims, with this activity as the
 * listener. The progress indicator shown before the request is dismissed in both the loaded and
 * the error callback. Each returned JSON object becomes a ClaimListItem through Jackson, the list
 * goes to the adapter, and a row's detail tap opens CashlessClaimDetailsActivity for that claim
 * number.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.CashlessClaimAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.ClaimListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashlessClaimsActivity extends BaseActivity implements ApiClient.CashlessCardListener, CashlessClaimAdapter.MoreDetailListener {
    private RecyclerView claimsRecyclerView;
    private CashlessClaimAdapter adapter;

    /**
     * Jackson mapper created once in onCreate and reused for every array element in
     * onCashlessByCardLoaded.
     */
    private ObjectMapper mapper;
    /**
     * Same list instance is handed to the adapter, so onMoreDetailClick positions index into it.
     */
    private List<ClaimListItem> claims = new ArrayList<>();

    /**
     * An empty card number or a missing stored username stops here with a toast, before
     * showProgress, so no indicator is left spinning.
     */
    private void loadClaims(String id) {
        if(id.isEmpty()) {
            Toast.makeText(this, "Empty ID card no.", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");

        if(username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();

        ApiClient apiClient = ApiClient.getInstance();
        // Registered before the fetch so the response reaches onCashlessByCardLoaded or
        // onCashlessByCardError on this activity.
        apiClient.setCashlessCardListener(this);
        apiClient.fetchCashlessByCardNo(username, id);
    }

    /**
     * Replaces the standard title with the custom_action_bar view on a fixed background color;
     * getSupportActionBar must be non-null, so the theme has to provide an action bar.
     */
    private void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears every other display flag, which
        // is why the up arrow is re-enabled two lines later.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);

        TextView textView = view.findViewById(R.id.action_bar_title);
        textView.setText(title);

        actionBar.setCustomView(view);
    }

    @Override
    public void onCashlessByCardError(VolleyError error) {
        // Progress is dismissed first so the error message is not covered by the indicator.
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims_cashless);

        setupActionBar(getResources().getString(R.string.title_cashless_claim));

        mapper = new ObjectMapper();

        claimsRecyclerView = findViewById(R.id.cashlessClaimsRecyclerView);
        claimsRecyclerView.setHasFixedSize(true);
        adapter = new CashlessClaimAdapter();
        claimsRecyclerView.setAdapter(adapter);
        claimsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Without this listener the rows' detail taps would not reach onMoreDetailClick.
        adapter.setListener(this);

        // Runs last, once the adapter and listener exist to receive the result.
        loadClaims(getIntent().getStringExtra("idCardNumber"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_claims_cashless, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        } else if (id == android.R.id.home) {
            // The up arrow closes this screen instead of navigating up the task stack.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCashlessByCardLoaded(JSONArray claimsArray) {
        dismissProgress();

        JSONObject errorObject;

        try {
            // The server signals failure as an array whose first object has an "error" key.
            // getString throws when that key is absent, so for real claim data the catch is taken
            // and parsing continues; for [{"error":"x"}] the toast shows and the method returns.
            // An empty array also throws here and falls through.
            errorObject = claimsArray.getJSONObject(0);
            if(errorObject.getString("error") != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject claimObject;

        // Cleared so a repeated load replaces the earlier rows instead of appending to them.
        claims.clear();

        // The try wraps the whole loop, so one unreadable element stops parsing there; the items
        // already added are kept and shown.
        try {
            for(int i = 0; i < claimsArray.length(); i++) {
                claimObject = claimsArray.getJSONObject(i);
                ClaimListItem item = mapper.readValue(claimObject.toString(), ClaimListItem.class);
                claims.add(item);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        // On an empty result the adapter is not touched and keeps whatever it showed before.
        if(claims.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            adapter.setItems(claims);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMoreDetailClick(int position) {
        String claimNo = claims.get(position).getClaimNo();

        Intent intent = new Intent(this, CashlessClaimDetailsActivity.class);
        intent.putExtra("ClaimNumber", claimNo);

        startActivity(intent);
    }
}

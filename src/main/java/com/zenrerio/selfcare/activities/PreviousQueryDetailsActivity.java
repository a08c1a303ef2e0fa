/*
 * Lists the user's previous queries for the card number saved in the "vipulInsurance" preferences.
 * onCreate sets up the action bar and the list, then loadQueries shows progress and asks the
 * shared ApiClient to fetch queries with this activity as the listener. The result comes back
 * through onQueriesLoaded or onQueriesError, and both dismiss the progress shown before the
 * request. Each JSON row is mapped into a BankDetails object whose bank-style setters hold the
 * query fields, and the collected rows go to the adapter.
 */
package com.zenrerio.selfcare.activities;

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
import com.zenrerio.selfcare.adapter.PreviousQueryAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.BankDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousQueryDetailsActivity extends BaseActivity implements ApiClient.QueryListListener {

    private RecyclerView queryRecyclerView;
    private PreviousQueryAdapter queryAdapter;

    private String cardNumber = "";
    /**
     * Each onQueriesLoaded call appends to this list, and nothing here clears it.
     */
    private List<BankDetails> queries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_query_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        queryRecyclerView = findViewById(R.id.previousQueryRecyclerView);
        queryRecyclerView.setHasFixedSize(true);

        queryAdapter = new PreviousQueryAdapter();
        queryRecyclerView.setAdapter(queryAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        queryRecyclerView.setLayoutManager(mLayoutManager);

        loadQueries();
    }

    /*
     * Load queries
     */
    private void loadQueries() {

        SharedPreferences settings = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String cardNo = settings.getString("cardNo", "");

        // Without a card number the method shows a toast and returns before showing progress, so
        // no request is made and no callback is expected.
        if (cardNo.isEmpty()) {

            Toast.makeText(PreviousQueryDetailsActivity.this, "Card no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();

        ApiClient client = ApiClient.getInstance();
        // The listener is registered before fetchQueries so that the response for this request is
        // delivered to this activity.
        client.setQueryListListener(PreviousQueryDetailsActivity.this);
        client.fetchQueries(cardNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_previous_query_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onQueriesLoaded(JSONArray queryList) {

        dismissProgress();

        try {
            // The server reports a failure as a first element carrying an "error" key. For normal
            // data getString throws JSONException because the key is missing, and so does an empty
            // array. The exception is logged and parsing continues.
            JSONObject jsonError=queryList.getJSONObject(0);
            String errorString  = jsonError.getString("error");
            // getString never returns null, so any "error" key present ends the method with a
            // toast.
            if(errorString != null) {
                Toast.makeText(PreviousQueryDetailsActivity.this, errorString, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            // getString throws when a row lacks any of the five keys, which ends the whole loop.
            // Rows parsed before the failing one stay in queries, and the rest are dropped.
            for (int i = 0; i < queryList.length(); i++) {

                BankDetails query = new BankDetails();

                JSONObject queryObject = queryList.getJSONObject(i);

                String insuredName = queryObject.getString("INSUREDNAME");
                String propName  = queryObject.getString("PROPNAME");
                String remarks = queryObject.getString("QREMARKS");
                String reply = queryObject.getString("QREPLY");
                String queryDate = queryObject.getString("Querydate");

                // Field mapping: INSUREDNAME goes to bankName, PROPNAME to accountNumber, QREMARKS
                // to city, QREPLY to state and Querydate to branch, each trimmed first.
                if (insuredName != null) {
                    query.setBankName(trimValue(insuredName));
                }
                if (propName != null) {
                    query.setAccountNumber(trimValue(propName));
                }
                if (remarks != null) {
                    query.setCity(trimValue(remarks));
                }
                if (reply != null) {
                    query.setState(trimValue(reply));
                }
                if (queryDate != null) {
                    query.setBranch(trimValue(queryDate));
                }

                this.queries.add(query);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // An empty array, or a failure on the first row, leaves queries empty and shows "Data not
        // found." instead of updating the list.
        if (!queries.isEmpty()) {
            queryAdapter.setItems(queries);
            queryAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(PreviousQueryDetailsActivity.this, "Data not found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQueriesError(VolleyError apiError) {
        // A network or server failure only clears the progress and reports the Volley error, and
        // the list stays as it was.
        dismissProgress();
        showVolleyError(apiError);
    }
}

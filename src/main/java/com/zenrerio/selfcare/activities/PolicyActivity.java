/*
 * Lists the signed-in user's policies and lets the user make one of them the default. onCreate
 * wires a PolicyAdapter to the RecyclerView and calls fetchPolicies, and onPollListLoaded turns
 * the JSON reply into RecordDetails rows. Tapping a row's cashless action opens
 * PolicyDetailsDialog, whose confirmation calls setDefaultPolicy. A successful reply in
 * onDefaultPolicySet stores the number under policyNo in shared preferences and reloads the list.
 * The username and that stored policyNo live in the same private preferences file that
 * PolicyTnCActivity reads.
 */
package com.zenrerio.selfcare.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.PolicyAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.PolicyBaseBinding;
import com.zenrerio.selfcare.dialogs.PolicyDetailsDialog;
import com.zenrerio.selfcare.model.RecordDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyActivity extends BaseActivity implements
    ApiClient.PollListListener,
    PolicyAdapter.PolicyActionListener,
    PolicyDetailsDialog.PolicyDetailsListener,
    ApiClient.DefaultPolicyListener {

  private PolicyBaseBinding binding;
  private PolicyAdapter adapter;
  /**
   * Backs the adapter and is refilled on each load. Click positions from the adapter index into
   * this list.
   */
  private List < RecordDetails > policies = new ArrayList <> ();

  /**
   * A missing or empty stored username stops with a toast before any progress is shown or a
   * request is sent.
   */
  private void fetchPolicies() {
    SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
    String username = prefs.getString("username", "");
    if (username.isEmpty()) {
      Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
      return;
    }
    showProgress();
    ApiClient apiClient = ApiClient.getInstance();
    apiClient.setPollListListener(this);
    Log.w("TAG", username);
    apiClient.fetchPollList(username);
  }

  /**
   * Sends the request that marks policyNo as the user's default policy. The
   * result arrives in onDefaultPolicySet.
   */
  private void setDefaultPolicy(String policyNo) {
    SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
    String username = prefs.getString("username", "");
    if (username.isEmpty()) {
      Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
      return;
    }
    showProgress();
    ApiClient apiClient = ApiClient.getInstance();
    apiClient.setDefaultPolicyListener(this);
    Log.w("TAG", username);
    apiClient.markDefaultPolicy(username, policyNo);
  }

  private void setupActionBar(String title) {
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    actionBar
        .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
    getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    LayoutInflater inflater = LayoutInflater.from(this);
    View customActionBar = inflater.inflate(R.layout.custom_action_bar, null);
    TextView txtActionBarTitle = customActionBar.findViewById(R.id.action_bar_title);
    txtActionBarTitle.setText(title);
    actionBar.setCustomView(customActionBar);
  }

  /**
   * Clears the list, then maps each object's POLICYNO, PROPOSERANE, POLICYFROM and DEFAULT to the
   * record's code, description, type and status. A missing key throws JSONException and ends the
   * loop, keeping the rows already added. An empty result shows a toast and leaves the adapter as
   * it was.
   */
  @Override
  public void onPollListLoaded(JSONArray array) {
    dismissProgress();
    try {
      // An "error" key in the first object ends the method with its text in a toast. When the key
      // is absent getString throws, and parsing goes on.
      String err = array.getJSONObject(0).getString("error");
      if (err != null) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        return;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      logJsonException(e);
    }
    try {
      policies.clear();
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);
        String policyNo = object.getString("POLICYNO");
        String company = object.getString("PROPOSERANE");
        String type = object.getString("POLICYFROM");
        String defaultPolicy = object.getString("DEFAULT");
        RecordDetails record = new RecordDetails();
        if (policyNo != null)
          record.setCode(trimValue(policyNo));
        if (company != null)
          record.setDescription(trimValue(company));
        if (type != null)
          record.setType(trimValue(type));
        if (defaultPolicy != null)
          record.setStatus(trimValue(defaultPolicy));
        policies.add(record);
        System.out.println("POLICIES" + policies);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      logJsonException(e);
    }
    if (policies.isEmpty()) {
      Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
    } else {
      adapter.setItems(policies);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onPollListError(VolleyError error) {
    dismissProgress();
    showVolleyError(error);
  }

  /**
   * This is called by PolicyDetailsDialog with the policy the user chose to make the default.
   */
  @Override
  public void onDefaultPolicyConfirmed(String policyNo) {
    setDefaultPolicy(policyNo);
  }

  @Override
  public void onDefaultPolicySetError(VolleyError error) {
    dismissProgress();
    showVolleyError(error);
  }

  /**
   * The adapter and its listener are set up before fetchPolicies so that the reply can be shown
   * and row clicks reach this activity.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_policy);
    String parent = getIntent().getStringExtra("From");
    setupActionBar("My Policies");
    Log.i("DETAILS", String.valueOf(policies));
    binding.policyRecyclerView.setHasFixedSize(true);
    adapter = new PolicyAdapter();
    binding.policyRecyclerView.setAdapter(adapter);
    binding.policyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter.setListener(this);
    Log.d("DETAILS", String.valueOf(policies));
    fetchPolicies();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_insured_details, menu);
    return true;
  }

  /**
   * The up button finishes the screen; action_settings is consumed with no action.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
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
  public void onDefaultPolicyDeclined() {

  }

  @Override
  public void onClaimDetailsClick(int position) {

  }

  /**
   * Gives the dialog the tapped policy's code. The dialog reports the user's choice back through
   * onDefaultPolicyConfirmed.
   */
  @Override
  public void onCashlessClick(int position) {
    PolicyDetailsDialog dialog = new PolicyDetailsDialog();
    dialog.setListener(this);
    dialog.setPolicyNumber(policies.get(position).getCode());
    dialog.show(getSupportFragmentManager(), "Policy");
  }

  /**
   * Compares each object's Status with "Successfully Updated." without regard to case. On a match,
   * the policyNo passed back with the reply is saved with commit, which writes at once, and the
   * list is fetched again so the DEFAULT flags refresh. Any other status is only shown in a toast.
   * A reply holding two matching objects saves and refetches twice.
   */
  @Override
  public void onDefaultPolicySet(JSONArray array, String policyNo) {
    dismissProgress();
    try {
      String err = array.getJSONObject(0).getString("error");
      if (err != null) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        return;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      logJsonException(e);
    }
    try {
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);
        String status = object.getString("Status");

        if (status.equalsIgnoreCase("Successfully Updated.")) {
          SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
          SharedPreferences.Editor prefEditor = prefs.edit();
          prefEditor.putString("policyNo", policyNo);
          prefEditor.commit();

          Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
          fetchPolicies();
        } else {
          Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
        }

      }
    } catch (JSONException e) {
      e.printStackTrace();
      logJsonException(e);
    }
  }
}

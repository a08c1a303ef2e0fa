/*
 * Shows the terms and conditions for the policy number saved in shared preferences, as pairs of
 * condition and remark. onCreate sets up the RecyclerView and its adapter, then fetchPolicyTnC
 * sends the request. onPolicyTncLoaded fills the list or reports an error, and onPolicyTncError
 * reports network failures.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.PolicyTncAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.KeyValuePair;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyTnCActivity extends BaseActivity implements
		ApiClient.PolicyTncListener {

	private RecyclerView recyclerView;
	private PolicyTncAdapter adapter;
	private List<KeyValuePair> conditions = new ArrayList<>();

	/**
	 * Reads the policyNo that PolicyActivity stores after a successful default-policy change. If
	 * none is stored it shows a toast and sends nothing, leaving the list empty.
	 */
	private void fetchPolicyTnC() {
		SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
		String policyNo = prefs.getString("policyNo", "");
		if (policyNo.isEmpty()) {
			Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showProgress();
		ApiClient apiClient = ApiClient.getInstance();
		apiClient.setPolicyTncListener(this);
		apiClient.fetchPolicyTnc(policyNo);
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
		TextView txtActionBarTitle = customActionBar
				.findViewById(R.id.action_bar_title);
		txtActionBarTitle.setText(title);
		actionBar.setCustomView(customActionBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_tnc);
		setupActionBar(getResources().getString(R.string.title_activity_policy_tn_c));
		recyclerView = findViewById(R.id.policyTnCRecyclerView);
		recyclerView.setHasFixedSize(true);
		adapter = new PolicyTncAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Runs last so that the adapter exists when the reply arrives.
		fetchPolicyTnC();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_policy_tnc, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		// The up button closes the screen; action_settings is consumed with no action.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * An "error" key in the first object goes to AppUtils.showAlertAndExit and ends the method; if
	 * the key is absent, getString throws and parsing goes on. Otherwise each object's Condition
	 * and Remarks become the key and value of a pair. A missing key throws and stops the loop,
	 * keeping the pairs already built. If none were built, a toast says so and the adapter is left
	 * as it was.
	 */
	@Override
	public void onPolicyTncLoaded(JSONArray array) {
		dismissProgress();
		try {
			String err = array.getJSONObject(0).getString("error");
			if (err != null) {
				AppUtils.showAlertAndExit(this, err);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logJsonException(e);
		}
		try {
			conditions.clear();
			for (int i = 0; i < array.length(); i++) {
				KeyValuePair pair = new KeyValuePair();
				JSONObject object = array.getJSONObject(i);
				String condition = object.getString("Condition");
				String remarks = object.getString("Remarks");
				if (condition != null)
					pair.setKey(trimValue(condition));
				if (remarks != null)
					pair.setValue(trimValue(remarks));
				conditions.add(pair);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logJsonException(e);
		}
		if (conditions.isEmpty()) {
			Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
		} else {
			adapter.setItems(conditions);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPolicyTncError(VolleyError error) {
		dismissProgress();
		showVolleyError(error);
	}
}

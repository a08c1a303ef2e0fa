/*
 * Fetches the escalation contacts for the stored policy number and lists them in a RecyclerView.
 * onCreate sets up the action bar and adapter, then fetchEscalationMatrix reads the policy number
 * from shared preferences and asks the shared ApiClient, which replies through
 * onEscalationMatrixLoaded or onEscalationMatrixError. The load handler turns each JSON object
 * into an OptionItem in contacts and passes that list to the adapter. It ends the screen with an
 * alert when the reply carries an error or yields nothing.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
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
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.EscalationMatrixAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.RecyclerBinding;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.model.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EscalationMatrixActivity extends BaseActivity implements ApiClient.EscalationListener {

    /**
     * Rebuilt on each reply and handed to the adapter as the same list instance.
     */
    private List<OptionItem> contacts;
    private EscalationMatrixAdapter adapter;
    RecyclerBinding binding;

    public EscalationMatrixActivity() {
        contacts = new ArrayList<>();
    }

    /**
     * A missing policy number stops here with a toast before the progress indicator is shown, so
     * nothing needs dismissing.
     */
    private void fetchEscalationMatrix() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String policyNo = sharedPrefs.getString("policyNo", "");
        if (policyNo.isEmpty()) {
            Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is registered before the fetch so the reply reaches this activity.
        apiClient.setEscalationListener(this);
        apiClient.fetchEscalationMatrix(policyNo);
    }


    /**
     * Same custom action bar as the other screens: a coloured background and only the custom view
     * shown, with the up arrow re-enabled after setDisplayOptions cleared it.
     */
    private void setupActionBar(String actionBarTitle) {
        ActionBar actionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.custom_action_bar, null);
        TextView actionBarTextView = view.findViewById(R.id.action_bar_title);
        actionBarTextView.setText(actionBarTitle);
        actionBar.setCustomView(view);
    }


    /**
     * Hides the progress indicator and leaves the message to showVolleyError.
     */
    @Override
    public void onEscalationMatrixError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * An "error" key in the first object exits the screen with that text. org.json throws when
     * that key is absent; the exception is caught and parsing goes on, which is the usual path. An
     * empty array also throws there and ends with no contacts.
     */
    @Override
    public void onEscalationMatrixLoaded(JSONArray response) {
        dismissProgress();
        try {
            // Check if error
            JSONObject contactObject = response.getJSONObject(0);
            String errorText = contactObject.getString("error");
            if (errorText != null) {
                AppUtils.showAlertAndExit(this, errorText);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Cleared inside the try; a missing key in object i ends the loop with earlier
            // contacts kept. For example, a missing "Email" in the third object leaves two
            // contacts.
            contacts.clear();
            for (int i = 0; i < response.length(); ++i) {
                // Keys go into differently named OptionItem setters: Level to name, Name to code,
                // Location to type, Mobile to value and Email to label.
                OptionItem contactInfo = new OptionItem();
                JSONObject contactObject = response.getJSONObject(i);
                String textLevel = contactObject.getString("Level");
                String textName = contactObject.getString("Name");
                String textLocation = contactObject.getString("Location");
                String textMobile = contactObject.getString("Mobile");
                String textEmail = contactObject.getString("Email");
                if (textLevel != null) {
                    textLevel = trimValue(textLevel);
                    contactInfo.setName(textLevel);
                }
                if (textName != null) {
                    textName = trimValue(textName);
                    contactInfo.setCode(textName);
                }
                if (textLocation != null) {
                    textLocation = trimValue(textLocation);
                    contactInfo.setType(textLocation);
                }
                if (textMobile != null) {
                    textMobile = trimValue(textMobile);
                    contactInfo.setValue(textMobile);
                }
                if (textEmail != null) {
                    textEmail = trimValue(textEmail);
                    contactInfo.setLabel(textEmail);
                }
                contacts.add(contactInfo);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // With no contacts, whether from an empty array or a first object missing a key, the
        // screen closes with an alert.
        if (contacts.isEmpty()) {
            AppUtils.showAlertAndExit(this, "Data not found.");
        } else {
            adapter.setItems(contacts);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The adapter is attached before fetchEscalationMatrix, so the reply always has it to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_escalation_matrix);

        String actionBarTitle = getResources().getString(R.string.title_relationship_matrix);
        setupActionBar(actionBarTitle);

        binding.recyclerView.setHasFixedSize(true);
        adapter = new EscalationMatrixAdapter();
        binding.recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        fetchEscalationMatrix();

    }

    /**
     * Inflates menu_escalation_matrix; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_escalation_matrix, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action, the up arrow finishes the activity, and other
     * items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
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
}

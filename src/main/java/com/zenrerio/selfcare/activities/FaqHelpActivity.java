/*
 * Loads question-and-answer pairs for the stored policy number and lists them in a RecyclerView.
 * onCreate finds the list view by id, attaches a FaqAdapter and calls fetchFaqs, which asks the
 * shared ApiClient; the reply arrives in onFaqsLoaded or onFaqsError. Each JSON object becomes a
 * LabelValuePair in faqs, which is then handed to the adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.FaqAdapter;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.model.LabelValuePair;
import com.zenrerio.selfcare.callback.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqHelpActivity extends BaseActivity implements ApiClient.FaqListener {

    /**
     * Cleared and refilled per reply; the adapter receives this same list.
     */
    private List<LabelValuePair> faqs;
    private RecyclerView recyclerView;
    private FaqAdapter adapter;


    public FaqHelpActivity() {
        faqs = new ArrayList<>();
    }
    /**
     * Stops with a toast, before progress is shown, when no policy number is stored (the default
     * is an empty string).
     */
    private void fetchFaqs() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String policyNo = sharedPrefs.getString("policyNo", "");
        if (policyNo.isEmpty()) {
            Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // Registered before the fetch so the reply is routed to this activity.
        apiClient.setFaqListener(this);
        apiClient.fetchFaqs(policyNo);
    }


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
     * Overrides the base trimming with String.trim, which removes leading and trailing whitespace.
     * Callers here check for null first, since trim on null throws.
     */
    @Override
    public String trimValue(String text) {
        return text.trim();
    }

    /**
     * Hides the progress indicator and leaves the message to showVolleyError.
     */
    @Override
    public void onFaqsError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * An "error" key on the first item only shows a toast and leaves the screen open. An empty
     * parse result exits with an alert instead. org.json throws when "error" is absent, and
     * catching that is the usual way into the parsing block.
     */
    @Override
    public void onFaqsLoaded(JSONArray response) {
        dismissProgress();
        try {
            // Check if error
            JSONObject faqObject = response.getJSONObject(0);
            String errorText = faqObject.getString("error");
            if (errorText != null) {
                Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        try {
            faqs.clear();
            // Questions maps to the label and Answer to the value; a missing key in any item stops
            // the loop, keeping the FAQs parsed before it.
            for (int i = 0; i < response.length(); ++i) {
                JSONObject faqObject = response.getJSONObject(i);
                String textQuestion = faqObject.getString("Questions");
                String textAnswer = faqObject.getString("Answer");
                LabelValuePair faq = new LabelValuePair();
                if (textQuestion != null) {
                    textQuestion = trimValue(textQuestion);
                    faq.setLabel(textQuestion);
                }
                if (textAnswer != null) {
                    textAnswer = trimValue(textAnswer);
                    faq.setValue(textAnswer);
                }
                faqs.add(faq);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // An empty array or a first item missing a key leaves faqs empty and closes the screen.
        if (faqs.isEmpty()) {
            AppUtils.showAlertAndExit(this, "Data not found.");
        } else {
            adapter.setItems(faqs);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses setContentView and findViewById rather than data binding. The adapter is attached
     * before fetchFaqs so the reply can fill it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_help);
        String actionBarTitle = getResources().getString(R.string.title_activity_faq_help);
        setupActionBar(actionBarTitle);

        recyclerView = findViewById(R.id.faqRecyclerView);
        recyclerView.setHasFixedSize(true);
        adapter = new FaqAdapter();
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        fetchFaqs();
    }

    /**
     * Inflates menu_faq_help; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_faq_help, menu);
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

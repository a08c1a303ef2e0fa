/*
 * Collects a feedback type, free text and a rating, and submits them with the stored user, policy
 * and card numbers. The two radio groups record the label text of the checked button into
 * feedbackType and rating. The submit button validates all three and packs them into a
 * CodeDescription, which sendFeedback passes to the shared ApiClient with the stored identifiers.
 * The reply arrives in onFeedbackSubmitted, which closes the screen on a Status message, or in
 * onFeedbackError.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.CodeDescription;
import com.zenrerio.selfcare.callback.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements ApiClient.FeedbackListener {

    private RadioGroup feedbackTypeGroup;
    private RadioGroup ratingGroup;
    /**
     * Label text of the checked type button; set to an empty string in onCreate and stays empty
     * until a button is chosen.
     */
    private String feedbackType;
    /**
     * Label text of the checked rating button, empty until one is chosen.
     */
    private String rating;
    private EditText feedbackText;
    private Button submitButton;

    /**
     * Stores the visible text of the checked RadioButton, so the value sent is whatever the layout
     * labels the button.
     */
    private void onFeedbackTypeChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = findViewById(checkedId);
        feedbackType = radioButton.getText().toString();
    }

    /**
     * Same lookup as for the feedback type, for the rating group.
     */
    private void onRatingChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = findViewById(checkedId);
        rating = radioButton.getText().toString();
    }


    /**
     * Custom action bar: a coloured background and only the custom view shown, with the up arrow
     * re-enabled after setDisplayOptions cleared it.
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
     * Checks run in the order type, text, rating, and the first failure shows its toast and stops.
     * Text is trimmed first, so whitespace-only input counts as empty. For example, with a type
     * chosen, text "  " and a rating chosen, the result is "Empty feedback.".
     */
    private void submitFeedback(View view) {
        if (feedbackType.isEmpty()) {
            Toast.makeText(this, "Select feedback type.", Toast.LENGTH_SHORT).show();
            return;
        }
        String text = feedbackText.getText().toString();
        text = trimValue(text);
        if (text.isEmpty()) {
            Toast.makeText(this, "Empty feedback.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rating.isEmpty()) {
            Toast.makeText(this, "Select rating.", Toast.LENGTH_SHORT).show();
            return;
        }
        // CodeDescription slots: code holds the type, name the trimmed text and description the
        // rating.
        CodeDescription feedback = new CodeDescription();
        feedback.setCode(feedbackType);
        feedback.setName(text);
        feedback.setDescription(rating);
        sendFeedback(feedback);
    }

    /**
     * User name, policy and card numbers come from shared preferences with empty defaults. Each
     * empty value stops with its own toast before progress is shown, so nothing needs dismissing.
     */
    private void sendFeedback(CodeDescription feedback) {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userName = sharedPrefs.getString("username", "");
        if (userName.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        String policyNo = sharedPrefs.getString("policyNo", "");
        if (policyNo.isEmpty()) {
            Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        String cardNo = sharedPrefs.getString("cardNo", "");
        if (cardNo.isEmpty()) {
            Toast.makeText(this, "Card no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Send feedback info
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is registered before the request so the reply reaches onFeedbackSubmitted
        // or onFeedbackError.
        apiClient.setFeedbackListener(this);
        apiClient.submitFeedback(userName, policyNo, cardNo, feedback);
    }

    /**
     * Only the first object is read. An "error" key gives a generic failure toast and the form
     * stays open. When that key is absent, org.json throws and the second block looks for
     * "Status", showing its text and finishing the screen. If "Status" is also absent, or the
     * array is empty, the exceptions are caught and no message is shown.
     */
    @Override
    public void onFeedbackSubmitted(JSONArray response) {
        dismissProgress();
        try {
            JSONObject jsonObject = response.getJSONObject(0);
            String errorMessage = jsonObject.getString("error");
            if (errorMessage != null) {
                Toast.makeText(this, "Feedback submission failed.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = response.getJSONObject(0);
            String status = jsonObject.getString("Status");
            if (status != null) {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "Feedback submission failed.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty strings are set before the listeners and submit button are wired, because
     * submitFeedback calls isEmpty on both fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        String actionBarTitle = getResources().getString(R.string.title_activity_feedback);
        setupActionBar(actionBarTitle);

        feedbackType = "";
        rating = "";

        feedbackText = findViewById(R.id.feedbackEditText);

        feedbackTypeGroup = findViewById(R.id.feedbackRadioGroup);
        ratingGroup = findViewById(R.id.ratingRadioGroup);

        // The anonymous listeners only forward to the private handlers, which store the checked
        // label.
        feedbackTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                onFeedbackTypeChanged(radioGroup, checkedId);
            }
        });
        ratingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                onRatingChanged(radioGroup, checkedId);
            }
        });

        // The click listener hands off to submitFeedback, which validates before anything is sent.
        submitButton = findViewById(R.id.feedbackSubmitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback(view);
            }
        });

    }

    /**
     * Inflates menu_feedback; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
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


    /**
     * Hides the progress indicator and leaves the message to showVolleyError; the form stays open
     * with its input kept.
     */
    @Override
    public void onFeedbackError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }
}

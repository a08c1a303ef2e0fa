/*
 * Collects a username, mobile number and email for a password reset, checks them, sends them
 * through the shared ApiClient and shows the server's reply as a toast. A button click runs
 * validateInputs and then submitForgotPassword, which starts the request and shows a progress
 * indicator. The result arrives in either onPasswordReset or onPasswordResetError, and both
 * dismiss that indicator. Each field's watcher clears its layout's error when its text changes,
 * and the Up button closes the screen.
 */
package com.zenrerio.selfcare.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

public class ForgotPasswordActivity extends BaseActivity implements ApiClient.ForgotPasswordListener {

    private EditText usernameField, mobileField, emailField;
    private Button forgotButton;
    private TextInputLayout usernameLayout, emailLayout, mobileLayout;

    /**
     * Checks every field instead of stopping at the first failure, so all failing layouts show an
     * error together. Example: an empty username with a valid mobile and email marks only
     * usernameLayout and returns false.
     */
    private boolean validateInputs() {
        hideKeyboard(forgotButton.getWindowToken());
        boolean isValid = true;
        if (usernameField.getText().toString().isEmpty()) {
            setInputError(usernameLayout, "Required !!!");
            isValid = false;
        }
        String mobileStr = mobileField.getText().toString();
        if (mobileStr.isEmpty()) {
            setInputError(mobileLayout, "Required !!!");
            isValid = false;
        }
        String emailStr = emailField.getText().toString();
        if (emailStr.isEmpty()) {
            setInputError(emailLayout, "Required !!!");
            isValid = false;
        }
        // The format checks also run on empty input, so an empty field may get a toast as well,
        // depending on what isValidPhone and isValidEmail return for "".
        if (!isValidPhone(mobileStr)) {
            setInputError(mobileLayout, "Required !!!");
            Toast.makeText(this, "Invalid mobile number", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (!isValidEmail(emailStr)) {
            setInputError(emailLayout, "Required !!!");
            Toast.makeText(ForgotPasswordActivity.this, "Invalid email id", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;
    }

    /**
     * The values are read before the fields are cleared, and swapping that order would send empty
     * strings. Clearing with setText also fires the text watchers set in onCreate, which removes
     * any error left on the layouts.
     */
    private void submitForgotPassword() {
        Log.i("ForgotPasswordActivity", "Forgot button clicked");
        hideKeyboard(forgotButton.getWindowToken());
        String username = usernameField.getText().toString();
        String mobile = mobileField.getText().toString();
        String email = emailField.getText().toString();

        // clears all text fields
        usernameField.setText("");
        mobileField.setText("");
        emailField.setText("");

        ApiClient apiClient = ApiClient.getInstance();
        // The listener is set on the shared instance before the request, so the reply reaches this
        // activity through onPasswordReset or onPasswordResetError.
        apiClient.setForgotPasswordListener(this);
        apiClient.fetchForgotPassword(username, mobile, email);
        // The progress indicator shown here is dismissed in both callbacks.
        showProgress();
    }

    /**
     * Call this function when reset password button is pressed
     *
     * @param view View of the pressed button
     */
    private void onForgotButtonClicked(View view) {
        // Submission happens only when every check passes.
        if (validateInputs()) {
            submitForgotPassword();
        }
    }

    @Override
    public void onPasswordReset(String json) {
        dismissProgress();
        // The reply is parsed as a JSON array whose first object holds an "error" or a "Status"
        // string. getString throws when a key is absent, so a reply without "error" falls through
        // the ignored exception to the second parse. Example: [{"Status":"Mail sent"}] fails the
        // first block and then toasts "Mail sent". Malformed JSON or an empty array shows nothing.
        try {
            JSONArray jsonArray = new JSONArray(json);
            String error = jsonArray.getJSONObject(0).getString("error");
            if (error != null) {
                Toast.makeText(ForgotPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
                // Returning here keeps a status toast from following the error toast.
                return;
            }
        } catch (JSONException ignored) {
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            String status = jsonArray.getJSONObject(0).getString("Status");
            if (status != null) {
                Toast.makeText(ForgotPasswordActivity.this, status, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onPasswordResetError(VolleyError apiError) {
        dismissProgress();
        // A network or HTTP failure is shown through the inherited showVolleyError once progress
        // is dismissed.
        showVolleyError(apiError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Right after setSupportActionBar, this returns the bar for the toolbar just installed.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("FORGOT PASSWORD");
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        usernameField = findViewById(R.id.usernameEditText);
        mobileField = findViewById(R.id.mobileNumberEditText);
        emailField = findViewById(R.id.emailIdEditText);
        forgotButton = findViewById(R.id.buttonForgotPassword);
        usernameLayout = findViewById(R.id.username_layout);
        emailLayout = findViewById(R.id.email_layout);
        mobileLayout = findViewById(R.id.mobile_layout);

        // An error set during validation disappears as soon as the user edits that field.
        emailField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                clearInputError(emailLayout);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
        });
        mobileField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                clearInputError(mobileLayout);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
        });
        usernameField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                clearInputError(usernameLayout);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
        });
        forgotButton.setOnClickListener(view -> onForgotButtonClicked(view));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate, and finishing closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

/*
 * Form that changes the signed-in user's password. onCreate wires the three fields, their layouts
 * and the button, and each field's watcher clears its layout error as the user types. A button tap
 * runs validateInputs, which marks empty fields and checks that the new and confirm values match,
 * then submitPassword repeats those checks and requestPasswordChange sends the old and new
 * password with the stored username through ApiClient. onPasswordChanged shows the server's Status
 * text and clears the fields only for the success message.
 */
package com.zenrerio.selfcare.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements ApiClient.ChangePasswordListener {
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    /**
     * Layouts that show the "Required !!!" errors from validateInputs; the watchers in onCreate
     * clear them.
     */
    private TextInputLayout oldPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;

    private Button changeButton;

    /**
     * Without a stored username no request is sent and no progress indicator is shown.
     */
    private void requestPasswordChange(String oldPassword, String newPassword) {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");
        if(username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed in onPasswordChanged or onPasswordChangeError.
        showProgress();

        ApiClient apiClient = ApiClient.getInstance();
        // Registered before the call so the result reaches this activity.
        apiClient.setChangePasswordListener(this);
        apiClient.changePassword(username, oldPassword, newPassword);
    }

    private void submitPassword() {
        String oPassword = oldPasswordField.getText().toString();
        String nPassword = newPasswordField.getText().toString();
        String cPassword = confirmPasswordField.getText().toString();

        // If trimValue returns null for a field, the empty check for that field is skipped below.
        oPassword = trimValue(oPassword);
        nPassword = trimValue(nPassword);
        cPassword = trimValue(cPassword);

        // Only the old password check goes through message; the later checks show their toast
        // directly.
        String message = "";

        if(oPassword != null) {
            if(oPassword.isEmpty()) {
                message = "Empty old password.";
            }
        }

        if(!message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        if(nPassword != null) {
            if(nPassword.isEmpty()) {
                Toast.makeText(this, "Empty new password.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(cPassword != null) {
            if(cPassword.isEmpty()) {
                Toast.makeText(this, "Empty confirm password.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Compared after trimming, so "abc " and "abc" count as equal and "abc" is what gets sent.
        if(nPassword.equals(cPassword)) {
            requestPasswordChange(oPassword, nPassword);
        } else {
            Toast.makeText(this, "Different new and confirm password.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks all three fields without stopping early, so every empty field gets its own error at
     * once. Example: all three empty gives three "Required !!!" errors and no mismatch toast,
     * since two empty strings are equal; the result is false.
     */
    private boolean validateInputs() {
        String oPassword = oldPasswordField.getText().toString();
        String nPassword = newPasswordField.getText().toString();
        String cPassword = confirmPasswordField.getText().toString();

        oPassword = trimValue(oPassword);
        nPassword = trimValue(nPassword);
        cPassword = trimValue(cPassword);

        boolean isValid = true;

        if(oPassword != null) {
            if(oPassword.isEmpty()) {
                setInputError(oldPasswordLayout, "Required !!!");
                isValid = false;
            }
        }

        if(nPassword != null) {
            if(nPassword.isEmpty()) {
                setInputError(newPasswordLayout, "Required !!!");
                isValid = false;
            }
        }

        if(cPassword != null) {
            if(cPassword.isEmpty()) {
                setInputError(confirmPasswordLayout, "Required !!!");
                isValid = false;
            }
        }

        // Example: new "abc1" and confirm "abc2" show the mismatch toast and return false even
        // when no field is empty.
        if(!nPassword.equals(cPassword)) {
            Toast.makeText(this, "Different new and confirm password.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;
    }

    /**
     * submitPassword runs only after validation passes, so its own checks normally all succeed and
     * it goes on to the request.
     */
    private void onSubmitClicked(View view) {
        if(validateInputs()) {
            submitPassword();
        }
    }

    private void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);

        TextView textView = view.findViewById(R.id.action_bar_title);
        textView.setText(title);

        actionBar.setCustomView(view);
    }

    @Override
    public void onPasswordChanged(JSONArray array) {
        dismissProgress();

        JSONObject object;

        try {
            // Only the first object's Status matters. Any Status text is shown as a toast, but
            // only "password changed successfully", in any letter case, clears the fields. A
            // missing Status throws and is logged through logJsonException with no toast.
            object = array.getJSONObject(0);
            String status = object.getString("Status");

            if(status != null) {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
                if(status.equalsIgnoreCase("password changed successfully")) {
                    // Setting the text fires the watchers below, which also clears any errors on
                    // the layouts.
                    oldPasswordField.setText("");
                    newPasswordField.setText("");
                    confirmPasswordField.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
    }

    @Override
    public void onPasswordChangeError(VolleyError error) {
        // Progress is dismissed before the error is shown so the message is not hidden.
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        setupActionBar(getResources().getString(R.string.title_activity_change_password));

        oldPasswordField = findViewById(R.id.oldPasswordEditText);
        newPasswordField = findViewById(R.id.newPasswordEditText);
        confirmPasswordField = findViewById(R.id.confirmNewPasswordEditText);

        changeButton = findViewById(R.id.changePasswordbutton);

        oldPasswordLayout = findViewById(R.id.oldpassword_layout);
        newPasswordLayout = findViewById(R.id.newpassword_layout);
        confirmPasswordLayout = findViewById(R.id.confirmpassword_layout);

        oldPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error after any edit, even one that leaves the field empty;
                // validateInputs sets it again on the next tap.
                clearInputError(oldPasswordLayout);
            }
        });

        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(newPasswordLayout);
            }
        });

        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(confirmPasswordLayout);
            }
        });

        // The button is the only way to start the change.
        changeButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_change_password, menu);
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
            // The up arrow closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

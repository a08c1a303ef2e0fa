/*
 * Handles sign-in and decides where each user goes next. onCreate wires the buttons and, when the
 * stored session for the saved user type is complete, goes straight on through navigateByUserType.
 * Otherwise attemptLogin trims and checks the fields, and requestLogin sends them through the
 * shared ApiClient. onLoginSuccess parses the first user, writes its fields to shared preferences
 * according to user type and navigates, while onAgentPolicyValidated stores a username and policy
 * number once the server reports a valid policy. The preference keys written here (username,
 * policyNo, cardNo, userType, displayname, userDetails) are read again by the next launch and by
 * other screens.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.UserDetails;
import com.zenrerio.selfcare.model.UserListResponse;
import com.zenrerio.selfcare.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ApiClient.LoginListener, ApiClient.AgentPolicyListener {

    private TextView locateUsText;
    private TextView companyNameView;
    private EditText usernameField, passwordField;
    private Button loginButton;
    private ImageView locateUsIcon;
    private TextView forgotPasswordView;
    private Button signUpButton;
    /**
     * Hold the trimmed field values of the latest attempt.
     */
    private String username = "", password = "";

    private void openLocateUs(View view) {
        Intent intent = new Intent(this, LocateUSMapNew.class);
        startActivity(intent);
    }

    private void openForgotPassword() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the stored type code to a home screen, ignoring case: "A" to AgentHomeActivity, "U" to
     * HomeActivityNew, "H" to HrMenuActivity. Any other code, including an empty one, returns
     * without navigating, so the login screen stays open.
     */
    private void navigateByUserType(String userType) {
        Intent intent;
        if (userType.equalsIgnoreCase("A")) {
            intent = new Intent(LoginActivity.this, AgentHomeActivity.class);
        } else if (userType.equalsIgnoreCase("U")) {
            intent = new Intent(LoginActivity.this, HomeActivityNew.class);
        } else if (userType.equalsIgnoreCase("H")) {
            intent = new Intent(LoginActivity.this, HrMenuActivity.class);
        } else
            return;

        startActivity(intent);
        // finish removes the login screen, so Back from the home screen does not return here.
        finish();
    }

    /**
     * Reads both fields, trims them, and sends a request only when neither is empty. The username
     * is checked first, so with both empty only "Empty username." appears.
     */
    private void attemptLogin() {

        System.out.println("Login button clicked");
        username = usernameField.getText().toString();
        password = passwordField.getText().toString();

        username = trimValue(username);
        password = trimValue(password);

        System.out.println("username = " + username);

        if (username.isEmpty()) {
            Toast.makeText(LoginActivity.this, "Empty username.", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(LoginActivity.this, "Empty password.", Toast.LENGTH_SHORT).show();
        } else {
            requestLogin(username, password);
        }
    }

    private void openSignUp() {

        Intent intent = new Intent(LoginActivity.this, SignUPActivity.class);
        startActivity(intent);
    }

    private void requestLogin(String username, String password) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The login listener is set on the shared client before validateUser, so the result comes
        // back to onLoginSuccess or onLoginError.
        apiClient.setLoginListener(this);
        apiClient.validateUser(username, password);
    }

    @Override
    public void onAgentPolicyValidated(JSONArray response, String username, String policyNo) {

        // A first element carrying "error" is reported as "Data not found." in a toast; without
        // that key getString throws, the exception is printed and the Status check below runs.
        dismissProgress();
        try {
            JSONObject jsonObject = response.getJSONObject(0);
            String error = jsonObject.getString("error");
            if(error != null)
            {
                Toast toast = Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try
        {
            JSONObject jsonObject = response.getJSONObject(0);
            String status = jsonObject.getString("Status");

            // Only "VALID POLICY" (any case) stores the username and policy number and goes on to
            // the home screen for the saved user type; any other status text is shown in a toast
            // as is.
            if(status.equalsIgnoreCase("VALID POLICY"))
            {
                SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("username",username);
                editor.commit();
                editor.putString("policyNo",policyNo);
                editor.commit();
                // The user type comes from the earlier onLoginSuccess, not from this reply.
                String userType = preferences.getString("userType","");
                navigateByUserType(userType);
            }
            else
            {
                Toast.makeText(LoginActivity.this, status, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
    }

    @Override
    public void onAgentPolicyError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mx);

        usernameField = findViewById(R.id.usernameTextField);
        passwordField = findViewById(R.id.passwordTextField);
        loginButton = findViewById(R.id.fab);

        // setError with an icon needs the drawable's bounds already set, so they are set to its
        // intrinsic size first.
        Drawable icon = getResources().getDrawable(R.drawable.ic_baseline_info_24);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

        // Fields are empty on a fresh screen, so both hints normally show at start as error popups
        // with the info icon.
        if(usernameField.getText().toString().isEmpty()){
            usernameField.setError("User name: Your Acme Group email id would be user name\n",icon);
        }

        if(passwordField.getText().toString().isEmpty()){
            passwordField.setError("Password : Your Date of Birth in DDMMYYYY format would be default password.\n",icon);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        locateUsIcon = findViewById(R.id.iv_locate_us);
        locateUsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocateUs(view);
            }
        });

        locateUsText = findViewById(R.id.tv_locate_us);
        locateUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocateUs(view);
            }
        });

        companyNameView = findViewById(R.id.tv_company_name);
        companyNameView.setText(AppUtils.buildBrandTitle(this), TextView.BufferType.SPANNABLE);

        forgotPasswordView = findViewById(R.id.text_view_forgot_password);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgotPassword();
            }
        });

        signUpButton = findViewById(R.id.text_view_signup);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSignUp();
            }
        });

        // Auto-login reads the session written by onLoginSuccess and onAgentPolicyValidated.
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);

        String userName = preferences.getString("username", "");
        String policyNo = preferences.getString("policyNo", "");
        String cardNo = preferences.getString("cardNo", "");
        String userType = preferences.getString("userType", "");

        // skip the login screen when a stored session is complete for the user type
        if(userType != null && userType.equalsIgnoreCase("U"))
        {
            // User and agent sessions need username, policy number and card number all non-empty.
            // Agent logins store an empty policyNo in onLoginSuccess, so an agent goes on
            // automatically only after onAgentPolicyValidated has saved a policy number.
            if(userName != null && !userName.isEmpty() && policyNo != null && !policyNo.isEmpty() && cardNo != null && !cardNo.isEmpty())
            {
                navigateByUserType(userType);
                System.out.println("Direct to Menu " +  userName +  " " + policyNo + " " + cardNo );
            }
        }
        else if(userType != null && userType.equalsIgnoreCase("A"))
        {
            if(userName != null && !userName.isEmpty() && policyNo != null && !policyNo.isEmpty() && cardNo != null && !cardNo.isEmpty())
            {
                navigateByUserType(userType);
                System.out.println("Direct to Menu " +  userName +  " " + policyNo + " " + cardNo );
            }
        }
        else
        {
            // Any other type, "H" included, needs only a username. If the stored type is empty or
            // unknown, navigateByUserType does nothing and the login screen stays.
            if(userName != null && !userName.isEmpty())
            {
                navigateByUserType(userType);
                System.out.println("Direct to Menu " +  userName +  " " + policyNo + " " + cardNo );
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoginSuccess(JSONObject response) {

        dismissProgress();

        try {
            // A reply that contains a "data" array is treated as an error report: the first
            // element's "error" text is shown and parsing stops. Without that key getJSONArray
            // throws, and the catch lets the user parsing below run.
            JSONArray array = response.getJSONArray("data");
            if (array != null) {
                JSONObject object = (JSONObject) array.get(0);
                String errorMessage = object.getString("error");
                AppUtils.showAlert(this, errorMessage);
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            Gson gson = new Gson();

            // Gson maps the whole reply to UserListResponse and only the first user is used; an
            // empty list throws and ends in the catch-all alert.
            UserListResponse userListResponse = gson.fromJson(response.toString(), UserListResponse.class);
            UserDetails details = userListResponse.getUsers().get(0);

            String detailsResponse = gson.toJson(details);

            // The first user is also saved as JSON under userDetails.
            editor.putString("userDetails", detailsResponse);
            editor.commit();

            String mUserName = details.getUserName();
            String mPolicyNo = details.getPolicyNo();
            String mCardNo = details.getCardNo();
            String mUserType = details.getUserType();
            String displayname = details.getDisplayName();

            // userType is written first, and each following block matches a different code, so at
            // most one of them runs. A null type stores nothing more and does not navigate.
            if(mUserType != null)
            {
                editor.putString("userType", mUserType);
                editor.commit();

                // Agents keep the username as returned, untrimmed, store an empty policy number
                // and a trimmed card number.
                if(mUserType.equalsIgnoreCase("A")) {
                    editor.putString("username", mUserName);
                    editor.commit();
                    mPolicyNo = "";
                    editor.putString("policyNo", mPolicyNo);
                    editor.commit();

                    mCardNo = trimValue(mCardNo);
                    editor.putString("cardNo", mCardNo);
                    editor.commit();
                    navigateByUserType(mUserType);
                }

                if(mUserType.equalsIgnoreCase("U")) {
                    // Each field is trimmed and stored only when non-null, so a missing field
                    // leaves any earlier stored value in place.
                    if(mUserName != null) {
                        mUserName = trimValue(mUserName);
                        editor.putString("username", mUserName);
                        editor.commit();
                    }
                    if(mPolicyNo != null) {
                        mPolicyNo = trimValue(mPolicyNo);
                        editor.putString("policyNo", mPolicyNo);
                        editor.commit();
                    }
                    if(displayname != null) {
                        displayname = trimValue(displayname);
                        editor.putString("displayname", displayname);
                        editor.commit();
                    }
                    if(mCardNo != null) {
                        mCardNo = trimValue(mCardNo);
                        editor.putString("cardNo", mCardNo);
                        editor.commit();
                    }
                navigateByUserType(mUserType);
                }

                // HR users store username, display name and policy number; cardNo is not written
                // for them.
                if(mUserType.equalsIgnoreCase("H")){
                    if(mUserName != null) {
                        mUserName = trimValue(mUserName);
                        editor.putString("username", mUserName);
                        editor.commit();
                    }

                    if(displayname != null) {
                        displayname = trimValue(displayname);
                        editor.putString("displayname", displayname);
                        editor.commit();
                    }
                    if (mPolicyNo != null) {
                        mPolicyNo = trimValue(mPolicyNo);
                        editor.putString("policyNo", mPolicyNo);
                        editor.commit();
                    }
                    navigateByUserType(mUserType);
                }
            }

        } catch (Exception e) {
            // Any failure in parsing or storing shows the raw reply text in an alert.
            e.printStackTrace();
            AppUtils.showAlert(this, response.toString());
        }
    }

    @Override
    public void onLoginError(VolleyError error) {
        // Hides progress and passes the failure to AppUtils.handleResponseAndExit.
        dismissProgress();
        AppUtils.handleResponseAndExit(this, error);
    }

}

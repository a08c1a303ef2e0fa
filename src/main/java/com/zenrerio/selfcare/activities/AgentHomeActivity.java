/*
 * Runs the agent home screen: a navigation drawer, a banner image, and a grid of cards that each
 * open another screen. On creation it reads the saved username from the "vipulInsurance"
 * preferences and at once asks for a policy number in a dialog. Submitting sends the username and
 * number to ApiClient for validation. A valid reply saves both in those preferences and starts a
 * banner fetch for that policy, whose reply loads an image into the banner view. Before each
 * request the activity registers itself as the listener on ApiClient.getInstance(), so replies
 * arrive through the callback methods here, and logout clears the preferences and returns to the
 * login screen.
 */
package com.zenrerio.selfcare.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.VolleyError;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.LogoutDialogFragment;
import com.zenrerio.selfcare.helper.FormValidator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class AgentHomeActivity extends BaseActivity implements LogoutDialogFragment.LogoutListener, ApiClient.AgentPolicyListener, View.OnClickListener, ApiClient.CorpBannerListener {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ImageView profileImage;
    private ImageView corporateLogo;
    /**
     * Set by the first back press and cleared by a delayed task 3000 ms later; a second press
     * while it is set finishes the activity.
     */
    private boolean backPressedOnce = false;
    private ImageView bannerImage;
    private CardView cardInsuredDetails, cardChangePolicies, cardViewPolicyDetails, cardClaimIntimation,
            cardReimbursement, cardCashlessClaims, cardLocateUs, cardPpnNetwork, cardNetworkList;
    /**
     * Holds the IMGNAME value of the last banner reply; null until a reply has been parsed.
     */
    private String bannerUrl = null;
    /**
     * Read from the launching intent's "UserType" extra in onCreate; null if that extra is absent.
     */
    private String userType;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout;
     * setClickListeners and setupNavigationMenu use the fields filled here.
     */
    private void bindViews() {
        navigationView = findViewById(R.id.navigationView);
        bannerImage = findViewById(R.id.iv_banner);
        cardInsuredDetails = findViewById(R.id.cv_insured_details);
        cardViewPolicyDetails = findViewById(R.id.cv_view_policy_details);
        cardClaimIntimation = findViewById(R.id.cv_claim_intimation);
        cardReimbursement = findViewById(R.id.cv_reimbursement);
        cardCashlessClaims = findViewById(R.id.cv_cashless_claims);
        cardChangePolicies = findViewById(R.id.cv_change_policies);
        cardLocateUs = findViewById(R.id.cv_locate_us);
        cardNetworkList = findViewById(R.id.cv_network_list);
        cardPpnNetwork = findViewById(R.id.cv_ppn_network);
    }

    /**
     * The listener is set before the request, so the banner reply is delivered to
     * onCorpBannerLoaded or onCorpBannerError, both of which dismiss the progress indicator.
     */
    private void loadPolicyDetails(String policyNo) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setCorpBannerListener(this);
        apiClient.fetchCorpBanner(policyNo);
    }

    /**
     * Progress shown here is dismissed by onAgentPolicyValidated or onAgentPolicyError. The
     * username and policy number are passed through so that the success callback receives them
     * back for saving.
     */
    private void linkPolicy(String inputUserName, String inputPolicyNo) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setAgentPolicyListener(this);
        apiClient.validateAgentPolicy(inputUserName, inputPolicyNo);
    }

    /**
     * Swaps the action bar content for the custom_action_bar layout carrying the given title, on a
     * fixed background colour, with the up arrow enabled.
     */
    private void setupToolbar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText(title);

        actionBar.setCustomView(mCustomView);
    }

    /**
     * All nine cards share this activity's onClick, which chooses a target by view id.
     */
    private void setClickListeners() {
        cardInsuredDetails.setOnClickListener(this);
        cardChangePolicies.setOnClickListener(this);
        cardClaimIntimation.setOnClickListener(this);
        cardReimbursement.setOnClickListener(this);
        cardCashlessClaims.setOnClickListener(this);
        cardViewPolicyDetails.setOnClickListener(this);
        cardLocateUs.setOnClickListener(this);
        cardPpnNetwork.setOnClickListener(this);
        cardNetworkList.setOnClickListener(this);
    }

    private void setupNavigationMenu() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent i;

                // Each handled item picks an intent and breaks out to the startActivity below;
                // returning false leaves the item unchecked in the drawer.
                switch (menuItem.getItemId()) {
                    case R.id.nav_faq:
                        i = new Intent(AgentHomeActivity.this, FaqHelpActivity.class);
                        break;
                    case R.id.nav_tollfree:
                        i = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        i.setData(Uri.parse("tel:1800 555 0100"));
                        break;
                    case R.id.nav_feedback:
                        i = new Intent(AgentHomeActivity.this, FeedbackActivity.class);
                        break;
                    case R.id.nav_change_pasword:
                        i = new Intent(AgentHomeActivity.this, ChangePasswordActivity.class);
                        break;

                    // Closes the drawer and shows the confirmation dialog, whose listener leads to
                    // onLogout. With no break, control falls into default and returns false, so no
                    // activity is started for this item.
                    case R.id.nav_log_out:
                        drawerLayout.closeDrawer(Gravity.START);
                        LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment();
                        logoutDialogFragment.setLogoutListener(AgentHomeActivity.this);
                        logoutDialogFragment.show(getSupportFragmentManager(), "Logout");
                    default:
                        return false;
                }
                startActivity(i);
                return false;
            }
        });
    }

    /**
     * Builds a non-cancellable dialog, so back and outside taps do not close it. Submit closes it
     * only when FormValidator.validateRequired accepts the field, and then starts validation for
     * the given username and the entered number.
     */
    private void showPolicyDialog(final String username) {
        final Dialog dialog = new Dialog(AgentHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agent_policy);
        dialog.setCancelable(false);

        // Copies the window's current attributes and widens the dialog to full screen width, with
        // height fitted to its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final EditText editText = dialog.findViewById(R.id.et_policy_number);
        final TextInputLayout tilPolicy = dialog.findViewById(R.id.til_policy_number);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormValidator.validateRequired(tilPolicy, editText)) {
                    linkPolicy(username, editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCorpBannerLoaded(JSONArray jsonArray) {
        dismissProgress();
        try {
            bannerUrl = jsonArray.getJSONObject(0).getString("IMGNAME");
            Picasso.get()
                    .load(bannerUrl)
                    .resize(0, 150)
                    .centerCrop()
                    .into(bannerImage, new Callback() {
                        @Override
                        public void onError(Exception e) {
                            // If the image fails to load, the default home card drawable is shown
                            // instead.
                            bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_card));
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onAgentPolicyValidated(JSONArray jsonArray, String inputUserName, String inputPolicyNo) {
        dismissProgress();

        // The first element is read twice. An "error" key means no data for the entered policy, so
        // a toast is shown and the method stops. When that key is absent, getString throws, the
        // exception is printed, and the "Status" check below runs.
        try {
            String errorMsg = jsonArray.getJSONObject(0).getString("error");
            if (errorMsg != null) {
                Toast.makeText(AgentHomeActivity.this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String status = jsonArray.getJSONObject(0).getString("Status");
            // Only the status "VALID POLICY", in any letter case, saves the credentials and loads
            // the banner; any other status text is shown to the user as it came.
            if (status.equalsIgnoreCase("VALID POLICY")) {

                String CORP_FILE_NAME = "vipulInsurance";
                SharedPreferences sharedPreferences = getSharedPreferences(CORP_FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved under the keys that onClick and checkSavedPolicy read later; commit writes
                // synchronously.
                editor.putString("username", inputUserName);
                editor.commit();
                editor.putString("policyNo", inputPolicyNo);
                editor.commit();
                sharedPreferences.getString("userType", "");

                loadPolicyDetails(inputPolicyNo);
            } else {

                Toast.makeText(AgentHomeActivity.this, status, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
    }

    @Override
    public void onAgentPolicyError(VolleyError apiError) {
        dismissProgress();
        showVolleyError(apiError);
    }

    public void checkSavedPolicy() {
        String CORP_FILE_NAME = "vipulInsurance";
        SharedPreferences sharedPreferences = getSharedPreferences(CORP_FILE_NAME, Context.MODE_PRIVATE);
        String policyNo = sharedPreferences.getString("policyNo", "");
        policyNo.isEmpty();
    }

    @Override
    public void onLogout() {
        String CORP_FILE_NAME = "vipulInsurance";
        SharedPreferences sharedPreferences = getSharedPreferences(CORP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        finish();
        Intent intent = new Intent(AgentHomeActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCorpBannerError(VolleyError apiError) {
        dismissProgress();
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            Toast.makeText(this, "Press back again to exit the app.", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // The Handler is created on the main thread that runs onBackPressed, so the reset runs
            // on the same thread that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.cv_insured_details:
                i = new Intent(AgentHomeActivity.this, InsuredListActivityNew.class);
                i.putExtra("From", "home");
                break;
            case R.id.cv_change_policies:
                String CORP_FILE_NAME = "vipulInsurance";
                SharedPreferences sharedPreferences = getSharedPreferences(CORP_FILE_NAME, Context.MODE_PRIVATE);
                String userName = sharedPreferences.getString("username", "");
                showPolicyDialog(userName);
                return;
            case R.id.cv_claim_intimation:
                i = new Intent(AgentHomeActivity.this, ClaimIntimationNew.class);
                i.putExtra("isFromMenu", true);
                break;
            case R.id.cv_reimbursement:
                i = new Intent(AgentHomeActivity.this, ReimbursementActivity.class);
                i.putExtra("FromHome", true);
                break;
            case R.id.cv_cashless_claims:
                i = new Intent(AgentHomeActivity.this, CashlessClaimsActivityNew.class);
                i.putExtra("FromHome", true);
                break;
            case R.id.cv_view_policy_details:
                i = new Intent(AgentHomeActivity.this, AgentViewPolicyDetails.class);
                i.putExtra("isFromMenu", true);
                break;
            case R.id.cv_locate_us:
                i = new Intent(this, LocateUSMapNew.class);
                break;
            case R.id.cv_network_list:
                i = new Intent(this, GeoMapActivity.class);
                break;

            case R.id.cv_ppn_network:
                i = new Intent(this, PPNNetworkActivity.class);
                break;


            default:
                return;
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_agent);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_layout);

        // Replaces the action_bar_layout custom view set just above with the titled
        // custom_action_bar layout.
        setupToolbar("Home");
        Intent intent = getIntent();
        if (intent != null) {
            userType = intent.getStringExtra("UserType");
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the action bar; syncState makes the indicator match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        corporateLogo = findViewById(R.id.corporateLogoImageView);
        bindViews();
        setClickListeners();
        String CORP_FILE_NAME = "vipulInsurance";
        SharedPreferences sharedPreferences = getSharedPreferences(CORP_FILE_NAME, Context.MODE_PRIVATE);
        String userName_prefs = sharedPreferences.getString("username", "");
        // Tags crash reports with the saved username, which is an empty string when none is
        // stored.
        FirebaseCrashlytics.getInstance().setUserId(userName_prefs);
        // Shown on every creation, so each visit to this screen starts by asking for a policy
        // number.
        showPolicyDialog(userName_prefs);

        setupNavigationMenu();

        // The first header view of the drawer holds the profile image and the name and email
        // fields; the name shows the saved username.
        View header = navigationView.getHeaderView(0);
        profileImage = header.findViewById(R.id.imageView);
        TextView tv_name = header.findViewById(R.id.tv_name);
        TextView tv_email = header.findViewById(R.id.tv_email);
        tv_name.setText(userName_prefs);
        tv_email.setText("user@gmail.com");
        checkSavedPolicy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}

/*
 * Runs the home screen: a grid of cards and a navigation drawer, where each card or drawer item
 * opens another activity, a dialog or a web page. onCreate starts three network calls through the
 * shared ApiClient singleton and registers this activity as the listener for each. The calls fetch
 * a banner image, a per-policy configuration and the latest published app version.
 * onCorpLogoLoaded saves the configuration as the "userInformation" preference, and several card
 * handlers read it back with Gson to choose the URL, title and reason passed to WebViewActivity,
 * so those handlers depend on that response having arrived. onQuerySuccess compares the published
 * version with the installed one and may prompt for an update, and logging out clears every
 * preference and returns to the login screen.
 */
package com.zenrerio.selfcare.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiQueryCallback;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.ClaimTypeDialog;
import com.zenrerio.selfcare.dialogs.LogoutDialogFragment;
import com.zenrerio.selfcare.model.AppUrlConfig;
import com.zenrerio.selfcare.model.UrlConfigResponse;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for card clicks, the banner, configuration and version
 * callbacks, the logout dialog and the claim-type dialog, so every response comes back to this
 * instance.
 */
public class HomeActivityNew extends BaseActivity implements
        View.OnClickListener,
        ApiClient.CorpBannerListener,
        ApiClient.CorpLogoListener,
        LogoutDialogFragment.LogoutListener,
        ClaimTypeDialog.OnClaimTypeListener,
        ApiQueryCallback {

    /**
     * Filled by Picasso in onCorpBannerLoaded, or given a bundled drawable when the image fails to
     * load.
     */
    private ImageView bannerImage;

    /**
     * Adding a card needs three steps: a lookup in bindViews, registration in
     * setCardClickListeners and a case for its view id in onClick.
     */
    private CardView insuredDetailsCard, ecsIntimationCard, viewPolicyDetailsCard, cashlessClaimsCard, changePoliciesCard, ecardCard, reimbursementCard, locateUsCard,
            ppnNetworkCard, networkListCard, askQueryCard, relationshipMatrixCard, wellnessCard, enrollCard, downloadCard, escalationCard, claimFormCard, covidSupportCareCard,covidReferenceCard;

    private TextView covidBlockText;

    /**
     * Holds the IMGNAME value of the first banner entry, which is passed straight to Picasso as
     * the image location.
     */
    private String bannerImageName = null;
    /**
     * Static, but onCreate sets it to true for each new instance; onQuerySuccess clears it after a
     * minor or patch prompt, so that prompt shows at most once per creation while the major prompt
     * ignores it.
     */
    static boolean updateCheckPending;

    /**
     * Assigned in onCreate; the back press, the home button and the logout menu item all close or
     * toggle the drawer through it.
     */
    DrawerLayout drawerLayout;

    ImageView navHeaderImage;
    NavigationView navigationView;
    private TextView versionNameText;

    /**
     * Reads the configuration JSON saved by onCorpLogoLoaded and opens its Covid reference guide
     * URL in WebViewActivity with an empty reason. When nothing is stored yet, the default ""
     * makes Gson return null, the getter call throws, and the catch shows the generic error toast
     * instead of the not-found toast.
     */
    private void openCovidReferenceGuide() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPrefs.getString("userInformation","");
        Gson gson = new Gson();
        try {
            AppUrlConfig urlConfig = gson.fromJson(userInfo,AppUrlConfig.class);
            if(urlConfig.getCovidReferenceGuideUrl() != null){
                Intent pageIntent = new Intent(HomeActivityNew.this, WebViewActivity.class);
                pageIntent.putExtra("urlString", urlConfig.getCovidReferenceGuideUrl());
                pageIntent.putExtra("reason", "");
                pageIntent.putExtra("title", "Covid19 Reference Guide");
                startActivity(pageIntent);
            }else
                Toast.makeText(HomeActivityNew.this,"Covid-19 Reference Guide not found", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(HomeActivityNew.this,"Oops! Something went wrong while fetching Covid-19 Reference Guide.", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Same flow as openCovidReferenceGuide, using the support care URL and title; a missing
     * configuration also ends in the generic error toast through the catch.
     */
    private void openCovidSupportCare() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPrefs.getString("userInformation","");
        Gson gson = new Gson();
        try {
            AppUrlConfig urlConfig = gson.fromJson(userInfo,AppUrlConfig.class);
            if(urlConfig.getCovidSupportCareUrl() != null){
                Intent pageIntent = new Intent(HomeActivityNew.this, WebViewActivity.class);
                pageIntent.putExtra("urlString", urlConfig.getCovidSupportCareUrl());
                pageIntent.putExtra("reason", "");
                pageIntent.putExtra("title", "Covid19 Support Care");
                startActivity(pageIntent);
            }else
                Toast.makeText(HomeActivityNew.this,"Covid-19 support care not found", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(HomeActivityNew.this,"Oops! Something went wrong while fetching Covid-19 support care.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows this package's own versionName; a NameNotFoundException for the running package is
     * only printed and leaves the text unchanged.
     */
    private void showVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = pInfo.versionName;
            versionNameText.setText(String.valueOf(version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setCardClickListeners, setupNavigationMenu and showVersionName, because they
     * dereference the fields assigned here.
     */
    private void bindViews() {
        bannerImage = findViewById(R.id.iv_banner);
        insuredDetailsCard = findViewById(R.id.cv_insured_details);
        ecsIntimationCard = findViewById(R.id.cv_ecs_intimation);
        viewPolicyDetailsCard = findViewById(R.id.cv_view_policy_details);
        navigationView = findViewById(R.id.navigationView);
        ecardCard = findViewById(R.id.cv_ecard);
        cashlessClaimsCard = findViewById(R.id.cv_cashless_claims);
        changePoliciesCard = findViewById(R.id.cv_change_policies);
        reimbursementCard = findViewById(R.id.cv_reimbursement);
        locateUsCard = findViewById(R.id.cv_locate_us);
        networkListCard = findViewById(R.id.cv_network_list);
        ppnNetworkCard = findViewById(R.id.cv_ppn_network);
        askQueryCard = findViewById(R.id.cv_ask_query);
        relationshipMatrixCard = findViewById(R.id.cv_relationship_matrix);
        wellnessCard = findViewById(R.id.cv_wellness);
        enrollCard = findViewById(R.id.cv_enroll2);
        covidBlockText = findViewById(R.id.covid_block);
        downloadCard = findViewById(R.id.cv_download);
        escalationCard = findViewById(R.id.cv_escalation);
        claimFormCard = findViewById(R.id.cv_claimform);
        covidSupportCareCard = findViewById(R.id.cv_covid_19_support_care);
        covidReferenceCard = findViewById(R.id.cv_covid_reference);
        versionNameText = findViewById(R.id.tv_versionname);
    }

    /**
     * The progress indicator shown here is dismissed by onCorpBannerLoaded or onCorpBannerError.
     * The listener is set on the shared singleton before the fetch so the result is delivered to
     * this activity. Unlike loadLogoData, an empty policy number is still sent.
     */
    private void loadBanner(String policyNumber) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setCorpBannerListener(this);
        apiClient.fetchCorpBanner(policyNumber);
    }

    /**
     * Always opens WebViewActivity. When there is no usable URL it passes an empty urlString
     * together with a reason text for that screen to show. For example, a stored configuration
     * whose enrollment URL is "" gives the reason "Enrollment has been closed", and no stored
     * configuration gives "User Data not found".
     */
    private void openEnrollment() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPrefs.getString("userInformation","");
        Gson gson = new Gson();
        AppUrlConfig urlConfig = gson.fromJson(userInfo,AppUrlConfig.class);
        Intent pageIntent = new Intent(HomeActivityNew.this, WebViewActivity.class);
        if(urlConfig == null){
            pageIntent.putExtra("urlString", "");
            pageIntent.putExtra("reason", "User Data not found");
        }else {
            if (urlConfig.getEnrollmentUrl() != null && !urlConfig.getEnrollmentUrl().isEmpty()){
                pageIntent.putExtra("urlString", urlConfig.getEnrollmentUrl());
                pageIntent.putExtra("reason", "");
            }else {
                pageIntent.putExtra("urlString", "");
                pageIntent.putExtra("reason", "Enrollment has been closed");
            }
        }

        pageIntent.putExtra("title", "Enrollment");
        startActivity(pageIntent);
    }

    /**
     * Follows the enrollment flow, but the choice depends on the configuration's wellness-enabled
     * value rather than on the URL. When wellness is disabled, the reason text comes from the
     * configuration itself.
     */
    private void openWellness() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPrefs.getString("userInformation","");
        Gson gson = new Gson();
        AppUrlConfig urlConfig = gson.fromJson(userInfo,AppUrlConfig.class);
        Intent pageIntent = new Intent(HomeActivityNew.this, WebViewActivity.class);
        if(urlConfig == null){
            pageIntent.putExtra("urlString", "");
            pageIntent.putExtra("reason", "User Data not found");
        }else {
            // Only the literal "true", in any case, opens the wellness URL; a config without the
            // wellness-enabled value shows the reason.
            if ("true".equalsIgnoreCase(urlConfig.getWellnessEnabled())){
                pageIntent.putExtra("urlString", urlConfig.getWellnessUrl());
                pageIntent.putExtra("reason", "");
            }else {
                pageIntent.putExtra("urlString", "");
                pageIntent.putExtra("reason", urlConfig.getWellnessReason());
            }
        }

        pageIntent.putExtra("title", "Wellness");
        startActivity(pageIntent);
    }

    /**
     * Reached only from onServiceSelected, after the user picks hospitalization in the claim-type
     * dialog.
     */
    private void openHospitalizationClaimForm() {
        Intent claimFormIntent = new Intent(this, ClaimFormAcitivity.class);
        startActivity(claimFormIntent);
    }

    /**
     * Unlike the Covid handlers, this checks for a null configuration explicitly and shows a
     * specific toast. Only a null downloads URL is rejected; an empty one is passed on to
     * WebViewActivity.
     */
    private void openDownloads() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPrefs.getString("userInformation","");
        Gson gson = new Gson();
        try {
            AppUrlConfig urlConfig = gson.fromJson(userInfo,AppUrlConfig.class);
            if(urlConfig == null){
                Toast.makeText(HomeActivityNew.this,"UserData not found", Toast.LENGTH_SHORT).show();
            }else {
                if(urlConfig.getDownloadsUrl() != null){
                    Intent downloadIntent = new Intent(HomeActivityNew.this, WebViewActivity.class);
                    downloadIntent.putExtra("urlString", urlConfig.getDownloadsUrl());
                    downloadIntent.putExtra("reason", "");
                    downloadIntent.putExtra("title", "Downloads");
                    startActivity(downloadIntent);
                }else
                    Toast.makeText(HomeActivityNew.this,"Downloads url not found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(HomeActivityNew.this,"Oops! Something went wrong while fetching downloads.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks as openDownloads, applied to the escalation URL. In onClick it is called for the
     * ECS intimation card.
     */
    private void openEscalation() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPrefs.getString("userInformation","");
        Gson gson = new Gson();
        try {
            AppUrlConfig urlConfig = gson.fromJson(userInfo,AppUrlConfig.class);
            if(urlConfig == null){
                Toast.makeText(HomeActivityNew.this,"UserData not found", Toast.LENGTH_SHORT).show();
            }else {
                if(urlConfig.getEscalationUrl() != null){
                    Intent pageIntent = new Intent(HomeActivityNew.this, WebViewActivity.class);
                    pageIntent.putExtra("urlString", urlConfig.getEscalationUrl());
                    pageIntent.putExtra("reason", "");
                    pageIntent.putExtra("title", "Escalation");
                    startActivity(pageIntent);
                }else
                    Toast.makeText(HomeActivityNew.this,"Escalation url not found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(HomeActivityNew.this,"Oops! Something went wrong while fetching Escalation.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached only from onServiceSelected when the user picks OPD.
     */
    private void openOpdForm() {
        Intent opdFormIntent = new Intent(this, OpdFormActivity.class);
        startActivity(opdFormIntent);
    }

    /**
     * This activity is the only ApiQueryCallback in this file, so the version response is handled
     * by onQuerySuccess and failures go to onQueryError.
     */
    private void checkAppVersion() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setAppVersionListener(this);
        apiClient.fetchAppVersion();
    }

    /**
     * setDisplayOptions replaces every display flag, so the up arrow has to be enabled after it.
     * The custom title view is inflated without a parent and then attached with setCustomView;
     * onCreate passes "Home" as the title.
     */
    private void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_action_bar, null);
        TextView actionBarTitle = customView.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(title);
        actionBar.setCustomView(customView);
    }

    /**
     * Every card shares this activity as its listener, and onClick tells them apart by view id.
     */
    private void setCardClickListeners() {
        insuredDetailsCard.setOnClickListener(this);
        ecsIntimationCard.setOnClickListener(this);
        viewPolicyDetailsCard.setOnClickListener(this);
        cashlessClaimsCard.setOnClickListener(this);
        changePoliciesCard.setOnClickListener(this);
        ecardCard.setOnClickListener(this);
        reimbursementCard.setOnClickListener(this);
        locateUsCard.setOnClickListener(this);
        ppnNetworkCard.setOnClickListener(this);
        networkListCard.setOnClickListener(this);
        askQueryCard.setOnClickListener(this);
        relationshipMatrixCard.setOnClickListener(this);
        wellnessCard.setOnClickListener(this);
        enrollCard.setOnClickListener(this);
        downloadCard.setOnClickListener(this);
        claimFormCard.setOnClickListener(this);
        escalationCard.setOnClickListener(this);
        covidSupportCareCard.setOnClickListener(this);
        covidReferenceCard.setOnClickListener(this);
    }

    /**
     * Returning false from the listener leaves the tapped item unmarked as selected. Item ids that
     * have no case fall through the switch and do nothing.
     */
    private void setupNavigationMenu() {
        navigationView.setNavigationItemSelectedListener
                (new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent intent;
                        switch (menuItem.getItemId()) {
                            case R.id.nav_change_pasword:
                                intent = new Intent(HomeActivityNew.this, ChangePasswordActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.nav_faq:
                                intent = new Intent(HomeActivityNew.this, FaqHelpActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.nav_feedback:
                                intent = new Intent(HomeActivityNew.this, FeedbackActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.nav_tollfree:
                                // ACTION_DIAL only fills the dialer with the toll-free number from
                                // resources; the user still places the call.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + getString(R.string.tollfree)));
                                startActivity(callIntent);
                                break;
                            case R.id.nav_rate_us:
                                // The market scheme targets an installed store app. When no app
                                // handles it, ActivityNotFoundException triggers the fallback to
                                // the store's web page.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // These flags open the store in a separate task and keep it out of
                                // the history stack.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }

                                break;
                            case R.id.nav_log_out:
                                // The drawer is closed before the confirmation dialog appears; a
                                // confirmed logout comes back through onLogout.
                                drawerLayout.closeDrawer(GravityCompat.START);

                                LogoutDialogFragment dialog = new LogoutDialogFragment();
                                dialog.setLogoutListener(HomeActivityNew.this);
                                dialog.show(getSupportFragmentManager(), "Logout");
                                break;
                        }
                        return false;
                    }
                });
    }

    /**
     * Opened by the view policy details card; the user's choice returns through onServiceSelected
     * or onCancel.
     */
    private void showPolicyDetailsDialog() {
        ClaimTypeDialog dialog = new ClaimTypeDialog();
        dialog.setOnClaimTypeListener(this);
        dialog.show(getSupportFragmentManager(), "ok");
    }

    /**
     * A failed configuration request is shown through BaseActivity's showVolleyError. Any
     * previously stored "userInformation" value stays in place.
     */
    @Override
    public void onCorpLogoError(VolleyError error) {
        showVolleyError(error);
    }

    /**
     * Only the first array element is used. An empty array or a missing IMGNAME throws
     * JSONException, which is printed, and the banner keeps its layout default.
     */
    @Override
    public void onCorpBannerLoaded(JSONArray bannerData) {
        // Balances the showProgress() call made in loadBanner; the error callback dismisses it
        // as well.
        dismissProgress();
        try {
            JSONObject bannerObj = bannerData.getJSONObject(0);
            bannerImageName = bannerObj.getString("IMGNAME");
            Picasso.get()
                    .load(bannerImageName)
                    .resize(0, 150)
                    .centerCrop()
                    .into(bannerImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onError(Exception e) {
                            // Called when Picasso cannot load the banner location; a bundled card
                            // drawable is shown instead.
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

    /**
     * A banner failure only dismisses the progress indicator; no message is shown and the banner
     * keeps its default.
     */
    @Override
    public void onCorpBannerError(VolleyError error) {
        dismissProgress();
    }

    /**
     * A cancelled claim-type dialog needs no action.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Matching ignores case, so "OPD" or "opd" opens the OPD form. Any other value does nothing.
     */
    @Override
    public void onServiceSelected(String selectedService) {
        if (selectedService.equalsIgnoreCase("hospitalization")) {
            openHospitalizationClaimForm();
        } else if (selectedService.equalsIgnoreCase("opd")) {
            openOpdForm();
        }
    }

    /**
     * Reads VERSION from the first element of the response's data array. If parsing fails,
     * newVersion stays null and no prompt appears. The published and installed versions are then
     * compared part by part as integers.
     */
    @Override
    public void onQuerySuccess(JSONObject response) {
        String newVersion = null;
        String currentVersion = null;
        String currentMajor = null;
        String currentMinor = null;
        String currentPatch = null;
        try {
            JSONArray data = response.getJSONArray("data");
            JSONObject returnObject = data.getJSONObject(0);
            newVersion = returnObject.getString("VERSION");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A server VERSION that is not three or more dot-separated numbers, such as "1.2" or
        // "1.x.0", gives no prompt, since its parts are indexed and parsed as numbers below.
        if (newVersion != null && newVersion.matches("\\d+(\\.\\d+){2,}")) {
            String results[] = newVersion.split("\\.");
            Log.d("version", results[0] + "\n" + results[1] + "\n" + results[2]);

            try {
                // The installed versionName is split on dots into major, minor and patch, the same
                // way as the published version.
                currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
                String results1[] = currentVersion.split("\\.");
                currentMajor = results1[0];
                currentMinor = results1[1];
                currentPatch = results1[2];
                Log.d("versionapk", currentMajor + "\n" + currentMinor + "\n" + currentPatch);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Example: published 2.0.0 against installed 1.9.5 shows the "Maj" dialog on every
            // response. Published 1.3.0 against 1.2.9, or 1.2.7 against 1.2.5, shows the "Min"
            // dialog, but only while updateCheckPending is true. Published 1.2.5 against 1.2.5
            // shows nothing.
            if (!currentVersion.isEmpty()) {// check for major version
                if (Integer.parseInt(results[0]) > Integer.parseInt(currentMajor)) {
                    showUpdateDialog("Update Available!!!", "\nKindly Download new updated version of this application\n\n", getPackageName(), "Maj");
                } else if ((Integer.parseInt(results[0]) == Integer.parseInt(currentMajor) || Integer.parseInt(results[0]) > Integer.parseInt(currentMajor)) && Integer.parseInt(results[1]) > Integer.parseInt(currentMinor) && updateCheckPending
                        || (Integer.parseInt(results[0]) == Integer.parseInt(currentMajor) || Integer.parseInt(results[0]) > Integer.parseInt(currentMajor)) && (Integer.parseInt(results[1]) > Integer.parseInt(currentMinor) || Integer.parseInt(results[1]) == Integer.parseInt(currentMinor)) && Integer.parseInt(results[2]) > Integer.parseInt(currentPatch) && updateCheckPending) {// check for minor or patch version
                    showUpdateDialog("Update Available!!!", "\nKindly Download new updated version of this application\n\n", getPackageName(), "Min");
                    // Cleared only after the minor or patch prompt, which keeps it from
                    // reappearing until onCreate runs again.
                    updateCheckPending = false;
                }
            }
        }
    }

    /**
     * A failed version check is silent and shows no prompt.
     */
    @Override
    public void onQueryError(VolleyError error) {

    }

    /**
     * An open drawer takes the first back press; only a closed drawer lets the activity handle
     * back normally.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))    //if open then close
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    /**
     * Routes each card by view id. Cards that open a web page go through the open* helpers, and
     * the rest start their activity here, some with extras the target screens read.
     */
    @Override
    public void onClick(View view) {
        Intent intents = null;

        switch (view.getId()) {
            case R.id.cv_ask_query:
                intents = new Intent(HomeActivityNew.this, AskAQueryActivity.class);
                startActivity(intents);
                break;
            case R.id.cv_cashless_claims:
                // FromHome=true tells CashlessClaimsActivityNew it was opened from this screen.
                Intent cashlessIntent = new Intent(this, CashlessClaimsActivityNew.class);
                cashlessIntent.putExtra("FromHome", true);
                startActivity(cashlessIntent);
                break;
            case R.id.cv_change_policies:
                intents = new Intent(HomeActivityNew.this, PolicyActivity.class);
                startActivity(intents);
                break;
            case R.id.cv_claimform:
                // The claim form card opens ClaimIntimationNew with isFromMenu=true.
                Intent claimFormIntent = new Intent(this, ClaimIntimationNew.class);
                claimFormIntent.putExtra("isFromMenu", true);
                startActivity(claimFormIntent);
                break;
            case R.id.cv_download:
                openDownloads();
                break;
            case R.id.cv_ecard:
                Intent ecardIntent = new Intent(HomeActivityNew.this, EcardDetailsActivity.class);
                ecardIntent.putExtra("isFromMenu", true);
                startActivity(ecardIntent);
                break;
            // The ECS intimation card opens the escalation web page through openEscalation.
            case R.id.cv_ecs_intimation:
                openEscalation();
                break;
            // The escalation card opens ECSIntimation and passes From="claims".
            case R.id.cv_escalation:
                Intent esclationIntent = new Intent(HomeActivityNew.this, ECSIntimation.class);
                esclationIntent.putExtra("From", "claims");
                startActivity(esclationIntent);
                break;
            case R.id.cv_insured_details:
                // From="home" tells InsuredListActivityNew that this screen launched it.
                Intent insuredIntent = new Intent(this, InsuredListActivityNew.class);
                insuredIntent.putExtra("From","home");
                startActivity(insuredIntent);
                break;
            case R.id.cv_locate_us:
                intents = new Intent(HomeActivityNew.this, LocateUSMapNew.class);
                startActivity(intents);
                break;
            case R.id.cv_network_list:
                intents = new Intent(HomeActivityNew.this, GeoMapActivity.class);
                startActivity(intents);
                break;
            case R.id.cv_ppn_network:
                intents = new Intent(HomeActivityNew.this, PPNNetworkActivity.class);
                startActivity(intents);
                break;
            case R.id.cv_reimbursement:
                Intent reimIntent = new Intent(this, ReimbursementActivity.class);
                reimIntent.putExtra("FromHome",true);
                startActivity(reimIntent);
                break;
            case R.id.cv_relationship_matrix:
                intents = new Intent(HomeActivityNew.this, EscalationMatrixActivity.class);
                startActivity(intents);
                break;
            // The view policy details card opens the claim-type dialog rather than a policy
            // screen.
            case R.id.cv_view_policy_details:
                showPolicyDetailsDialog();
                break;
            case R.id.cv_wellness:
                openWellness();
                break;
            case R.id.cv_enroll2:
                openEnrollment();
                break;
            case R.id.cv_covid_19_support_care:
                openCovidSupportCare();
                break;
            case R.id.cv_covid_reference:
                openCovidReferenceGuide();
                break;
        }
    }

    /**
     * Order matters here: views are bound before listeners are attached and before the header and
     * version text are filled. The three network calls are all asynchronous and may complete in
     * any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);

        setupActionBar("Home");

        bindViews();
        // Re-arms the one-time minor and patch update prompt for this creation.
        updateCheckPending = true;
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both drawer description strings reuse the app name. syncState() syncs the toggle icon with the
        // current drawer state after it is registered as a listener.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.app_name, R.string.app_name
        );

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Values saved at login; each defaults to "" when missing.
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userId = sharedPrefs.getString("username", "");
        String displayname = sharedPrefs.getString("displayname", "");
        String policyNo = sharedPrefs.getString("policyNo", "");
        // Tags crash reports with the stored username.
        FirebaseCrashlytics.getInstance().setUserId(userId);

        loadBanner(policyNo);
        setCardClickListeners();
        setupNavigationMenu();

        // The drawer header's name and email fields sit in header view 0. The name comes from the
        // stored display name.
        View header = navigationView.getHeaderView(0);
        navHeaderImage = header.findViewById(R.id.imageView);
        TextView groupName = header.findViewById(R.id.tv_name);
        TextView emailView = header.findViewById(R.id.tv_email);

        groupName.setText(displayname);
        emailView.setText("user@mail.example");
        // Skipped when no policy number is stored. In that case no configuration is fetched, and
        // the web-page cards find nothing stored.
        loadLogoData();
        showVersionName();
        checkAppVersion();
    }

    /**
     * The home (up) button toggles the drawer and consumes the event by returning true. Every
     * other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            //Open the Drawer on Home button click
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {    //if open then close
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }


            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stores the configuration response for the card handlers. A response that carries an error
     * key is discarded.
     */
    @Override
    public void onCorpLogoLoaded(JSONObject logoData) {

        try {
            // getString throws when the key is absent rather than returning null. So any response
            // with an "error" key returns here, and one without it goes to the catch and then
            // continues to the save.
            String error = logoData.getString("error");



            if (error != null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPrefs.edit();
            Gson gson = new Gson();
            // Parses the whole response as UrlConfigResponse, then re-serializes only the first
            // data entry as "userInformation". An empty data list throws and is caught, which
            // keeps the previous stored value.
            AppUrlConfig userInfo = gson.fromJson(logoData.toString(), UrlConfigResponse.class).getData().get(0);
            editor.putString("userInformation", gson.toJson(userInfo));
            // commit writes synchronously, so the configuration is on disk before this callback
            // returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts the configuration request for the stored username and policy number. The result
     * arrives in onCorpLogoLoaded, or in onCorpLogoError on failure.
     */
    public void loadLogoData() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userId = sharedPrefs.getString("username", "");
        String policyNo = sharedPrefs.getString("policyNo", "");


        if (policyNo.isEmpty()) return;

        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setCorpLogoListener(this);
        apiClient.fetchCorpLogo(userId, policyNo);
        Log.e("logo", userId + " " + policyNo);
    }

    /**
     * clear removes every key in this preferences file, including the username, the policy number
     * and the stored configuration. finish keeps back from returning to this screen after the
     * login screen opens.
     */
    @Override
    public void onLogout() {
        SharedPreferences sharedPrefs = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.clear();
        editor.commit();

        Intent intent = new Intent(HomeActivityNew.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}

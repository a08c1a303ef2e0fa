/*
 * Runs the HR home screen: it binds a grid of shortcut cards and a navigation drawer, then starts
 * up to three ApiClient requests in onCreate, each answered through listener methods on this same
 * activity. The banner request fills the header image. The logo request stores the first URL
 * config entry as JSON under "userInformation" in the "vipulInsurance" preferences, and four of
 * the shortcut cards read that entry on each tap to pick the page they open. The version request
 * compares the server VERSION with the installed versionName and may show an update dialog. Views
 * must be bound before listeners are set or the drawer header is read, because those steps use the
 * fields that bindViews fills.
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
import com.zenrerio.selfcare.dialogs.SearchTypeDialog;
import com.zenrerio.selfcare.dialogs.LogoutDialogFragment;
import com.zenrerio.selfcare.model.AppUrlConfig;
import com.zenrerio.selfcare.model.UrlConfigResponse;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The activity passes itself as the listener to ApiClient and to its dialogs, so every network
 * result and dialog choice comes back to a method of this class.
 */
public class HrMenuActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.CorpBannerListener, ApiClient.CorpLogoListener,
        LogoutDialogFragment.LogoutListener,
        SearchTypeDialog.SearchTypeListener, ApiQueryCallback{

    /**
     * Picasso loads the banner into this view; on a load error it shows ic_home_card instead.
     */
    private ImageView bannerImage;

    private CardView locateUsCard;
    private CardView networkListCard;
    private CardView ppnNetworkCard;
    private CardView relationshipMatrixCard;
    private CardView downloadCard;
    private CardView searchCard;
    private CardView ecsIntimationCard;

    private TextView covidBlockText;
    private CardView covidSupportCareCard;
    private CardView covidReferenceCard;

    /**
     * Holds the IMGNAME of the first banner entry and is written only in onCorpBannerLoaded.
     */
    private String bannerUrl = null;
    /**
     * Static, so all instances share it. onCreate resets it to true, and the minor and patch
     * update branches clear it, so at most one such dialog appears per screen creation; the major
     * branch never reads or clears it.
     */
    static boolean  showMinorUpdate;
    /**
     * Used by back handling, by the toolbar home button and by the logout item, all of which close
     * or toggle the START drawer.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ImageView navHeaderImage;
    private TextView versionNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_new);
        setupToolbar("Home");
        bindViews();
        // Reset before checkAppVersion runs, so that a newly created screen may show the minor
        // update prompt again.
        showMinorUpdate=true;
        //Code for navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // The same app_name string serves as both the open and the close accessibility
        // description.
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);

        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle's indicator to the drawer's current open or closed state.
        drawerToggle.syncState();
        //code ends for navigation drawer

        SharedPreferences sharedPreferences =
                getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);

        // The username becomes the Crashlytics user id and is also sent with the logo request.
        String username = sharedPreferences.getString("username", "");
        String displayName = sharedPreferences.getString("displayname", "");
        // Reads the same "displayname" key as displayName, so the banner is requested with the
        // user's display name.
        final String userCompany = sharedPreferences.getString("displayname", "");

        FirebaseCrashlytics.getInstance().setUserId(username);
        // loadBanner shows a progress indicator. onCorpBannerLoaded or onCorpBannerError must
        // run to dismiss it.
        loadBanner(userCompany);
        setClickListeners();
        setupNavigationDrawer();
        // Index 0 is the first header view, so the drawer layout must declare a header that holds
        // imageView, tv_name and tv_email.
        View v= navigationView.getHeaderView(0);
        navHeaderImage = v.findViewById(R.id.imageView);
        TextView nameView = v.findViewById(R.id.tv_name);
        TextView emailView = v.findViewById(R.id.tv_email);
        nameView.setText(displayName);
        emailView.setText("user@gmail.com");

        // Refreshes the stored "userInformation". Until the response arrives, the web shortcuts
        // use whatever value an earlier run stored, or show their error toast.
        loadLogoData();
        showVersionName();
        checkAppVersion();

    }

    /**
     * Shows the installed versionName in the footer text. If the own package cannot be found, the
     * error is only printed and the text keeps its layout value.
     */
    private void showVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            versionNameText.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setClickListeners, setupNavigationDrawer and showVersionName, since each of
     * them dereferences fields assigned here.
     */
    private void bindViews() {
        bannerImage = findViewById(R.id.iv_banner);

        navigationView = findViewById(R.id.navigationView);
        locateUsCard = findViewById(R.id.cv_locate_us);
        networkListCard = findViewById(R.id.cv_network_list);
        ppnNetworkCard = findViewById(R.id.cv_ppn_network);
        relationshipMatrixCard = findViewById(R.id.cv_relationship_matrix);
        covidBlockText = findViewById(R.id.covid_block);
        downloadCard = findViewById(R.id.cv_download);
        ecsIntimationCard = findViewById(R.id.cv_ecs_intimation);
        covidSupportCareCard = findViewById(R.id.cv_covid_19_support_care);
        covidReferenceCard = findViewById(R.id.cv_covid_reference);
        searchCard = findViewById(R.id.cv_search);
        versionNameText = findViewById(R.id.tv_versionname);
    }

    /**
     * The progress indicator shown here is dismissed only by onCorpBannerLoaded or
     * onCorpBannerError.
     */
    private void loadBanner(String displayName) {
        showProgress();
        // The listener is registered on the shared instance before the fetch starts, so the
        // callback has a target when the response arrives.
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setCorpBannerListener(this);
        apiClient.fetchCorpBanner(displayName);
    }

    /**
     * When policyNo is empty, no request is made and "userInformation" stays as it was.
     */
    public void loadLogoData() {
        SharedPreferences sharedPreferences =
                getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);

        String policyNo = sharedPreferences.getString("policyNo", "");
        String username = sharedPreferences.getString("username", "");
        if (!policyNo.isEmpty()) {
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.setCorpLogoListener(this);
            apiClient.fetchCorpLogo(username, policyNo);
            Log.e("logo", username + " " + policyNo);
        }
    }

    private void setClickListeners() {
        locateUsCard.setOnClickListener(this);
        ppnNetworkCard.setOnClickListener(this);
        networkListCard.setOnClickListener(this);
        relationshipMatrixCard.setOnClickListener(this);
        downloadCard.setOnClickListener(this);
        ecsIntimationCard.setOnClickListener(this);
        covidSupportCareCard.setOnClickListener(this);
        covidReferenceCard.setOnClickListener(this);
        searchCard.setOnClickListener(this);
    }
    /**
     * The chosen type comes back through onSearchTypeSelected.
     */
    private void showSearchDialog() {
        SearchTypeDialog searchTypeDialog =
                new SearchTypeDialog();
        searchTypeDialog.setListener(this);
        searchTypeDialog.show(getSupportFragmentManager(), "ok");
    }

    /**
     * Fetches the app version. The result arrives in onQuerySuccess or
     * onQueryError through this activity's ApiQueryCallback.
     */
    private void checkAppVersion() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setAppVersionListener(this);
        apiClient.fetchAppVersion();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Four cards open native screens, four build a WebViewActivity from the stored URL config,
        // and the search card opens a dialog. Any other id does nothing.
        switch (v.getId()) {
            case R.id.cv_ppn_network:
                intent = new Intent(this, PPNNetworkActivity.class);
                startActivity(intent);
                break;

            case R.id.cv_network_list:
                intent = new Intent(this, GeoMapActivity.class);
                startActivity(intent);
                break;

            case R.id.cv_relationship_matrix:
                intent = new Intent(this, EscalationMatrixActivity.class);
                startActivity(intent);
                break;

            case R.id.cv_locate_us:
                intent = new Intent(this, LocateUSMapNew.class);
                startActivity(intent);
                break;

            case R.id.cv_download:
                openDownloads();
                break;

            case R.id.cv_ecs_intimation:
                openEscalation();
                break;

            case R.id.cv_covid_reference:
                openCovidReferenceGuide();
                break;

            case R.id.cv_covid_19_support_care:
                openCovidSupportCare();
                break;

            case R.id.cv_search:
                showSearchDialog();
                break;
        }
    }

    /**
     * Parses the stored "userInformation" JSON into an AppUrlConfig and opens its escalation URL
     * in WebViewActivity with the extras urlString, an empty reason, and a title. A null URL shows
     * a toast instead.
     */
    private void openEscalation() {
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPreferences.getString("userInformation", "");
        Log.d("getescalation: ",userInfo);
        try {
            Gson gson = new Gson();
            // Every menu shortcut re-reads "userInformation" from preferences on each tap. An empty or
            // malformed stored value ends in the catch block's toast instead of a crash.
            AppUrlConfig userInformation = gson.fromJson(userInfo, AppUrlConfig.class);
            if (userInformation.getEscalationUrl() != null) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("urlString", userInformation.getEscalationUrl());
                intent.putExtra("reason", "");
                intent.putExtra("title", "Escalation");
                startActivity(intent);
            } else {
                Toast.makeText(this, "Escalation url not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Oops! Something went wrong while fetching Escalation.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same steps as openEscalation, but uses the downloads URL and the title
     * "Downloads".
     */
    private void openDownloads() {
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPreferences.getString("userInformation", "");
        try {
            Gson gson = new Gson();
            AppUrlConfig userInformation = gson.fromJson(userInfo, AppUrlConfig.class);
            if (userInformation.getDownloadsUrl() != null) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("urlString", userInformation.getDownloadsUrl());
                intent.putExtra("reason", "");
                intent.putExtra("title", "Downloads");
                startActivity(intent);
            } else {
                Toast.makeText(this, "Downloads url not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Oops! Something went wrong while fetching downloads.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same steps, using the Covid support care URL.
     */
    private void openCovidSupportCare() {
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPreferences.getString("userInformation", "");
        try {
            Gson gson = new Gson();
            AppUrlConfig userDetails = gson.fromJson(userInfo, AppUrlConfig.class);
            if (userDetails.getCovidSupportCareUrl() != null) {
                Intent intent = new Intent(HrMenuActivity.this, WebViewActivity.class);
                intent.putExtra("urlString", userDetails.getCovidSupportCareUrl());
                intent.putExtra("reason", "");
                intent.putExtra("title", "Covid19 Support Care");
                startActivity(intent);
            } else {
                Toast.makeText(this, "Covid-19 support care not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Oops! Something went wrong while fetching Covid-19 support care.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same steps, using the Covid reference guide URL.
     */
    private void openCovidReferenceGuide() {
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String userInfo = sharedPreferences.getString("userInformation", "");
        try {
            Gson gson = new Gson();
            AppUrlConfig userInformation = gson.fromJson(userInfo, AppUrlConfig.class);
            if (userInformation.getCovidReferenceGuideUrl() != null) {
                Intent intent = new Intent(HrMenuActivity.this, WebViewActivity.class);
                intent.putExtra("urlString", userInformation.getCovidReferenceGuideUrl());
                intent.putExtra("reason", "");
                intent.putExtra("title", "Covid19 Reference Guide");
                startActivity(intent);
            } else {
                Toast.makeText(this, "Covid-19 Reference Guide not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Oops! Something went wrong while fetching Covid-19 Reference Guide.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSearchTypeSelected(String searchType) {
        Intent intent;
        // Matching ignores case: "Ecards" opens HrSearchActivity with type "ecard", and
        // "Viewclaim" opens it with type "claims". Any other value returns without starting
        // anything.
        if (searchType.equalsIgnoreCase("Ecards")) {
            intent = new Intent(this, HrSearchActivity.class);
            intent.putExtra("type", "ecard");
        } else if (searchType.equalsIgnoreCase("Viewclaim")) {
            intent = new Intent(this, HrSearchActivity.class);
            intent.putExtra("type", "claims");
        } else {
            return;
        }

        startActivity(intent);
    }

    @Override
    public void onCorpBannerLoaded(JSONArray jsonArray) {
        // Dismissed before parsing, so a malformed response still hides the progress indicator.
        dismissProgress();
        JSONObject jsonObject = null;
        try {
            // Only the first element is used. An empty array or a missing IMGNAME throws
            // JSONException, which is printed, and the banner keeps its layout image.
            jsonObject = jsonArray.getJSONObject(0);
            bannerUrl = jsonObject.getString("IMGNAME");

            // A width of 0 with a height of 150 tells Picasso to keep the aspect ratio, and
            // centerCrop then fills the view.
            Picasso.get().load(bannerUrl)
                    .resize(0, 150)
                    .centerCrop()
                    .into(bannerImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onError(Exception e) {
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
    public void onCorpBannerError(VolleyError error) {
        // Only hides the progress indicator; no message is shown and the banner keeps its layout
        // image.
        dismissProgress();
    }

    @Override
    public void onCorpLogoLoaded(JSONObject corpLogoResponse) {
        try {
            // org.json getString throws when the key is absent and never returns null. So any
            // "error" key ends the method here, while a response without one throws, gets caught,
            // and goes on to store the data.
            String errorMsg = corpLogoResponse.getString("error");
            if (errorMsg != null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences sharedPreferences =
                    getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Gson gson = new Gson();
            // Only the first entry of data is saved. An empty or null list throws inside the try,
            // and then nothing is stored.
            UrlConfigResponse responseObj = gson.fromJson(corpLogoResponse.toString(), UrlConfigResponse.class);
            List<AppUrlConfig> responseList = responseObj.getData();
            AppUrlConfig userDetails = responseList.get(0);

            final String json = gson.toJson(userDetails);
            editor.putString("userInformation", json);
            // commit writes to disk before returning, so later reads by the shortcut methods see
            // the new entry.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCorpLogoError(VolleyError error) {
        // The failure is reported through the inherited showVolleyError, and "userInformation"
        // keeps its previous value.
        showVolleyError(error);
    }

    @Override
    public void onLogout() {
        SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in "vipulInsurance", including username, policyNo and userInformation,
        // before LoginActivity starts. finish then takes this screen off the back stack.
        editor.clear();
        editor.commit();
        startActivity(new Intent(HrMenuActivity.this, LoginActivity.class));
        finish();
    }

    private void setupNavigationDrawer() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.nav_rate_us:
                        // The market scheme opens the store app's page for this package; the catch
                        // below handles the case where nothing handles that scheme.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store page out of the history stack once it is
                        // left, and NEW_DOCUMENT with MULTIPLE_TASK open it in a separate task.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // Fall back to the web store page when no market app is installed
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        break;

                    case R.id.nav_feedback:
                        startActivity(new Intent(HrMenuActivity.this, FeedbackActivity.class));
                        break;


                    case R.id.nav_change_pasword:
                        startActivity(new Intent(HrMenuActivity.this, ChangePasswordActivity.class));
                        break;

                    case R.id.nav_faq:
                        startActivity(new Intent(HrMenuActivity.this, FaqHelpActivity.class));
                        break;

                    case R.id.nav_tollfree:
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only fills the dialer with the tollfree number; the user
                        // places the call.
                        dialIntent.setData(Uri.parse("tel:" + getString(R.string.tollfree)));
                        startActivity(dialIntent);
                        break;

                    case R.id.nav_log_out:
                        // The drawer is closed first, so the confirmation dialog appears over the
                        // plain home screen.
                        drawerLayout.closeDrawer(GravityCompat.START);
                        LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment();
                        logoutDialogFragment.setLogoutListener(HrMenuActivity.this);
                        logoutDialogFragment.show(getSupportFragmentManager(), "Logout");
                        break;
                }
                // Returning false means the tapped item is not shown as selected, so the drawer
                // keeps no highlighted entry.
                return false;
            }
        });
    }

    /**
     * Replaces the default title with the custom_action_bar layout. Home-as-up shows the button
     * whose clicks reach onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar(String title) {

        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView titleTextView = view.findViewById(R.id.action_bar_title);
        titleTextView.setText(title);

        bar.setCustomView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar button toggles the drawer here, rather than through the
            // ActionBarDrawerToggle.
            case android.R.id.home:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onQuerySuccess(JSONObject jsonObject) {
        // Stays null when data, its first element or VERSION is missing, and then no comparison is
        // made.
        String versionServer = null;
        try {
            JSONObject versionObject  = jsonObject.getJSONArray("data")
                    .getJSONObject(0);
            versionServer = versionObject.getString("VERSION");
        }catch (JSONException e){
            e.printStackTrace();
        }

        // A VERSION that is not three or more dot-separated numbers, such as "2.4" or "2.x.1", is
        // treated as missing too, since the parts below are indexed and parsed as numbers.
        if (versionServer !=null && versionServer.matches("\\d+(\\.\\d+){2,}")) {
            // The regex guarantees at least three numeric parts, so the indexes 0 to 2 and the
            // parseInt calls on the server side cannot fail.
            String[] version = versionServer.split("\\.");
            String major = version[0];
            String minor = version[1];
            String patch = version[2];
            Log.d("version",major+"\n"+minor+"\n"+patch);

            String versionAPK =null;
            String majorAPK=null;
            String minorAPK = null;
            String patchAPK=null;
            try {
                versionAPK = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;

                // The installed versionName is split the same way, and the comparisons below need
                // it to have at least three numeric parts too.
                String[] apkversion = versionAPK.split("\\.");
                majorAPK = apkversion[0];
                minorAPK = apkversion[1];
                patchAPK = apkversion[2];
                Log.d("versionapk",majorAPK+"\n"+minorAPK+"\n"+patchAPK);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Compare the server version with the installed one
            if(!(versionAPK.isEmpty())) {
               // A higher server major always prompts, with no flag check. For example, server
               // 4.0.0 against installed 3.9.9 shows the "Maj" dialog every time this runs.
               if (Integer.parseInt(major) > Integer.parseInt(majorAPK)) {
                   showUpdateDialog("Update Available!!!", "\nKindly Download new updated version of this application\n\n", this.getPackageName(),"Maj");
               } else if ((Integer.parseInt(major) == Integer.parseInt(majorAPK) || (Integer.parseInt(major) > Integer.parseInt(majorAPK))) && (Integer.parseInt(minor) > Integer.parseInt(minorAPK)) && showMinorUpdate) {
                   showUpdateDialog("Update Available!!!", "\nKindly Download new updated version of this application\n\n", this.getPackageName(),"Min");
                   showMinorUpdate=false;
               }else if ((Integer.parseInt(major) == Integer.parseInt(majorAPK) || (Integer.parseInt(major) > Integer.parseInt(majorAPK))) && (Integer.parseInt(minor) > Integer.parseInt(minorAPK) || Integer.parseInt(minor) == Integer.parseInt(minorAPK))&&(Integer.parseInt(patch) > Integer.parseInt(patchAPK))&& showMinorUpdate) {
                   showUpdateDialog("Update Available!!!", "\nKindly Download new updated version of this application\n\n", this.getPackageName(),"Min");
                   showMinorUpdate=false;
               }
            }
        }
    }

    @Override
    public void onQueryError(VolleyError error) {

    }

    @Override
    public void onCancel() {

    }
}

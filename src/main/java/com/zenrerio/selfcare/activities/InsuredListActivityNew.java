/*
 * Shows the insured members for one user as a list and sends each row's actions to other screens.
 * onCreate reads the "From" extra and picks the title. It then wires a ClaimStatusAdapter with
 * this activity as its click listener and calls loadInsuredList, which finds the username and asks
 * the shared ApiClient for insurance details. The reply arrives in onInsuranceDetailsLoaded, which
 * fills insuredList and hands it to the adapter; the click callbacks later index that same list by
 * row position. username and fromSource are static, so one value is shared by every instance of
 * the activity.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.ClaimStatusAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.InsuredDetailsBaseBinding;
import com.zenrerio.selfcare.model.ProfileInfo;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the details callback it registers with ApiClient and the row-action callback the
 * adapter fires back into this activity.
 */
public class InsuredListActivityNew extends BaseActivity implements ApiClient.InsuranceDetailsListener, ClaimStatusAdapter.OnClaimActionListener {

     /**
      * Parsed rows in server order; a row position from the adapter is used directly as an index
      * here, so this list must stay in step with what the adapter shows.
      */
     private List<ProfileInfo> insuredList = new ArrayList<>();

    private InsuredDetailsBaseBinding binding;
    private ClaimStatusAdapter adapter;
    /**
     * Static: set by loadInsuredList and shared across instances rather than held per activity.
     */
    private static String username;
    /**
     * Copy of the launching intent's "From" extra, set in onCreate before loadInsuredList reads
     * it.
     */
    private static String fromSource;

    /**
     * Takes the username from the intent's "username" extra when opened from the HR search, and
     * from stored preferences otherwise, then starts the fetch. An empty username, such as the ""
     * default when nothing was saved, only shows a toast: no request is sent, no progress is shown
     * and the list stays empty.
     */
    private void loadInsuredList() {
        if(fromSource.equalsIgnoreCase("hrsearch"))
            username = getIntent().getStringExtra("username");
        else {
            SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            username = preferences.getString("username", "");
        }

        if (username.isEmpty()) {
            Toast.makeText(InsuredListActivityNew.this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient apiClient = ApiClient.getInstance();
            // The listener is set on the shared client before the request so the reply is
            // delivered to this activity.
            apiClient.setInsuranceDetailsListener(this);
            Log.w("TAG", username);
            apiClient.fetchInsuranceDetails(username);
        }
    }

    /**
     * Replaces the default title with the custom_action_bar layout showing the given text, on a
     * fixed dark background, and enables the up arrow; pressing it reaches onOptionsItemSelected
     * as android.R.id.home.
     */
    private void setupActionBar(String title) {

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));

        // Making DISPLAY_SHOW_CUSTOM the only display option hides the built-in title, so only the
        // inflated view's text appears; home-as-up is then added back on its own.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);

        TextView topActionbarTitle = mCustomView.findViewById(R.id.action_bar_title);
        topActionbarTitle.setText(title);

        actionBar.setCustomView(mCustomView);
    }

    @Override
    public void onInsuranceDetailsLoaded(JSONArray response) {

        // The progress shown by loadInsuredList is dismissed first so it closes on both the error
        // path and the data path.
        dismissProgress();
        // a first element carrying "error" means the server found nothing
        try {
            // Ordinary data has no "error" key, so getString throws and the catch only logs it,
            // letting parsing go on. An empty array also throws here, and then leads to the
            // empty-list alert below.
            JSONObject jsonObject = response.getJSONObject(0);
            String error = jsonObject.getString("error");
            if(error != null)
            {
                // The server's message is shown through showAlertAndExit, and return skips
                // parsing.
                AppUtils.showAlertAndExit(this, error);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // The try wraps the whole loop. If any record lacks one of the keys, getString throws and
        // the remaining records are skipped, while those already added stay in the list.
        try {

            // Cleared so a repeated reply replaces the rows instead of adding to them.
            insuredList.clear();
            for (int i=0; i<response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);

                String balanceSI, age, sumInsured, periodCoverge, claimDetail, policyNo, claimIntimation, ecard, name, status,
                employeeCode, cashlessDetail, policyTc, propname,  gender,  corporateID, dateCover, relationShip, idCardNumber;

                balanceSI = jsonObject.getString("Balance Sum insured");
                age = jsonObject.getString("Age");
                sumInsured = jsonObject.getString("Sum insured");
                periodCoverge = jsonObject.getString("Period of Coverage");
                claimDetail = jsonObject.getString("Claim Detail");
                policyNo = jsonObject.getString("Policy Number");
                claimIntimation = jsonObject.getString("Claim Intimation");
                ecard = jsonObject.getString("Ecard");
                name = jsonObject.getString("Name");
                System.out.println("NAME IS " + name);
                status = jsonObject.getString("Status");
                employeeCode = jsonObject.getString("Employee Code");
                cashlessDetail = jsonObject.getString("Cashless Detail");
                policyTc = jsonObject.getString("Policy T & C");
                propname = jsonObject.getString("Propname");
                gender = jsonObject.getString("Gender");
                corporateID = jsonObject.getString("Corporate ID");
                dateCover = jsonObject.getString("Date of Cover");
                relationShip = jsonObject.getString("RELATIONSHIP");
                idCardNumber = jsonObject.getString("ID Card Number");

                // Each server field goes into a ProfileInfo setter whose name differs from the
                // field, and the click handlers depend on this mapping. The policy number goes
                // through setCovidUrl, the name through setDownloadUrl and the ID card number
                // through setVersion.
                ProfileInfo details = new ProfileInfo();

                if (balanceSI != null) details.setUserName(trimValue(balanceSI));
                if (age != null) details.setDisplayName(trimValue(age));
                if (sumInsured != null) details.setPolicyNo(trimValue(sumInsured));
                if (periodCoverge != null) details.setUserType(trimValue(periodCoverge));
                if (claimDetail!= null) details.setCardNo(trimValue(claimDetail));
                if (policyNo != null) details.setCovidUrl(trimValue(policyNo));
                if (claimIntimation != null) details.setCovidGuideUrl(trimValue(claimIntimation));
                if (ecard != null) details.setEscalationUrl(trimValue(ecard));
                if (name != null) details.setDownloadUrl(trimValue(name));
                if (status != null) details.setSupportPhone(trimValue(status));
                if (employeeCode != null) details.setEmail(trimValue(employeeCode));
                if (cashlessDetail != null) details.setMobile(trimValue(cashlessDetail));
                if (policyTc != null) details.setAddress(trimValue(policyTc));
                if (propname != null) details.setHospitalName(trimValue(propname));
                if (gender != null) details.setClaimStatus(trimValue(gender));
                if (corporateID != null) details.setProfileImage(trimValue(corporateID));
                if (dateCover != null) details.setLanguage(trimValue(dateCover));
                if (relationShip != null) details.setAuthToken(trimValue(relationShip));
                if (idCardNumber != null) details.setVersion(trimValue(idCardNumber));



                insuredList.add(details);
                System.out.println("INSURED DETAILS" + insuredList);
            }



        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // With no rows, whether from an empty array or a first record that failed to parse, "Data
        // not found." is shown through showAlertAndExit instead of an empty list.
        if (insuredList.isEmpty()) {
            AppUtils.showAlertAndExit(this, "Data not found.");
        } else
        {
            // The adapter receives the whole list and is then told to redraw all rows.
            adapter.setItems(insuredList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data binding inflates the layout and gives typed access to insuredDetailsRecyclerView.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insured_details);
        // The "From" extra is expected here: "home" and "hrsearch" (any case) select the
        // insured-details title, and any other value selects the cashless-claim title.
        fromSource = getIntent().getStringExtra("From");
        if(fromSource.equalsIgnoreCase("home") || fromSource.equalsIgnoreCase("hrsearch"))
            setupActionBar(getResources().getString(R.string.title_activity_insured_details));
        else
            setupActionBar(getResources().getString(R.string.title_activity_cashless_claim_details));


        Log.i("DETAILS", String.valueOf(insuredList));
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when only item content
        // changes.
        binding.insuredDetailsRecyclerView.setHasFixedSize(true);
        // The adapter and its listener are attached before loadInsuredList runs, so the reply can
        // be shown and its rows clicked.
        adapter = new ClaimStatusAdapter(this);

        binding.insuredDetailsRecyclerView.setAdapter(adapter);
        binding.insuredDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener(InsuredListActivityNew.this);

        Log.d("DETAILS", String.valueOf(insuredList));
        loadInsuredList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insured_details, menu);
        return true;
    }

    @Override
    public void onInsuranceDetailsError(VolleyError error) {
        // Hides the progress and passes the network failure to the shared showVolleyError handler.
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        // The up arrow enabled in setupActionBar closes this screen.
        if (id == android.R.id.home ) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEcardClick(int position) {

        // Opens the PDF viewer for the tapped member's e-card. It passes the policy number (stored
        // through setCovidUrl), the ID card number (stored through setVersion) and a
        // ParentActivity marker.
        ProfileInfo item = insuredList.get(position);

        String policyNo = item.getCovidUrl();
        String idCardNumber = item.getVersion();

        Intent intent = new Intent(InsuredListActivityNew.this, PdfViewActivity.class);
        intent.putExtra("ParentActivity", "InsuredDetailsActivity");
        intent.putExtra("idCardNumber",idCardNumber);
        intent.putExtra("policyNumber",policyNo);
        startActivity(intent);
    }

    @Override
    public void onPolicyTncClick(int position) {

        // The row position is not used, so every row opens the same terms screen.
        Intent intent = new Intent(this, PolicyTnCActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClaimDetailsClick(int position) {

        // Opens reimbursement claims for the member's ID card number, with FromHome set to false.
        String idCardNumber = insuredList.get(position).getVersion();

        Intent intent = new Intent(InsuredListActivityNew.this, ReimbursementActivity.class);
        intent.putExtra("idCardNumber", idCardNumber);
        intent.putExtra("FromHome", false);
        startActivity(intent);

    }

    @Override
    public void onCashlessClick(int position) {

        // Same pattern as onClaimDetailsClick, but it opens the cashless-claims screen.
        String idCardNumber = insuredList.get(position).getVersion();

        Intent intent = new Intent(InsuredListActivityNew.this, CashlessClaimsActivityNew.class);
        intent.putExtra("FromHome", false);
        intent.putExtra("idCardNumber",idCardNumber);
        startActivity(intent);
    }

    @Override
    public void onClaimIntimationClick(int position) {

        ProfileInfo item = insuredList.get(position);

        // The name stored through setDownloadUrl becomes the patient name, sent with the ID card
        // and policy numbers. These extra keys start with capitals, unlike the other handlers, so
        // the receiving screen must read these exact names.
        String patientName = item.getDownloadUrl();
        String idCardNumber = item.getVersion();
        String policyNo = item.getCovidUrl();

        Intent intent = new Intent(InsuredListActivityNew.this, ClaimIntimationNew.class);
        intent.putExtra("PatientName", patientName);
        intent.putExtra("IdCardNumber", idCardNumber);
        intent.putExtra("PolicyNumber", policyNo);
        startActivity(intent);
    }
}

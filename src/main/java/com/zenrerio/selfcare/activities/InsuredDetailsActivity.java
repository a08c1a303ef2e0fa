/*
 * Lists the insured members returned for the signed-in user and opens related screens from each
 * row. onCreate sets up the list and calls loadInsuredDetails, which reads the user name from
 * preferences and asks the shared ApiClient for insurance details with this activity as listener.
 * onInsuranceDetailsLoaded copies each returned object into a ProfileInfo, storing each field
 * through a setter whose name differs from the field, and the click handlers read values back
 * through the matching getters, so both sides must change together. Progress and error display are
 * inherited from BaseActivity.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.InsuredDetailAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity shows the details of all corporate employees listed under one card.
 */
public class InsuredDetailsActivity extends BaseActivity implements ApiClient.InsuranceDetailsListener,
        InsuredDetailAdapter.ItemClickListener {

    /**
     * Rows of the last response in ProfileInfo form; ID Card Number is held in version, Policy
     * Number in covidUrl and Name in downloadUrl, and the click handlers rely on that pairing.
     */
    private List<ProfileInfo> insuredDetails = new ArrayList<>();
    private InsuredDetailAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * This method to get insured details and its details from API.
     */
    private void loadInsuredDetails() {

        final SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String userName = sharedPreferences.getString("username", "");

        // With no stored user name a toast shows, and neither the request nor the progress
        // indicator starts.
        if (userName.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            final ApiClient apiClient = ApiClient.getInstance();
            // The listener is set on the shared client before the request so the reply reaches
            // onInsuranceDetailsLoaded or onInsuranceDetailsError on this instance.
            apiClient.setInsuranceDetailsListener(this);
            Log.w("TAG",userName);
            apiClient.fetchInsuranceDetails(userName);

        }
    }

    /**
     *  Override method to open the cashless claim details of the item at the given position.
     * @param position This position represents the position of the selected item.
     */
    @Override
    public void onCashlessDetailsClick(int position) {
        // The card number comes back through getVersion, where parsing stores ID Card Number;
        // position must be within the current list.
        String idCardNumber = insuredDetails.get(position).getVersion();
        Intent i = new Intent(InsuredDetailsActivity.this, CashlessClaimsActivity.class);
        i.putExtra("idCardNumber",idCardNumber);
        startActivity(i);
    }

    /**
     * This method to show listed corporate employees.
     */
    @Override
    public void onInsuranceDetailsLoaded(JSONArray data) {
        // The indicator closes first so it also ends on the error return below.
        dismissProgress();

        try {
            // Only the first object is checked for an "error" key; when present its text is
            // toasted and the list is left as it was. An empty array makes getJSONObject(0) throw,
            // which is logged, and the loop then adds nothing, giving the "Data not found." toast.
            JSONObject errObj = data.getJSONObject(0);
            String error = errObj.getString("error");
            if  (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            // Cleared before parsing so the list holds only this response's rows.
            insuredDetails.clear();

            for (int index = 0; index < data.length(); index++) {

                // getString throws when a key is absent, which ends the loop in the catch; rows
                // parsed before it stay in the list and are shown.
                JSONObject insuredDetail = data.getJSONObject(index);

                String balanceSumInsured = insuredDetail.getString("Balance Sum insured");
                String memberAge = insuredDetail.getString("Age");
                String sumInsured = insuredDetail.getString("Sum insured");
                String periodOfCoverage = insuredDetail.getString("Period of Coverage");
                String claimDetail = insuredDetail.getString("Claim Detail");
                String policyNumber = insuredDetail.getString("Policy Number");
                String claimIntimation = insuredDetail.getString("Claim Intimation");
                String ecard = insuredDetail.getString("Ecard");
                String name = insuredDetail.getString("Name");
                System.out.println("NAME IS "+name);
                String status = insuredDetail.getString("Status");
                String employeeCode = insuredDetail.getString("Employee Code");
                String cashlessDetail = insuredDetail.getString("Cashless Detail");
                String policyTnC = insuredDetail.getString("Policy T & C");
                String proposerName = insuredDetail.getString("Propname");
                String gender = insuredDetail.getString("Gender");
                String corporateID = insuredDetail.getString("Corporate ID");
                String dateOfCover = insuredDetail.getString("Date of Cover");
                String relationship = insuredDetail.getString("RELATIONSHIP");
                String idCardNumber = insuredDetail.getString("ID Card Number");

                // Each value is passed through trimValue and stored in the setter paired with it
                // here; that pairing, not the setter name, decides what each getter returns.
                final ProfileInfo profileInfo = new ProfileInfo();
                if (balanceSumInsured != null) {
                    profileInfo.setUserName(trimValue(balanceSumInsured));
                }
                if (memberAge != null) {
                    profileInfo.setDisplayName(trimValue(memberAge));
                }
                if (sumInsured != null) {
                    profileInfo.setPolicyNo(trimValue(sumInsured));
                }
                if (periodOfCoverage != null) {
                    profileInfo.setUserType(trimValue(periodOfCoverage));
                }
                if (claimDetail != null) {
                    profileInfo.setCardNo(trimValue(claimDetail));
                }
                if (policyNumber != null) {
                    profileInfo.setCovidUrl(trimValue(policyNumber));
                }
                if (claimIntimation != null) {
                    profileInfo.setCovidGuideUrl(trimValue(claimIntimation));
                }
                if (ecard != null) {
                    profileInfo.setEscalationUrl(trimValue(ecard));
                }
                if (name != null) {
                    profileInfo.setDownloadUrl(trimValue(name));
                }
                if (status != null) {
                    profileInfo.setSupportPhone(trimValue(status));
                }
                if (employeeCode != null) {
                    profileInfo.setEmail(trimValue(employeeCode));
                }
                if (cashlessDetail != null) {
                    profileInfo.setMobile(trimValue(cashlessDetail));
                }
                if (policyTnC != null) {
                    profileInfo.setAddress(trimValue(policyTnC));
                }
                if (proposerName != null) {
                    profileInfo.setHospitalName(trimValue(proposerName));
                }
                if (gender != null) {
                    profileInfo.setClaimStatus(trimValue(gender));
                }
                if (corporateID != null) {
                    profileInfo.setProfileImage(trimValue(corporateID));
                }
                if (dateOfCover != null) {
                    profileInfo.setLanguage(trimValue(dateOfCover));
                }
                if (relationship != null) {
                    profileInfo.setAuthToken(trimValue(relationship));
                }
                if (idCardNumber != null) {
                    profileInfo.setVersion(trimValue(idCardNumber));
                }

                insuredDetails.add(profileInfo);
                System.out.println("INSURED DETAILS"+insuredDetails);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // An empty list covers both a zero-length array and a failure on the first row; the
        // adapter then keeps its current items.
        if (insuredDetails.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            adapter.setItems(insuredDetails);
            adapter.notifyDataSetChanged();
        }



    }

    /**
     * Overridden method to view ECard pdf.
     * @param position This position represent the position of the e-card of particular corporate employee.
     */
    @Override
    public void onEcardPdfClick(int position) {
        ProfileInfo profileInfo = insuredDetails.get(position);
        // The policy number is read from getCovidUrl, where parsing stores it.
        String policyNumber = profileInfo.getCovidUrl();
        String idCardNumber = profileInfo.getVersion();
        Intent i = new Intent(InsuredDetailsActivity.this, PdfViewActivity.class);
        i.putExtra("ParentActivity", "InsuredDetailsActivity");
        i.putExtra("idCardNumber",idCardNumber);
        i.putExtra("policyNumber",policyNumber);
        startActivity(i);
    }

    /**
     * This method opens the policy terms & conditions.
     * @param position This position represent the position of particular corporate employee.
     */
    @Override
    public void onPolicyTncClick(int position) {
        // Every row opens the same terms screen, with no extras.
        Intent i = new Intent(InsuredDetailsActivity.this, PolicyTnCActivity.class);
        startActivity(i);
    }


    @Override
    public void onClaimDetailsClick(int position) {
        // Passes the tapped row's card number, read from version, and policy number, read from
        // covidUrl.
        String idCardNumber = insuredDetails.get(position).getVersion();
        Intent i = new Intent(InsuredDetailsActivity.this, ClaimsActivity.class);
        i.putExtra("idCardNumber",idCardNumber);
        i.putExtra("policyNumber",insuredDetails.get(position).getCovidUrl());
        startActivity(i);
    }

    @Override
    public void onInsuranceDetailsError(VolleyError apiError) {

        // The indicator closes before the inherited showVolleyError reports the failure.
        dismissProgress();
        showVolleyError(apiError);
    }

    /**
     * This method opens the claim intimation screen.
     * @param position This position represent the position of particular corporate employee.
     */
    @Override
    public void onClaimIntimationClick(int position) {

        // The patient name is read from downloadUrl, where parsing stores the Name field.
        ProfileInfo insuredDetail = insuredDetails.get(position);
        String memberName = insuredDetail.getDownloadUrl();
        String idCardNumber = insuredDetail.getVersion();
        String policyNumber = insuredDetail.getCovidUrl();
        Intent i = new Intent(InsuredDetailsActivity.this, ClaimIntimationActivity.class);
        i.putExtra("PatientName",memberName);
        i.putExtra("IdCardNumber",idCardNumber);
        i.putExtra("PolicyNumber",policyNumber);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insured_details);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        Log.i("DETAILS",String.valueOf(insuredDetails));
        recyclerView = findViewById(R.id.insuredDetailsRecyclerView);
        recyclerView.setHasFixedSize(true);
        adapter = new InsuredDetailAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener(this);
        Log.d("DETAILS",String.valueOf(insuredDetails));
        // Runs last, after the adapter and its listener are attached, so a reply always has a list
        // to fill.
        loadInsuredDetails();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insured_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

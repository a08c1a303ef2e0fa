/*
 * Shows one or more insurance e-card records in a RecyclerView and opens a PDF viewer for the
 * tapped one. onCreate wires the list and adapter, then requests one card using either intent
 * extras or values kept in shared preferences; the shared ApiClient answers through onEcardLoaded
 * or onEcardError. onEcardLoaded turns each JSON object into a ParcelRecord, appends it to
 * ecardDetails and hands that same list to the adapter, so a tap position indexes straight into
 * it. onInsuranceDetailsLoaded turns a policy list into ProfileInfo objects and then requests one
 * card per policy through loadEcards. Each loadEcard call shows the progress indicator and each
 * ApiClient callback dismisses it first.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.Intent;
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
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.EcardAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.EcardListBinding;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.model.ParcelRecord;
import com.zenrerio.selfcare.model.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcardDetailsActivity extends BaseActivity implements ApiClient.InsuranceDetailsListener, ApiClient.EcardListener, EcardAdapter.EcardClickListener {

    private EcardListBinding binding;
    /**
     * Policies parsed by onInsuranceDetailsLoaded; cleared and refilled on each such response,
     * then walked by loadEcards.
     */
    private List<ProfileInfo> policies;
    /**
     * Created in onCreate before any request is made, so the load callback always has an adapter
     * to fill.
     */
    private EcardAdapter ecardAdapter;
    /**
     * Filled by onEcardLoaded and read by position in onCardClick, so its order must match what
     * the adapter was given.
     */
    private List<ParcelRecord> ecardDetails;

    /**
     * Both lists are created here, before onCreate, so the callbacks can clear and append to them;
     * they start empty.
     */
    public EcardDetailsActivity() {
        policies = new ArrayList<>();
        ecardDetails = new ArrayList<>();
    }


    /**
     * Clears earlier cards, then fires one request per qualifying policy back to back without
     * waiting; each reply reaches onEcardLoaded separately and appends its records in the order
     * replies arrive.
     */
    private void loadEcards(List<ProfileInfo> policies) {
        ecardDetails.clear();
        String policyNo;
        String cardNo;
        ProfileInfo profileInfo;
        // For each policy of the user fetch the associated card
        for (int i = 0; i < policies.size(); ++i) {
            profileInfo = policies.get(i);
            // getVersion holds the ID Card Number and getCovidUrl the Policy Number, as stored by
            // onInsuranceDetailsLoaded.
            cardNo = profileInfo.getVersion();
            policyNo = profileInfo.getCovidUrl();
            // A policy is skipped if either value is empty; if none qualify, no request goes out
            // and the list stays empty with no message.
            if (!cardNo.isEmpty() && !policyNo.isEmpty()) {
                loadEcard(cardNo, policyNo);
            }
        }
    }

    /**
     * Registers this activity as the ecard listener on the shared ApiClient before fetching, so
     * the reply is routed to onEcardLoaded or onEcardError.
     */
    private void loadEcard(String cardNo, String policyNo) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setEcardListener(this);
        apiClient.fetchEcard(cardNo, policyNo);
    }

    /**
     * Replaces the default title with the custom_action_bar layout, whose text view shows
     * actionBarTitle; getSupportActionBar() must return non-null, so the activity's theme has to
     * provide an action bar.
     */
    private void setupActionBar(String actionBarTitle) {
        ActionBar actionBar = getSupportActionBar();
        // Builds a solid background drawable from the hex colour string.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(colorDrawable);
        // Setting DISPLAY_SHOW_CUSTOM as the only display option clears the built-in title and the
        // up arrow; the up arrow is turned back on two lines below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent because setCustomView attaches it to the action bar.
        View view = layoutInflater.inflate(R.layout.custom_action_bar, null);
        TextView actionBarTextView = view.findViewById(R.id.action_bar_title);
        actionBarTextView.setText(actionBarTitle);
        actionBar.setCustomView(view);
    }

    /**
     * The position from EcardAdapter indexes directly into ecardDetails, the list passed to
     * setData. ParcelRecord goes into the intent as an extra, so it has to be Parcelable or
     * Serializable; a ParentActivity tag naming this screen goes with it.
     */
    @Override
    public void onCardClick(int position) {
        ParcelRecord ecardInfo = ecardDetails.get(position);
        Intent intent = new Intent(this, PdfViewActivity.class);
        intent.putExtra("ParentActivity", "EcardDetailsActivity");
        intent.putExtra("EcardDetails", ecardInfo);
        startActivity(intent);
    }

    /**
     * Parses the reply for the card and policy pair requested by loadEcard. An "error" key on the
     * first object ends the screen with that text via showAlertAndExit. org.json's getString
     * throws JSONException when a key is absent, so an ordinary reply without "error" lands in the
     * first catch and parsing carries on. An empty array also throws at getJSONObject(0) and then
     * yields no records.
     */
    @Override
    public void onEcardLoaded(JSONArray response, String cardNo, String policyNo) {
        dismissProgress();
        try {
            JSONObject ecardObject = response.getJSONObject(0);
            String errorText = ecardObject.getString("error");
            if (errorText != null) {
                AppUtils.showAlertAndExit(this, errorText);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // A missing key in any object throws out of the loop, keeping records already added and
        // dropping that object and the rest. For example, with three objects where the second
        // lacks "Age", one record is kept.
        try {
            for (int i = 0; i < response.length(); ++i) {
                JSONObject ecardObject = response.getJSONObject(i);
                String textNameOfInsurer = ecardObject.getString("Name of Insurer");
                String textNameOfProposer = ecardObject.getString("Name of Proposer");
                String textNameOfInsured = ecardObject.getString("Name of Insured");
                String textEmployeeCode = ecardObject.getString("Employee Code");
                String textIDCardNumber = ecardObject.getString("ID Card Number");
                String textAge = ecardObject.getString("Age");
                String textGender = ecardObject.getString("Gender");
                String textRelationship = ecardObject.getString("RELATIONSHIP");
                String textValidFrom = ecardObject.getString("Valid From");
                String textBrandLogo = ecardObject.getString("vipul_logo");
                String textEcardLogo = ecardObject.getString("Ecard_logo");
                String textInsurerLogo = ecardObject.getString("Insurer_logo");

                // The JSON fields land in setters with different names. ID Card Number goes to
                // type and source, insurer to status, proposer to region, insured to branch,
                // employee code to channel, age to reason, gender to date, relationship to amount
                // and Valid From to reference. The three logo values go to notes, channelCode and
                // flag. Anything reading the record must follow this mapping.
                ParcelRecord ecardInfo = new ParcelRecord();
                if (textIDCardNumber != null) {
                    textIDCardNumber = trimValue(textIDCardNumber);
                    ecardInfo.setType(textIDCardNumber);
                }
                // Taken from the request argument, not the JSON, so every record from one reply
                // carries the policy number that was asked for.
                ecardInfo.setName(policyNo);
                if (textNameOfInsurer != null) {
                    textNameOfInsurer = trimValue(textNameOfInsurer);
                    ecardInfo.setStatus(textNameOfInsurer);
                }
                if (textNameOfProposer != null) {
                    textNameOfProposer = trimValue(textNameOfProposer);
                    ecardInfo.setRegion(textNameOfProposer);
                }
                if (textNameOfInsured != null) {
                    textNameOfInsured = trimValue(textNameOfInsured);
                    ecardInfo.setBranch(textNameOfInsured);
                }
                if (textEmployeeCode != null) {
                    textEmployeeCode = trimValue(textEmployeeCode);
                    ecardInfo.setChannel(textEmployeeCode);
                }
                // The already trimmed ID card number is stored a second time, as source.
                if (textIDCardNumber != null) {
                    textIDCardNumber = trimValue(textIDCardNumber);
                    ecardInfo.setSource(textIDCardNumber);
                }
                if (textAge != null) {
                    textAge = trimValue(textAge);
                    ecardInfo.setReason(textAge);
                }
                if (textGender != null) {
                    textGender = trimValue(textGender);
                    ecardInfo.setDate(textGender);
                }
                if (textRelationship != null) {
                    textRelationship = trimValue(textRelationship);
                    ecardInfo.setAmount(textRelationship);
                }
                if (textValidFrom != null) {
                    textValidFrom = trimValue(textValidFrom);
                    ecardInfo.setReference(textValidFrom);
                }
                if (textBrandLogo != null) {
                    textBrandLogo = trimValue(textBrandLogo);
                    ecardInfo.setNotes(textBrandLogo);
                }
                if (textEcardLogo != null) {
                    textEcardLogo = trimValue(textEcardLogo);
                    ecardInfo.setChannelCode(textEcardLogo);
                }
                if (textInsurerLogo != null) {
                    textInsurerLogo = trimValue(textInsurerLogo);
                    ecardInfo.setFlag(textInsurerLogo);
                }
                // Appended without clearing, so replies from several loadEcard calls accumulate;
                // only loadEcards clears the list first.
                ecardDetails.add(ecardInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // If nothing has been collected, counting earlier replies, the screen exits with an alert.
        // Otherwise the adapter receives the same list instance that onCardClick indexes, and it
        // is refreshed in full.
        if (ecardDetails.isEmpty()) {
            AppUtils.showAlertAndExit(this, "Data not found.");
        } else {
            ecardAdapter.setData(this, ecardDetails);
            ecardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike onEcardLoaded, an "error" key or an empty result here only shows a toast and keeps
     * the screen open. Once the list is built, loadEcards requests one card per parsed policy.
     */
    @Override
    public void onInsuranceDetailsLoaded(JSONArray response) {
        dismissProgress();
        try {
            JSONObject insuranceObject = response.getJSONObject(0);
            String errorText = insuranceObject.getString("error");
            if (errorText != null) {
                Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        try {
            // Cleared inside the try so a repeat reply replaces the policy list instead of
            // extending it; a missing key in any object stops the loop, keeping the policies
            // parsed before it.
            policies.clear();
            for (int i = 0; i < response.length(); ++i) {
                JSONObject insuranceObject = response.getJSONObject(i);
                String textBalanceSumInsured = insuranceObject.getString("Balance Sum insured");
                String textAge = insuranceObject.getString("Age");
                String textSumInsured = insuranceObject.getString("Sum insured");
                String textPeriodOfCoverage = insuranceObject.getString("Period of Coverage");
                String textClaimDetail = insuranceObject.getString("Claim Detail");
                String textPolicyNo = insuranceObject.getString("Policy Number");
                String textClaimIntimation = insuranceObject.getString("Claim Intimation");
                String textEcard = insuranceObject.getString("Ecard");
                String textName = insuranceObject.getString("Name");
                String textStatus = insuranceObject.getString("Status");
                String textEmployeeCode = insuranceObject.getString("Employee Code");
                String textCashlessDetail = insuranceObject.getString("Cashless Detail");
                String textPolicyTnC = insuranceObject.getString("Policy T & C");
                String textPropName = insuranceObject.getString("Propname");
                String textGender = insuranceObject.getString("Gender");
                String textCorporateId = insuranceObject.getString("Corporate ID");
                String textDateOfCover = insuranceObject.getString("Date of Cover");
                String textRelationship = insuranceObject.getString("RELATIONSHIP");
                String textCardNumber = insuranceObject.getString("ID Card Number");
                // ProfileInfo setters receive fields whose JSON names differ from the setter
                // names; in this activity only Policy Number (covidUrl) and ID Card Number
                // (version) are read back, by loadEcards.
                ProfileInfo profileInfo = new ProfileInfo();
                if (textBalanceSumInsured != null) {
                    textBalanceSumInsured = trimValue(textBalanceSumInsured);
                    profileInfo.setUserName(textBalanceSumInsured);
                }
                if (textAge != null) {
                    textAge = trimValue(textAge);
                    profileInfo.setDisplayName(textAge);
                }
                if (textSumInsured != null) {
                    textSumInsured = trimValue(textSumInsured);
                    profileInfo.setPolicyNo(textSumInsured);
                }
                if (textPeriodOfCoverage != null) {
                    textPeriodOfCoverage = trimValue(textPeriodOfCoverage);
                    profileInfo.setUserType(textPeriodOfCoverage);
                }
                if (textClaimDetail != null) {
                    textClaimDetail = trimValue(textClaimDetail);
                    profileInfo.setCardNo(textClaimDetail);
                }
                if (textPolicyNo != null) {
                    textPolicyNo = trimValue(textPolicyNo);
                    profileInfo.setCovidUrl(textPolicyNo);
                }
                if (textClaimIntimation != null) {
                    textClaimIntimation = trimValue(textClaimIntimation);
                    profileInfo.setCovidGuideUrl(textClaimIntimation);
                }
                if (textEcard != null) {
                    textEcard = trimValue(textEcard);
                    profileInfo.setEscalationUrl(textEcard);
                }
                if (textName != null) {
                    textName = trimValue(textName);
                    profileInfo.setDownloadUrl(textName);
                }
                if (textStatus != null) {
                    textStatus = trimValue(textStatus);
                    profileInfo.setSupportPhone(textStatus);
                }
                if (textEmployeeCode != null) {
                    textEmployeeCode = trimValue(textEmployeeCode);
                    profileInfo.setEmail(textEmployeeCode);
                }
                if (textCashlessDetail != null) {
                    textCashlessDetail = trimValue(textCashlessDetail);
                    profileInfo.setMobile(textCashlessDetail);
                }
                if (textPolicyTnC != null) {
                    textPolicyTnC = trimValue(textPolicyTnC);
                    profileInfo.setAddress(textPolicyTnC);
                }
                if (textPropName != null) {
                    textPropName = trimValue(textPropName);
                    profileInfo.setHospitalName(textPropName);
                }
                if (textGender != null) {
                    textGender = trimValue(textGender);
                    profileInfo.setClaimStatus(textGender);
                }
                if (textCorporateId != null) {
                    textCorporateId = trimValue(textCorporateId);
                    profileInfo.setProfileImage(textCorporateId);
                }
                if (textDateOfCover != null) {
                    textDateOfCover = trimValue(textDateOfCover);
                    profileInfo.setLanguage(textDateOfCover);
                }
                if (textRelationship != null) {
                    textRelationship = trimValue(textRelationship);
                    profileInfo.setAuthToken(textRelationship);
                }
                if (textCardNumber != null) {
                    textCardNumber = trimValue(textCardNumber);
                    profileInfo.setVersion(textCardNumber);
                }
                policies.add(profileInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // Card requests start only when at least one policy parsed.
        if (policies.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            loadEcards(policies);
        }
    }

    /**
     * Network failure on the policy request: hides the progress indicator and leaves the message
     * to showVolleyError.
     */
    @Override
    public void onInsuranceDetailsError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Network failure on a card request: same handling, and cards already added stay listed.
     */
    @Override
    public void onEcardError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * The adapter and layout manager are attached before any request is issued, so every reply
     * finds them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ecard_details);

        String actionBarTitle = getResources().getString(R.string.title_activity_ecard_details);
        setupActionBar(actionBarTitle);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        binding.ecardRecyclerView.setHasFixedSize(true);
        ecardAdapter = new EcardAdapter();
        // Routes item taps to onCardClick.
        ecardAdapter.setEcardClickListener(this);
        binding.ecardRecyclerView.setAdapter(ecardAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        binding.ecardRecyclerView.setLayoutManager(layoutManager);

        // Without the isFromMenu flag, the card comes from the launching intent and both extras
        // must be non-empty. Otherwise a toast is shown, no request is made and the list stays
        // empty.
        boolean isFromMenu = getIntent().getBooleanExtra("isFromMenu", false);
        if (!isFromMenu) {

            String policyNo = getIntent().getStringExtra("PolicyNumber");
            String cardNo = getIntent().getStringExtra("IdCardNumber");
            if (policyNo == null || policyNo.isEmpty()) {
                Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (cardNo == null || cardNo.isEmpty()) {
                Toast.makeText(this, "Card number not available.", Toast.LENGTH_SHORT).show();
                return;
            }
            loadEcard(cardNo, policyNo);
        } else {
            // From the menu, the policy and card numbers saved in shared preferences are used,
            // each defaulting to an empty string when not stored, and passed to loadEcard as they
            // are.
            SharedPreferences sharedPrefs = this.getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            String policyNo = sharedPrefs.getString("policyNo", "");
            String cardNo = sharedPrefs.getString("cardNo", "");
            loadEcard(cardNo, policyNo);
        }
    }


    /**
     * Inflates menu_ecard_details; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ecard_details, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action; the up arrow finishes the activity, returning to
     * the previous screen; any other item goes to the base class.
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

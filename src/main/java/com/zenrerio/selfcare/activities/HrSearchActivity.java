/*
 * Lets a user search claims or e-cards. A tap on the search-type field loads the type list for the
 * mode given by the "type" intent extra. onSyncSuccess turns that name-code list into a picker,
 * and a choice fills the type field and binds the search button to the chosen code; the field's
 * text watcher then reveals the hidden criteria field and button. The button clears old rows and
 * calls searchByValue, and onSyncResult parses the returned data array into HrSearchResult rows
 * for the adapter. Both requests go through the shared ApiClient with this activity as listener,
 * and adapter callbacks open detail screens.
 */
package com.zenrerio.selfcare.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.HrSearchAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiSyncCallback;
import com.zenrerio.selfcare.databinding.HrSearchBaseBinding;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.HrSearchResult;
import com.zenrerio.selfcare.model.NameCode;
import com.zenrerio.selfcare.model.NameCodeListResponse;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class lets the user search claims or e-cards by a selected search type
 */
public  class HrSearchActivity extends AppCompatActivity implements View.OnClickListener,
        DocumentTypeDialog.DocumentTypeListener, ApiSyncCallback, HrSearchAdapter.Listener {

    /**
     * Types from the last name-code response, kept in the same order as the picker items, so a
     * picker position indexes straight into this list.
     */
    private List<NameCode> searchTypes = new ArrayList<>();


    /**
     * Type chosen in onOptionSelected; only its name and code are read afterwards.
     */
    private NameCode selectedSearchType;


    /**
     * Static, so the last chosen name and code are shared by every instance of this screen; both
     * are written only in onOptionSelected.
     */
    private static String searchTypeName;
    private static String searchTypeCode;


    /**
     * Built in onCreate with the search mode; it receives searchResults after each search and
     * reports row taps back through the Listener methods below.
     */
    private HrSearchAdapter adapter;

    /**
     * Mode from the "type" intent extra, set in onCreate; static, so a later launch replaces it
     * for all instances. It must be non-null before searchByValue or onSyncResult run, since both
     * call equalsIgnoreCase on it.
     */
    public static String searchType;


    /**
     * Created in onCreate before any request can start; shown at the start of each request and
     * dismissed by whichever path ends it.
     */
    ProgressDialog progressDialog;


    HrSearchBaseBinding binding;

    /**
     * Rows of the current search; emptied by the click handlers before a new request and appended
     * to in onSyncResult.
     */
    private List<HrSearchResult> searchResults = new ArrayList<>();

    /**
     * Request kind derived in searchByValue: "FINDCLAIMS" when the mode is "claims" in any case,
     * otherwise "FINDECARDS".
     */
    public static String apiSearchType;

    /**
     * This method searches claims or e-cards using search type code and value
     *
     * @param value search value
     */
    private void searchByValue(final String value) {
        // The dialog is shown before validation, and each branch that sends no request dismisses
        // it.
        progressDialog.show();
        // Only a match with "claims", ignoring case, picks the claim request; any other mode, for
        // example "ecard", sends the e-card request.
        if(searchType.equalsIgnoreCase("claims"))
        {
            apiSearchType="FINDCLAIMS";
        }
        else
        {
            apiSearchType="FINDECARDS";
        }

        // The signed-in user name is read from the "vipulInsurance" preferences; a missing entry
        // yields an empty string, which stops the search below with a toast.
        final SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String userName = prefs.getString("username", "");

        if (userName.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Invalid or Something went wrong", Toast.LENGTH_SHORT).show();
        } else if (apiSearchType.isEmpty() || value.isEmpty() || binding.etCriteria.getText().toString().isEmpty()) {
            progressDialog.dismiss();
            // An empty criteria field gets an inline "* Required" error, which the criteria text
            // watcher clears on the next edit; any other empty input, such as an empty type code,
            // gets a toast instead.
            if(binding.etCriteria.getText().toString().isEmpty()){
                binding.tilCriteria.setError("* Required");
            }
            else
            Toast.makeText(this, "Something Went wrong.Please try Again", Toast.LENGTH_SHORT).show();

        } else {
            final ApiClient apiClient = ApiClient.getInstance();
            // The listener is registered on the shared client before each request, so results
            // arrive in onSyncResult or onSyncError on this instance.
            apiClient.setHrDataListener(HrSearchActivity.this);
            // Sends the user name, the request kind, the chosen type code and the criteria text;
            // the reply is parsed in onSyncResult.
            apiClient.searchHr(userName,apiSearchType,value,binding.etCriteria.getText().toString());


        }
    }

    /**
     * This method handles the click of the search type field
     */
    private void setupSearchTypeClick() {
        // onClick filters on the view id, so this shared listener only acts for the type field.
        binding.etSearchType.setOnClickListener(this);
    }


    /**
     * This method handles the click of Search button
     *
     * @param searchCode search code
     */
    private void setupSearchButton(final String searchCode) {
        // Each selection replaces this listener, so the button always searches with the code
        // captured from the most recent choice.
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows are cleared and the adapter told before the request, so a previous
                // search is not left on screen while this one runs.
                if (searchResults.size() > 0) {
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                }

                searchByValue(searchCode);

            }
        });
    }

    /**
     * This method loads the search type list from the server
     */
    private void loadSearchTypes(String searchType) {

        // The dialog is dismissed in onSyncSuccess or onSyncError, or at once when an empty
        // username skips the request.
        progressDialog.show();

        // Same user lookup as searchByValue; the type list request needs only the user name and
        // the mode.
        final SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String userName = prefs.getString("username", "");

        if (userName.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Invalid or Something went wrong", Toast.LENGTH_SHORT).show();
        } else {
            final ApiClient apiClient = ApiClient.getInstance();
            apiClient.setHrDataListener(HrSearchActivity.this);
            apiClient.fetchHrData(userName,searchType);
        }
    }





    /**
     * This method sets up the action bar
     *
     */
    private void setupActionBar(String title){
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        // setDisplayOptions replaces every display flag with custom-view only, hiding the default
        // title; the up arrow is then turned back on so its presses reach onOptionsItemSelected.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated layout carries the given title in place of the hidden default one.
        View mCustomView = inflater.inflate(R.layout.custom_action_bar, null);
        TextView tvTitle = mCustomView.findViewById(R.id.action_bar_title);
        tvTitle.setText(title);
        actionBar.setCustomView(mCustomView);

    }



    /**
     * This method displays the search type dialog and its list
     *
     * @param searchField This specifies the type of item from the dialog is clicked
     */
    private void showSearchTypeDialog(SearchField searchField) {
        DocumentTypeDialog documentTypeDialog = new DocumentTypeDialog();
        documentTypeDialog.setListener(this);
        // Only the search-type field fills the dialog; for any other field it would be shown
        // without items or title.
        if (searchField.equals(SearchField.hrSearchType)) {
            List<String> searchTypeList = new ArrayList<>();
            // Names are copied in list order, so item i in the dialog is searchTypes.get(i) when
            // the choice comes back to onOptionSelected.
            for (int i = 0; i < searchTypes.size(); i++) {
                searchTypeList.add(searchTypes.get(i).getName());
            }
            documentTypeDialog.setSearchField(SearchField.hrSearchType);
            documentTypeDialog.setItems(searchTypeList);
            documentTypeDialog.setTitle("Select Search Type");
        }
        documentTypeDialog.show(getSupportFragmentManager(), "ok");
    }

    /**
     * Override method check to the click of dialog item
     *
     * @param position    This represents the position of the selected item
     * @param searchField This represents the enum type to differentiate from the various dialog
     */
    @Override
    public void onOptionSelected(int position, SearchField searchField) {
        // position comes from the dialog built from searchTypes, so it is only valid while that
        // list is unchanged since the dialog opened.
        if (searchField.equals(SearchField.hrSearchType)) {
            selectedSearchType = searchTypes.get(position);
            // For a type named "Claim No", the hint reads "Fill Claim No".
            binding.etCriteria.setHint("Fill " + selectedSearchType.getName());
            // Setting this text fires the type field's text watcher, which makes the criteria
            // field, its layout and the search button visible.
            binding.etSearchType.setText(selectedSearchType.getName());
            searchTypeName = selectedSearchType.getName();
            searchTypeCode = selectedSearchType.getCode();
            setupSearchButton(searchTypeCode);

        }
    }




    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Opens the cashless claims screen for the tapped row's user name and card number, marked as
     * coming from this search.
     */
    @Override
    public void onCashlessDetailsClick(final int position, final String userName, final String idCardNumber) {

        Intent i = new Intent(HrSearchActivity.this, CashlessClaimsActivityNew.class);
        i.putExtra("From", "hrsearch");
        i.putExtra("username", userName);
        i.putExtra("idCardNumber",idCardNumber);
        startActivity(i);

    }

    /**
     * This method opens the e-card pdf of a particular corporate employee.
     * @param idCardNumber This idCardNumber represent card number of corporate employee.
     * @param policyNumber This policyNumber represent policy number of corporate employee.
     */
    @Override
    public void onEcardPdfClick(final String idCardNumber, final String policyNumber) {
        // Sends the same "ParentActivity" value as the insured details screen, together with the
        // row's card and policy numbers.
        Intent i = new Intent(HrSearchActivity.this, PdfViewActivity.class);
        i.putExtra("From", "hrsearch");
        i.putExtra("ParentActivity", "InsuredDetailsActivity");
        i.putExtra("idCardNumber",idCardNumber);
        i.putExtra("policyNumber",policyNumber);
        startActivity(i);
    }


    /**
     * Handles the type-list response: an "error" key ends it with a toast; otherwise the raw
     * response is cached under "HrSearhList", parsed by Gson as NameCodeListResponse, and its
     * name-code list replaces searchTypes before the picker opens.
     */
    @Override
    public void onSyncSuccess(JSONObject response) {

        try {
            // Dismissed before anything else so the dialog also closes on the error return.
            progressDialog.dismiss();
            // getString throws JSONException when the key is absent, so a normal response falls
            // into the catch and continues; any present "error" value ends the method with a
            // toast.
            String error = response.getString("error");
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            final SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("HrSearhList", response.toString());
            // commit writes synchronously, so the cached response is stored before the picker
            // opens.
            editor.commit();

            final Gson gson = new Gson();
            final NameCodeListResponse searchTypeResponse = gson.fromJson(response.toString(),
                    NameCodeListResponse.class);
            // If Gson or the list lookup throws, the catch only prints the trace, so searchTypes
            // keeps its old contents and no picker is shown.
            searchTypes = searchTypeResponse.getNameCodes();
            showSearchTypeDialog(SearchField.hrSearchType);
            progressDialog.dismiss();
        }
        catch (Exception e){e.printStackTrace();}

    }
    /**
     * Disabling the error removes both its text and the space it takes; the criteria watcher calls
     * this on every edit.
     */
    public void clearInputError(TextInputLayout layout) {
        layout.setErrorEnabled(false);
    }


    /**
     * Request error: the dialog is closed and the error passed to AppUtils.handleResponseAndExit.
     */
    @Override
    public void onSyncError(VolleyError apiError) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(this, apiError);
    }

    /**
     * This method opens the claim intimation screen.
     * @param patientName This patientName represent name of patient.
     * @param idCardNumber This idCardNumber represent card number of corporate employee.
     * @param policyNumber This policyNumber represent policy number of corporate employee.
     */
    @Override
    public void onClaimIntimationClick(final String patientName, final String idCardNumber, final String policyNumber) {

        // These extras use capitalised keys, unlike the lowercase "idCardNumber" sent to the
        // cashless and PDF screens.
        Intent i = new Intent(HrSearchActivity.this, ClaimIntimationNew.class);
        i.putExtra("From", "hrsearch");
        i.putExtra("IdCardNumber",idCardNumber);
        i.putExtra("PolicyNumber",policyNumber);
        i.putExtra("PatientName",patientName);
        startActivity(i);
    }

    @Override
    public void onPolicyTncClick() {
        Intent i = new Intent(HrSearchActivity.this, PolicyTnCActivity.class);
        startActivity(i);
    }

    /**
     * This method opens the insured list of a corporate employee.
     * @param position This position represent position of corporate employee.
     * @param userName This userName represent name of corporate employee.
     */
    @Override
    public void onInsuredDetailsClick(int position, String userName) {
        // Opens the insured list for the tapped row's user name, marked as coming from this
        // search.
        Intent i = new Intent(HrSearchActivity.this, InsuredListActivityNew.class);
        i.putExtra("From", "hrsearch");
        i.putExtra("username", userName);
        startActivity(i);

    }


    /**
     * Turns the search response into rows. An "error" key only shows a toast and parsing still
     * runs. A missing "data" array or any missing field throws JSONException, which ends the loop,
     * so the row with the absent key and every row after it are dropped while earlier rows stay.
     */
    @Override
    public void onSyncResult(JSONObject data) {

        progressDialog.dismiss();
        try {
            String error = data.getString("error");
            if  (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {

            e.printStackTrace();


        }

        searchTypes.clear();
        JSONArray jsonArray = null;
        try {
            jsonArray = data.getJSONArray("data");

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject insuredDetail = jsonArray.getJSONObject(index);
                HrSearchResult hrDetails = new HrSearchResult();
                // Rows use e-card fields only when the mode equals "ecard" ignoring case; every
                // other mode, "claims" included, reads claim fields.
                if(searchType.equalsIgnoreCase("ecard")){
                    String memberName = insuredDetail.getString("Name of Insured");
                    // Empty strings are not stored, so those row fields keep whatever
                    // HrSearchResult holds by default.
                    if (!memberName.isEmpty()) {
                        hrDetails.setInsuredName(memberName);
                    }
                    String policyNo = insuredDetail.getString("PolicyNumber");
                    if (!policyNo.isEmpty()) {
                        hrDetails.setPolicyNumber(policyNo);
                    }
                    String empCode = insuredDetail.getString("Employee Code");
                    if (!empCode.isEmpty()) {
                        hrDetails.setEmployeeCode(empCode);
                    }
                    String idCardNumber = insuredDetail.getString("ID Card Number");
                    if (!idCardNumber.isEmpty()) {
                        hrDetails.setIdCardNumber(idCardNumber);
                    }
                    String membersAge = insuredDetail.getString("Age");
                    if (!membersAge.isEmpty()) {
                        hrDetails.setAge(membersAge);
                    }
                    String gender = insuredDetail.getString("Gender");
                    if (!gender.isEmpty()) {
                        hrDetails.setGender(gender);
                    }
                    String relationship = insuredDetail.getString("RELATIONSHIP");
                    if (!relationship.isEmpty()) {
                        hrDetails.setRelationship(relationship);
                    }
                    String validFrom = insuredDetail.getString("Valid From");
                    if (!validFrom.isEmpty()) {
                        hrDetails.setValidFrom(validFrom);
                    }
                    String brandLogo = insuredDetail.getString("vipul_logo");
                    if (!brandLogo.isEmpty()) {
                        hrDetails.setBrandLogo(brandLogo);
                    }
                    String ecardLogo = insuredDetail.getString("Ecard_logo");
                    if (!ecardLogo.isEmpty()) {
                        hrDetails.setEcardLogo(ecardLogo);
                    }
                    String insurerLogo = insuredDetail.getString("Insurer_logo");
                    if (!insurerLogo.isEmpty()) {
                        hrDetails.setInsurerLogo(insurerLogo);
                    }
                    String userName = insuredDetail.getString("UserName");
                    if (!userName.isEmpty()) {
                        hrDetails.setUserName(userName);
                    }

                }
                else {
                    String claimNo = insuredDetail.getString("Claim No");
                    if (!claimNo.isEmpty()) {
                        hrDetails.setClaimNo(claimNo);
                    }
                    String patientName = insuredDetail.getString("Patient Name");
                    if (!patientName.isEmpty()) {
                        // The patient name goes into the insured-name field, which the e-card
                        // branch also uses for the member name.
                        hrDetails.setInsuredName(patientName);
                    }
                    String admissionDate = insuredDetail.getString("Admission Date");
                    if (!admissionDate.isEmpty()) {
                        hrDetails.setAdmissionDate(admissionDate);
                    }
                    String dischargeDate = insuredDetail.getString("Discharge Date");
                    if (!dischargeDate.isEmpty()) {
                        hrDetails.setDischargeDate(dischargeDate);
                    }


                    String claimReceivedDate = insuredDetail.getString("Claim Received Date");
                    if (!claimReceivedDate.isEmpty()) {
                        hrDetails.setClaimReceivedDate(claimReceivedDate);
                    }
                    String claimAmount = insuredDetail.getString("Claim Amount");
                    if (!claimAmount.isEmpty()) {
                        hrDetails.setClaimAmount(claimAmount);
                    }
                    String status = insuredDetail.getString("Claim status");
                    if (!status.isEmpty()) {
                        hrDetails.setClaimStatus(status);
                    }

                    String claimType = insuredDetail.getString("ClaimType");
                    if (!claimType.isEmpty()) {
                        hrDetails.setClaimType(claimType);
                    }
                    String policyNo = insuredDetail.getString("PolicyNumber");
                    if (!policyNo.isEmpty()) {
                        hrDetails.setPolicyNumber(policyNo);
                    }
                    String userName = insuredDetail.getString("UserName");
                    if (!userName.isEmpty()) {
                        hrDetails.setUserName(userName);
                    }
                    String idCardNumber = insuredDetail.getString("ID Card Number");
                    if (!idCardNumber.isEmpty()) {
                        hrDetails.setIdCardNumber(idCardNumber);
                    }
                }


                // Rows are appended; searchResults is emptied only by the click handlers, so a
                // response arriving without a prior click adds to the rows already there.
                searchResults.add(hrDetails);
                Log.d("final",searchResults.toString());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list covers both a zero-length data array and a failure on the first row; the
        // adapter then keeps its current items.
        if (searchResults.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {


            adapter.setItems(searchResults);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Override method handle the click of a button
     *
     * @param view This is used to identify id of the button
     */
    @Override
    public void onClick(View view) {
        // Tapping the type field clears old rows and reloads the types, so the picker is built
        // from a fresh response each time.
        if (view.getId() == R.id.et_searchType) {
            if (searchResults.size() > 0) {
                searchResults.clear();
                adapter.notifyDataSetChanged();
            }
            loadSearchTypes(searchType);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hr_search);
        setupActionBar("Search");
        // The mode is read before the adapter below is built, since the adapter receives it.
        searchType=getIntent().getStringExtra("type");
        setupSearchTypeClick();
        progressDialog=new ProgressDialog(HrSearchActivity.this);
        progressDialog.setMessage("Loading ...");
        // The criteria field, its layout and the button stay hidden until the type field's text
        // changes after a type is chosen.
        binding.etCriteria.setVisibility(View.GONE);
        binding.tilCriteria.setVisibility(View.GONE);
        binding.searchButton.setVisibility(View.GONE);
        binding.hrSearchDataRecyclerView.setHasFixedSize(true);

        adapter = new HrSearchAdapter(this,searchType);
        binding.hrSearchDataRecyclerView.setAdapter(adapter);
        binding.hrSearchDataRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener(this);

        binding.etSearchType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.etCriteria.setVisibility(View.VISIBLE);
                binding.tilCriteria.setVisibility(View.VISIBLE);
                binding.searchButton.setVisibility(View.VISIBLE);
            }
        });


        /*Removes error*/
        binding.etCriteria.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.tilCriteria);
            }
        });




    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar arrives as android.R.id.home and acts like
            // back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Same handling as onSyncError: the dialog closes and the error goes to
     * AppUtils.handleResponseAndExit.
     */
    @Override
    public void onSyncFailure(VolleyError apiError) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(this, apiError);
    }
}

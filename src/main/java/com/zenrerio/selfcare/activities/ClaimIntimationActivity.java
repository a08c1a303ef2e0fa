/*
 * Runs a claim-intimation form: the patient, hospital type, state and city are picked from dialogs
 * filled by network lookups, the rest is typed in, and the whole form is validated and submitted.
 * Each picker, given a stored username where one is needed, registers this activity on the
 * ApiClient instance, shows progress and starts a request. The matching callback hides progress,
 * rejects a reply whose first object has an "error" key, refills a list and opens a
 * DocumentTypeDialog on it. The dialog returns a position to onOptionSelected, which writes the
 * entry into a label that validateAndSubmit later reads, treating the "SELECT ..." placeholders as
 * unset. City lookups need a state chosen first.
 */
package com.zenrerio.selfcare.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.ApplicantDetails;
import com.zenrerio.selfcare.model.PatientRecord;
import com.zenrerio.selfcare.model.ProfileInfo;
import com.zenrerio.selfcare.util.SearchField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces. Each load or submit method registers this activity on the
 * ApiClient instance right before its request, so the listener is in place when the request
 * starts.
 */
public class ClaimIntimationActivity extends BaseActivity implements ApiClient.NetworkDataListener, DocumentTypeDialog.DocumentTypeListener, ApiClient.InsuranceDetailsListener {
    /**
     * The patient name, hospital type, state and city TextViews hold either a placeholder such as
     * "SELECT TYPE" or the chosen value. Validation compares against those exact strings, so
     * changing a placeholder in onCreate or clearForm needs the same change in validateAndSubmit.
     */
    private TextView patientNameTextView, policyNoTextView, idCardNoTextView, hospitalTypeTextView, hospitalStateTextView, hospitalCityTextView, intimationDateTextView;
    private EditText hospitalNameEditText, hospitalAddressEditText, hospitalPhoneNoEditText, admissionDateEditText, expectedDischargeDateEditText, estimatedCostEditText, mobileNoEditText, emailIdEditText;
    private ImageView patientDropdownImageView;
    private ImageButton submitButton, resetButton;
    private Button selectPatientNameButton, selectHospitalCityButton, selectHospitalStateButton, selectHospitalTypeButton;
    /**
     * Last state picked in the State dialog, passed to the city lookup. While it still equals
     * "SELECT STATE", loadHospitalCities refuses to query. Only onOptionSelected changes it;
     * clearForm resets the state label but not this field.
     */
    private String selectedState   = "SELECT STATE";
    /**
     * Option lists for the Type, State and City dialogs. Each is cleared and refilled by its load
     * callback, and the position the dialog returns indexes straight into it, so the list must not
     * change between showing the dialog and handling the selection.
     */
    private List<String> hospitalTypes = new ArrayList<>();
    private List<String> hospitalStates = new ArrayList<>();
    private List<String> hospitalCities = new ArrayList<>();

    /**
     * Source for the PatientName dialog; the dialog's items and the later position lookup both
     * read this list in the same order.
     */
    private List<PatientRecord> patientSummaries = new ArrayList<>();

    private String defaultValue = "";
    /**
     * GONE, unlike INVISIBLE, also frees the view's space in the layout.
     */
    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Starts the city lookup, which loadHospitalCities blocks until a state has been chosen.
     */
    private void onHospitalCityClicked(View view) {
        System.out.println("Hospital City Button Clicked");
        loadHospitalCities();
    }

    /**
     * Loads states, then replaces the state button's listener with one that resets the city label
     * to "SELECT CITY" before loading again. From the second click on, the city label is cleared
     * each time. selectedState is not touched, so until a new state is picked the city lookup
     * still uses the previous one.
     */
    private void onHospitalStateClicked(View view) {
        System.out.println("Hospital State Button Clicked");
        loadHospitalStates();

        selectHospitalStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospitalCityTextView.setText("SELECT CITY");
                onHospitalStateClicked(v);
            }
        });
    }

    private void onHospitalTypeClicked(View view) {
        System.out.println("Hospital Type Button Clicked");
        loadHospitalTypes();
    }

    /**
     * Entry point for the patient picker. onCreate wires it only when the activity was opened with
     * isFromMenu true; the list itself comes from loadPatientNames through the insurance details
     * lookup.
     */
    private void onPatientNameClicked(View view) {
        String patientName = getIntent().getStringExtra("PatientName");
        String idCardNumber = getIntent().getStringExtra("IdCardNumber");
        String policyNumber = getIntent().getStringExtra("PolicyNumber");
        System.out.println("Patient Name Button Clicked");
        loadPatientNames();
    }

    private void onResetClicked(View view) {
        System.out.println("Reset button clicked");
        clearForm();
    }

    /**
     * Resets the hospital, date, cost and contact inputs and all error styles. The patient name,
     * policy and ID card labels, the intimation date and selectedState keep their values, so a
     * reset form still carries the chosen patient and today's date.
     */
    private void clearForm() {
        hospitalNameEditText.setText("");
        hospitalTypeTextView.setText("SELECT TYPE");
        hospitalStateTextView.setText("SELECT STATE");
        hospitalCityTextView.setText("SELECT CITY");
        hospitalAddressEditText.setText("");
        hospitalPhoneNoEditText.setText("");
        admissionDateEditText.setText("");
        expectedDischargeDateEditText.setText("");
        estimatedCostEditText.setText("");
        mobileNoEditText.setText("");
        emailIdEditText.setText("");

        clearErrorStates();
    }

    /**
     * Undoes every highlight validateAndSubmit can set. For patient name, type, state and city it
     * resets the picker buttons, because those buttons, not the labels, are what validation marks.
     */
    private void clearErrorStates() {
        setNormalButtonStyle(selectPatientNameButton);
        setNormalTextViewStyle(policyNoTextView);
        setNormalTextViewStyle(idCardNoTextView);

        setNormalEditTextStyle(hospitalNameEditText);
        setNormalButtonStyle(selectHospitalTypeButton);

        setNormalButtonStyle(selectHospitalStateButton);
        setNormalButtonStyle(selectHospitalCityButton);

        setNormalEditTextStyle(hospitalAddressEditText);
        setNormalEditTextStyle(hospitalPhoneNoEditText);

        setNormalEditTextStyle(admissionDateEditText);
        setNormalEditTextStyle(expectedDischargeDateEditText);
        setNormalTextViewStyle(intimationDateTextView);

        setNormalEditTextStyle(estimatedCostEditText);
        setNormalEditTextStyle(mobileNoEditText);
        setNormalEditTextStyle(emailIdEditText);
    }

    /**
     * Used when the activity is not opened from the menu. It copies the name, ID card and policy
     * extras into the labels only if all three are non-empty. The checks run name, then ID card,
     * then policy, and only the first missing one is reported. For example, with name and ID
     * present but policy empty it shows "Empty policy no." and sets none of the labels, so the
     * name stays "SELECT NAME" and submission fails validation.
     */
    private void fillPatientFromIntent() {
        String patientName = getIntent().getStringExtra("PatientName");
        String idCardNumber = getIntent().getStringExtra("IdCardNumber");
        String policyNumber = getIntent().getStringExtra("PolicyNumber");
        if (patientName != null && !patientName.isEmpty()) {
            if (idCardNumber != null && !idCardNumber.isEmpty()) {
                if (policyNumber != null && !policyNumber.isEmpty()) {
                    patientNameTextView.setText(patientName);
                    idCardNoTextView.setText(idCardNumber);
                    policyNoTextView.setText(policyNumber);
                } else {
                    Toast.makeText(this, "Empty policy no.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Empty ID card no.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Empty patient name.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new DocumentTypeDialog for the given field and gives it string items in list order,
     * with this activity as listener, so the chosen index maps back to the same list in
     * onOptionSelected. A field matching none of the branches still shows a dialog, with no items
     * set here.
     */
    private void showSelectionDialog(SearchField field) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);

        if (field.equals(SearchField.PatientName)) {
            List<String> optionList = new ArrayList<>();

            for (int i = 0; i < patientSummaries.size(); ++i) {
                optionList.add(patientSummaries.get(i).getPatientName());
            }

            dialog.setSearchField(SearchField.PatientName);
            dialog.setItems(optionList);
        } else if (field.equals(SearchField.Type)) {
            dialog.setSearchField(SearchField.Type);
            dialog.setItems(hospitalTypes);
        } else if (field.equals(SearchField.State)) {
            dialog.setSearchField(SearchField.State);
            dialog.setItems(hospitalStates);
        } else if (field.equals(SearchField.City)) {
            dialog.setSearchField(SearchField.City);
            dialog.setItems(hospitalCities);
        } else if (field.equals(SearchField.Patient)) {
            // Patient entries are labelled with getDownloadUrl, which onInsuranceDetailsLoaded
            // fills from the "Name" JSON value.
            List<String> optionList = new ArrayList<>();
            for (int i = 0; i < patientDetails.size(); ++i) {
                optionList.add(patientDetails.get(i).getDownloadUrl());
            }

            dialog.setSearchField(SearchField.Patient);
            dialog.setItems(optionList);
        }

        // Every picker uses this same tag.
        dialog.show(getSupportFragmentManager(), "ClaimIntimationHospitalAttribute");
    }

    private void onSubmitClicked(View view) {
        System.out.println("Submit button clicked");
        validateAndSubmit();
    }

    /**
     * Runs every check before deciding, so all bad fields are highlighted at once instead of
     * stopping at the first one. Nothing is sent unless every check passes.
     */
    private void validateAndSubmit() {
        // Clears highlights from the previous attempt, so fields that are now correct lose their
        // error style.
        clearErrorStates();

        boolean valid = true;
        String patientName, policyNumber, idCardNumber, hospitalName, hospitalType, hospitalState;
        String hospitalCity, address, admissionDate, dischargeDate, intimationDate, cost, mobileNumber, emailId, phoneNumber;

        // The patient name fails only on the placeholder, while policy and ID card fail when
        // empty. The error style goes on the picker button, not on the label.
        patientName = trimValue(patientNameTextView.getText().toString());
        if (patientName.equals("SELECT NAME")) {
            setErrorButtonStyle(selectPatientNameButton);
            valid = false;
        }

        policyNumber = trimValue(policyNoTextView.getText().toString());
        if (policyNumber.isEmpty()) {
            setErrorTextViewStyle(policyNoTextView);
            valid = false;
        }

        idCardNumber = trimValue(idCardNoTextView.getText().toString());
        if (idCardNumber.isEmpty()) {
            setErrorTextViewStyle(idCardNoTextView);
            valid = false;
        }

        hospitalName = trimValue(hospitalNameEditText.getText().toString());
        if (hospitalName.isEmpty()) {
            setErrorEditTextStyle(hospitalNameEditText);
            valid = false;
        }

        // Type, state and city are read from the labels, but their errors are shown on the picker
        // buttons.
        hospitalType = trimValue(hospitalTypeTextView.getText().toString());
        if (hospitalType.equals("SELECT TYPE")) {
            setErrorButtonStyle(selectHospitalTypeButton);
            valid = false;
        }

        hospitalState = trimValue(hospitalStateTextView.getText().toString());
        if (hospitalState.equals("SELECT STATE")) {
            setErrorButtonStyle(selectHospitalStateButton);
            valid = false;
        }

        hospitalCity = trimValue(hospitalCityTextView.getText().toString());
        if (hospitalCity.equals("SELECT CITY")) {
            setErrorButtonStyle(selectHospitalCityButton);
            valid = false;
        }

        address = trimValue(hospitalAddressEditText.getText().toString());
        if (address.isEmpty()) {
            setErrorEditTextStyle(hospitalAddressEditText);
            valid = false;
        }

        // The hospital phone uses the same BaseActivity.isValidPhone test as the mobile number
        // below.
        phoneNumber = trimValue(hospitalPhoneNoEditText.getText().toString());
        if (phoneNumber.isEmpty() || !BaseActivity.isValidPhone(phoneNumber)) {
            setErrorEditTextStyle(hospitalPhoneNoEditText);
            valid = false;
        }

        admissionDate = trimValue(admissionDateEditText.getText().toString());
        if (admissionDate.isEmpty()) {
            setErrorEditTextStyle(admissionDateEditText);
            valid = false;
        }

        dischargeDate = trimValue(expectedDischargeDateEditText.getText().toString());
        if (dischargeDate.isEmpty()) {
            setErrorEditTextStyle(expectedDischargeDateEditText);
            valid = false;
        }

        intimationDate = trimValue(intimationDateTextView.getText().toString());
        if (intimationDate.isEmpty()) {
            setErrorTextViewStyle(intimationDateTextView);
            valid = false;
        }

        cost = trimValue(estimatedCostEditText.getText().toString());
        Log.d("Est cost ", "check val : " + cost);
        // The cost must be digits with an optional decimal part of one or two digits, and the
        // pattern must match the whole string. For example, "1500" and "1500.5" pass, while
        // "1500.555", ".5", "1500.", "1,500" and "abc" fail.
        if (cost.isEmpty() || Pattern.matches("[a-zA-Z]+", cost) || !Pattern.matches("((\\d+)((\\.\\d{1,2})?))$", cost)) {
            Log.d("cost cost ", "failed");
            setErrorEditTextStyle(estimatedCostEditText);
            valid = false;
        }else{
            Log.d("cost cost ", "passed");
        }

        mobileNumber = trimValue(mobileNoEditText.getText().toString());
        // This pattern, an optional leading plus followed by exactly ten digits, only sets the
        // error style and never clears valid. Whether the number blocks submission is decided by
        // the isValidPhone check below. For example, "+9876543210" matches, while a twelve-digit
        // "919876543210" gets the error style here.
        if(mobileNumber.matches("^[+]?[0-9]{10}$"))
        {
            Log.d("number passed", "passed");
        }
        else
        {
            Log.d("number failed", "failed");
            setErrorEditTextStyle(mobileNoEditText);
        }
        if (mobileNumber.isEmpty() || !BaseActivity.isValidPhone(mobileNumber)) {
            setErrorEditTextStyle(mobileNoEditText);
            valid = false;
        }

        // The email must be non-empty and pass BaseActivity.isValidEmail.
        emailId = trimValue(emailIdEditText.getText().toString());
        if (emailId.isEmpty() || !BaseActivity.isValidEmail(emailId)) {
            setErrorEditTextStyle(emailIdEditText);
            valid = false;
        }

        // Built even when validation failed, but only sent below when valid. Each form value goes
        // into the setter on its own line, whatever the setter's name: the hospital name lands in
        // the mobile number slot and the estimated cost in nationality. Reordering these lines
        // changes which value sits under each ApplicantDetails property handed to
        // submitClaimIntimation.
        ApplicantDetails applicantDetails = new ApplicantDetails();
        applicantDetails.setFirstName(patientName);
        applicantDetails.setLastName(policyNumber);
        applicantDetails.setGender(idCardNumber);
        applicantDetails.setMobileNumber(hospitalName);
        applicantDetails.setEmailId(hospitalType);
        applicantDetails.setPincode(hospitalState);
        applicantDetails.setState(hospitalCity);
        applicantDetails.setCountry(address);
        applicantDetails.setDistrict(phoneNumber);
        applicantDetails.setTitle(admissionDate);
        applicantDetails.setOccupation(dischargeDate);
        applicantDetails.setRemarks(intimationDate);
        applicantDetails.setNationality(cost);
        applicantDetails.setCode(mobileNumber);
        applicantDetails.setDescription(emailId);

        if (valid) {
            submitClaim(applicantDetails);
        }
    }

    /**
     * Fetches the insurance records for the stored username. The reply goes to
     * onInsuranceDetailsLoaded, which opens the Patient dialog. With no username stored, the empty
     * default stops the request with a toast, and no progress indicator is shown.
     */
    private void loadPatientNames() {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = preferences.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient client = ApiClient.getInstance();
            client.setInsuranceDetailsListener(this);
            client.fetchInsuranceDetails(username);
        }
    }

    /**
     * Unlike the other lookups, hospital types need no username, so this request is sent without
     * reading preferences.
     */
    private void loadHospitalTypes() {
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setNetworkDataListener(this);
        client.fetchHospitalTypes();
    }

    private void loadHospitalStates() {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = preferences.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient client = ApiClient.getInstance();
            client.setNetworkDataListener(this);
            client.fetchNetStates(username);
        }
    }

    /**
     * Refuses with a toast when no username is stored or no state has been picked yet. Otherwise
     * it asks for the cities of selectedState, and the reply arrives in onNetCitiesLoaded.
     */
    private void loadHospitalCities() {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = preferences.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else if (selectedState.equals("SELECT STATE")) {
            Toast.makeText(this, "State not selected.", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            ApiClient client = ApiClient.getInstance();
            client.setNetworkDataListener(this);
            client.fetchNetCities(username, selectedState);
        }
    }

    /**
     * Sends the validated form together with the stored username and the device identifier from
     * BaseActivity. The outcome comes back through onClaimIntimationSaved or
     * onClaimIntimationError.
     */
    private void submitClaim(ApplicantDetails applicantDetails) {
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = preferences.getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
        } else {
            String deviceId = getDeviceIdentifier();
            showProgress();
            ApiClient client = ApiClient.getInstance();
            client.setNetworkDataListener(this);
            client.submitClaimIntimation(username, applicantDetails, deviceId);
        }
    }

    /**
     * Handles the hospital type reply. The first step treats an "error" key in the first object as
     * a failure. org.json's getString throws when the key is absent, so a normal reply reaches the
     * catch and falls through to parsing. An empty array also throws at getJSONObject(0), leaves
     * the list empty and ends in "Data not found.".
     */
    @Override
    public void onHospitalTypesLoaded(JSONArray jsonArray) {
        dismissProgress();
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            // getString does not return null, so reaching this line means the error key was
            // present.
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        try {
            // Cleared before refilling, so dialog positions match only this reply's entries.
            hospitalTypes.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A record without "Hospitaltype" throws and ends the loop. Types added before it
                // are kept and still shown.
                String hospitalType = jsonObject.getString("Hospitaltype");

                if (hospitalType != null) {
                    hospitalType = trimValue(hospitalType);
                    hospitalTypes.add(hospitalType);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        // The dialog opens only when at least one type was read.
        if (hospitalTypes.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            showSelectionDialog(SearchField.Type);
        }
    }

    /**
     * Filled by onInsuranceDetailsLoaded. The Patient dialog options and the positions passed to
     * onOptionSelected both come from this list in the same order.
     */
    private List<ProfileInfo> patientDetails = new ArrayList<>();
    /**
     * Handles the insurance details reply from loadPatientNames. Unlike the other lookups, it
     * shows the server's own error text when the first object carries an "error" key. Otherwise it
     * turns each record into a ProfileInfo and opens the Patient dialog.
     */
    @Override
    public void onInsuranceDetailsLoaded(JSONArray jsonArray) {
        dismissProgress();
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        try {

            patientDetails.clear();

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject patientInfo = jsonArray.getJSONObject(i);

                // All nineteen keys are read with getString, so a record missing any one of them
                // throws, stops the loop, and leaves only the records before it in patientDetails.
                String balanceSumInsured = patientInfo.getString("Balance Sum insured");
                String age = patientInfo.getString("Age");
                String sumInsured = patientInfo.getString("Sum insured");
                String periodOfCoverage = patientInfo.getString("Period of Coverage");
                String claimDetails = patientInfo.getString("Claim Detail");
                String policyNo = patientInfo.getString("Policy Number");
                String claimIntimation = patientInfo.getString("Claim Intimation");
                String ecard = patientInfo.getString("Ecard");
                String name = patientInfo.getString("Name");
                String status = patientInfo.getString("Status");
                String empCode = patientInfo.getString("Employee Code");
                String cashLessDetail = patientInfo.getString("Cashless Detail");
                String policyTC = patientInfo.getString("Policy T & C");
                String propName = patientInfo.getString("Propname");
                String gender = patientInfo.getString("Gender");
                String corpId = patientInfo.getString("Corporate ID");
                String doc = patientInfo.getString("Date of Cover");
                String relationShip = patientInfo.getString("RELATIONSHIP");
                String idCardNo = patientInfo.getString("ID Card Number");

                // Each JSON value goes into the setter on its own line, whatever the setter's name
                // says. onOptionSelected later reads name, ID card and policy through getDownloadUrl,
                // getVersion and getCovidUrl on this object.
                ProfileInfo profileInfo = new ProfileInfo();
                if (balanceSumInsured != null) profileInfo.setUserName(trimValue(balanceSumInsured));
                if (age != null) profileInfo.setDisplayName(trimValue(age));
                if (sumInsured != null) profileInfo.setPolicyNo(trimValue(sumInsured));
                if (periodOfCoverage != null) profileInfo.setUserType(trimValue(periodOfCoverage));
                if (claimDetails != null) profileInfo.setCardNo(trimValue(claimDetails));
                if (policyNo != null) profileInfo.setCovidUrl(trimValue(policyNo));
                if (claimIntimation != null)
                    profileInfo.setCovidGuideUrl(trimValue(claimIntimation));
                if (ecard != null) profileInfo.setEscalationUrl(trimValue(ecard));
                if (name != null) profileInfo.setDownloadUrl(trimValue(name));
                if (status != null) profileInfo.setSupportPhone(trimValue(status));
                if (empCode != null) profileInfo.setEmail(trimValue(empCode));
                if (cashLessDetail != null) profileInfo.setMobile(trimValue(cashLessDetail));
                if (policyTC != null) profileInfo.setAddress(trimValue(policyTC));
                if (propName != null) profileInfo.setHospitalName(trimValue(propName));
                if (gender != null) profileInfo.setClaimStatus(trimValue(gender));
                if (corpId != null) profileInfo.setProfileImage(trimValue(corpId));
                if (doc != null) profileInfo.setLanguage(trimValue(doc));
                if (relationShip != null) profileInfo.setAuthToken(trimValue(relationShip));
                if (idCardNo != null) profileInfo.setVersion(trimValue(idCardNo));

                patientDetails.add(profileInfo);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        // The reply is printed after this check, so it is logged whether or not the dialog opens.
        if (patientDetails.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            showSelectionDialog(SearchField.Patient);
        }
        System.out.println("JSONArray" + jsonArray.toString());
    }

    /**
     * Failure path for the patient lookup. It hides the progress shown by loadPatientNames and
     * reports the error through BaseActivity.
     */
    @Override
    public void onInsuranceDetailsError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
        System.out.println("insuredDetailsOnErrorResponse : " + error.toString());
    }

    /**
     * Called by the dialog with the chosen index and the field it was opened for. Each branch
     * reads the same list the dialog was built from and writes the value into the label that
     * validation reads.
     */
    @Override
    public void onOptionSelected(int position, SearchField field) {
        if (field.equals(SearchField.PatientName)) {
            PatientRecord record = patientSummaries.get(position);
            String patientName = record.getPatientName();

            patientNameTextView.setText(patientName);
            idCardNoTextView.setText(record.getIdCardNumber());
            policyNoTextView.setText(record.getPolicyNumber());

            System.out.println("Patient Name selected : " + patientName);
        } else if (field.equals(SearchField.Type)) {
            String hospitalType = hospitalTypes.get(position);
            hospitalTypeTextView.setText(hospitalType);

            System.out.println("Hospital type selected : " + hospitalType);
        } else if (field.equals(SearchField.State)) {
            String hospitalState = hospitalStates.get(position);
            hospitalStateTextView.setText(hospitalState);
            // Stored so loadHospitalCities can send it. Picking a state does not reset the city
            // label here; only the replaced state-button listener does that.
            selectedState = hospitalState;

            System.out.println("Hospital State selected : " + hospitalState);
        } else if (field.equals(SearchField.City)) {
            String hospitalCity = hospitalCities.get(position);
            hospitalCityTextView.setText(hospitalCity);

            System.out.println("Hospital City selected : " + hospitalCity);
        } else if (field.equals(SearchField.Patient)) {
            ProfileInfo profileInfo = patientDetails.get(position);

            String name = profileInfo.getDownloadUrl();
            patientNameTextView.setText(name);
            idCardNoTextView.setText(profileInfo.getVersion());
            policyNoTextView.setText(profileInfo.getCovidUrl());

            System.out.println("Patient " + " selected : " + name);
        }
    }

    /**
     * Like the other error callbacks, it hides progress first so the indicator started by the load
     * method does not stay on screen.
     */
    @Override
    public void onHospitalTypesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Follows the same error-then-parse steps as hospital types, for the "State" key. Here the
     * empty check sits inside the parse try, so a record without "State" throws past both the
     * toast and the dialog, and this catch does not call logJsonException.
     */
    @Override
    public void onNetStatesLoaded(JSONArray jsonArray) {
        dismissProgress();
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        try {
            hospitalStates.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String hospitalState = jsonObject.getString("State");

                if (hospitalState != null) {
                    hospitalState = trimValue(hospitalState);
                    hospitalStates.add(hospitalState);
                }
            }

            if (hospitalStates.isEmpty()) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            } else {
                showSelectionDialog(SearchField.State);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Hides progress and reports the state lookup failure through BaseActivity after printing it.
     */
    @Override
    public void onNetStatesError(VolleyError error) {
        dismissProgress();
        System.out.println("Hospital state error: " + error);
        showVolleyError(error);
    }

    /**
     * Mirrors onNetStatesLoaded for the "City" key, with the empty check placed inside the try in
     * the same way. The raw reply is printed before any check.
     */
    @Override
    public void onNetCitiesLoaded(JSONArray jsonArray) {
        dismissProgress();
        System.out.println("Hospital City: " + jsonArray.toString());
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        try {
            hospitalCities.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String hospitalCity = jsonObject.getString("City");

                if (hospitalCity != null) {
                    hospitalCity = trimValue(hospitalCity);
                    hospitalCities.add(hospitalCity);
                }
            }

            if (hospitalCities.isEmpty()) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            } else {
                showSelectionDialog(SearchField.City);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Hides progress and reports the city lookup failure through BaseActivity after printing it.
     */
    @Override
    public void onNetCitiesError(VolleyError error) {
        dismissProgress();
        System.out.println("Hospital City error: " + error);
        showVolleyError(error);
    }

    /**
     * Reads the first object twice. The first read looks for an "error" key, which shows "Invalid
     * submission." and stops. The second reads "ReferenceId" and shows it in a toast. A reply with
     * neither key reaches both catches and shows nothing, and the form is not cleared after a
     * successful save.
     */
    @Override
    public void onClaimIntimationSaved(JSONArray jsonArray) {
        dismissProgress();
        System.out.println("submit intimation details response: " + jsonArray.toString());
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(this, "Invalid submission.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            logJsonException(exception);
        }

        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String referenceId = jsonObject.getString("ReferenceId");

            if (referenceId != null) {
                referenceId = trimValue(referenceId);
                Toast.makeText(this, "Claim intimation saved.\n" + referenceId, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Hides the progress shown by submitClaim and reports the failure; the form keeps its values
     * for another attempt.
     */
    @Override
    public void onClaimIntimationError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Binds the views, sets the placeholders, wires the picker and action buttons, decides how the
     * patient is chosen, and fills in the intimation date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_intimation);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        patientNameTextView = findViewById(R.id.patientNameTextView);
        policyNoTextView = findViewById(R.id.policyNoTextView);
        idCardNoTextView = findViewById(R.id.idCardNoTextView);

        hospitalNameEditText = findViewById(R.id.hospitalNameEditText);
        hospitalTypeTextView = findViewById(R.id.hospitalTypeTextView);
        hospitalStateTextView = findViewById(R.id.hospitalStateTextView);
        hospitalCityTextView = findViewById(R.id.hospitalCityTextView);
        hospitalAddressEditText = findViewById(R.id.hospitalAddressEditText);
        hospitalPhoneNoEditText = findViewById(R.id.hospitalPhoneNoEditText);

        admissionDateEditText = findViewById(R.id.admissionDateEditText);
        expectedDischargeDateEditText = findViewById(R.id.expectedDischargeDateEditText);
        intimationDateTextView = findViewById(R.id.intimationDateTextView);

        estimatedCostEditText = findViewById(R.id.estimatedCostEditText);
        mobileNoEditText = findViewById(R.id.mobileNoEditText);
        emailIdEditText = findViewById(R.id.emailIdEditText);

        // These placeholders must match the strings validateAndSubmit compares against. The policy
        // and ID card labels get none here, so they start with whatever the layout defines.
        patientNameTextView.setText("SELECT NAME");
        hospitalTypeTextView.setText("SELECT TYPE");
        hospitalStateTextView.setText("SELECT STATE");
        hospitalCityTextView.setText("SELECT CITY");

        // Found here, but its click listener is attached further down and only when the activity
        // is opened from the menu.
        selectPatientNameButton = findViewById(R.id.selectPatientNameButton);

        selectHospitalTypeButton = findViewById(R.id.selectHospitalTypeButton);
        selectHospitalTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHospitalTypeClicked(v);
            }
        });

        selectHospitalStateButton = findViewById(R.id.selectHospitalStateButton);
        selectHospitalStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHospitalStateClicked(v);
            }
        });

        selectHospitalCityButton = findViewById(R.id.selectHospitalCityButton);
        selectHospitalCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHospitalCityClicked(v);
            }
        });

        submitButton = findViewById(R.id.submitImageButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });

        resetButton = findViewById(R.id.resetImageButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetClicked(v);
            }
        });

        patientDropdownImageView = findViewById(R.id.patientDropdownImageView);

        Intent intent = getIntent();
        // isFromMenu defaults to false, so an intent without it takes the prefilled path.
        boolean fromMenu = intent.getBooleanExtra("isFromMenu", false);

        // When not opened from the menu, the dropdown icon is removed and the patient comes from
        // the intent extras, leaving the patient button with no listener. When opened from the
        // menu, the button opens the network-backed patient picker.
        if (!fromMenu) {
            hideView(patientDropdownImageView);
            fillPatientFromIntent();
        } else {
            selectPatientNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPatientNameClicked(v);
                }
            });
        }

        // The intimation date is today's date, formatted as dd/MMM/yyyy with the month
        // abbreviation in the device's default locale. It is set once here, and clearForm leaves
        // it as is.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
        String date = formatter.format(calendar.getTime());

        // Looks up the same view already held in intimationDateTextView.
        TextView dateText = findViewById(R.id.intimationDateTextView);
        dateText.setText(date);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_claim_intimation, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action. The Up arrow enabled in onCreate closes
     * the activity, and every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

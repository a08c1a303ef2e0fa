/*
 * Runs a claim intimation form: the user fills patient, hospital, date, cost and contact fields,
 * and submitClaimIntimation sends them through the shared ApiClient. Picking a state, city or
 * insured person is a round trip. A click handler reads the stored username, shows progress and
 * registers this activity as listener; the ApiClient callback parses the JSONArray into a list and
 * opens a DocumentTypeDialog; and onOptionSelected copies the picked entry back into the form by
 * its position in that same list. A state must be chosen before cities can load, since they are
 * fetched for selectedState, and an admission date before a discharge date, since
 * admissionDateMillis sets the discharge picker's minimum. validateAndSubmit checks every field,
 * marks each failure on its layout and sends only when all pass; the save reply is shown through
 * AppUtils.showAlertAndExit.
 */
package com.zenrerio.selfcare.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.databinding.ClaimFormBinding;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.PatientRecord;
import com.zenrerio.selfcare.model.ApplicantDetails;
import com.zenrerio.selfcare.model.ProfileInfo;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimIntimationNew extends BaseActivity
        implements ApiClient.InsuranceDetailsListener,
        DocumentTypeDialog.DocumentTypeListener,
        ApiClient.NetworkDataListener {

    /**
     * Created in onCreate by DataBindingUtil.setContentView; every other method reaches the views
     * through it, so none of them may run before onCreate has set it.
     */
    ClaimFormBinding binding;

    /**
     * Source for the PatientName picker and its branch in onOptionSelected, which indexes it by
     * the position the dialog reports.
     */
    private List<PatientRecord> patients = new ArrayList<>();
    /**
     * Cleared and refilled by onHospitalTypesLoaded so repeated loads don't stack;
     * onOptionSelected reads it by position.
     */
    private List<String> hospitalTypes = new ArrayList<>();
    /**
     * Cleared and refilled by onNetStatesLoaded on each load; the State picker gets this list and
     * onOptionSelected indexes it.
     */
    private List<String> states = new ArrayList<>();
    /**
     * Cleared and refilled by onNetCitiesLoaded for the current selectedState; indexed by
     * onOptionSelected for the City field.
     */
    private List<String> cities = new ArrayList<>();
    /**
     * One ProfileInfo per insured record from onInsuranceDetailsLoaded; the Patient picker lists
     * them in this order, so a position maps straight back to its record.
     */
    private List<ProfileInfo> insuredDetails = new ArrayList<>();
    /**
     * Instant of the picked admission day, or 0 until one is picked; the discharge click handler
     * treats 0 as not picked. Only admissionDateListener writes it, so emptying the text through
     * Cancel or reset leaves it unchanged.
     */
    long admissionDateMillis = 0;
    /**
     * Looked up again from the radio group on each submit.
     */
    private RadioButton selectedRadioButton;
    /**
     * The placeholder doubles as the not-chosen marker that loadCitiesForState checks. Only the
     * State branch of onOptionSelected replaces it; clearForm resets the state text view but not
     * this field, so cities still load for the last state picked.
     */
    private String selectedState = "SELECT STATE";
    private String hospitalCity = "";

    /**
     * Records the admission day twice: as millis, for the discharge picker's minimum, and as
     * day/month/year text in the field.
     */
    private final DatePickerDialog.OnDateSetListener admissionDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // getInstance starts at the current moment and set changes only year, month and day,
            // so the stored millis keep the current time of day.
            Calendar pickedDate = Calendar.getInstance();
            pickedDate.set(year, month, dayOfMonth);
            admissionDateMillis = pickedDate.getTimeInMillis();

            // DatePicker months are 0-based: the third month arrives as 2 and is written as 3
            // after the addition.
            binding.admissionDateEditText.setText(SignUPActivity.padTwoDigits(dayOfMonth)
                    + "/" + SignUPActivity.padTwoDigits((month + 1))
                    + "/" + year);
        }
    };

    /**
     * Writes only the text; no millis are kept for the discharge day, so no other check depends on
     * it.
     */
    private final DatePickerDialog.OnDateSetListener dischargeDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            binding.dischargeDateEditText.setText(SignUPActivity.padTwoDigits(dayOfMonth)
                    + "/" + SignUPActivity.padTwoDigits((month + 1))
                    + "/" + year);
        }
    };

    /**
     * Cities are fetched for selectedState, which only onOptionSelected changes from its
     * "SELECT STATE" placeholder.
     */
    private void loadCitiesForState() {

        // The username comes from the app's private preferences; the empty default means no stored
        // login, and the method stops with a toast before any request is made.
        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");

        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedState.equals("SELECT STATE")) {
            Toast.makeText(this, "State not selected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Progress shown here is dismissed in onNetCitiesLoaded or onNetCitiesError.
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // ApiClient is shared through getInstance, so the listener is set again before every
        // request to route the reply to this activity.
        apiClient.setNetworkDataListener(this);
        apiClient.fetchNetCities(username, selectedState);
    }

    /**
     * First step of the state round trip: onNetStatesLoaded parses the reply and opens the State
     * picker.
     */
    private void loadStates() {

        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");

        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setNetworkDataListener(this);
        apiClient.fetchNetStates(username);
    }

    /**
     * Fetches the insured records for the stored username; the reply arrives at
     * onInsuranceDetailsLoaded through the insurance listener, a separate slot from the one the
     * state, city and save calls use.
     */
    private void loadPatientNames() {

        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");

        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setInsuranceDetailsListener(this);
        apiClient.fetchInsuranceDetails(username);
    }

    private void onHospitalCityClicked(View view) {
        System.out.println("Hospital City Button Clicked");
        loadCitiesForState();
    }

    /**
     * The city text goes back to its placeholder even when loadStates stops early, so a city from
     * the previous state cannot stay next to a new one; validateAndSubmit then flags the city
     * until one is picked.
     */
    private void onHospitalStateClicked(View view) {
        System.out.println("Hospital State Button Clicked");
        loadStates();
        binding.hospitalCityText.setText("SELECT CITY");
    }

    /**
     * Wired in onCreate only when the screen was opened from the menu; the insured list it loads
     * lets the user fill name, ID card and policy in one pick.
     */
    private void onPatientNameClicked(View view) {

        String patientName = getIntent().getStringExtra("PatientName");
        String idCard = getIntent().getStringExtra("IdCardNumber");
        String policy = getIntent().getStringExtra("PolicyNumber");

        System.out.println("Patient Name Button Clicked");
        loadPatientNames();
    }

    /**
     * Clears the error on each of the fourteen input layouts, which are exactly the layouts
     * validateAndSubmit can mark.
     */
    private void clearErrors() {

        clearInputError(binding.patientNameLayout);
        clearInputError(binding.policyNumberLayout);
        clearInputError(binding.idCardNumberLayout);
        clearInputError(binding.hospitalNameLayout);
        clearInputError(binding.hospitalStateLayout);
        clearInputError(binding.hospitalCityLayout);
        clearInputError(binding.hospitalAddressLayout);
        clearInputError(binding.hospitalPhoneLayout);
        clearInputError(binding.admissionDateLayout);
        clearInputError(binding.dischargeDateLayout);
        clearInputError(binding.intimationDateLayout);
        clearInputError(binding.estimatedCostLayout);
        clearInputError(binding.contactNumberLayout);
        clearInputError(binding.emailLayout);
    }

    /**
     * Empties the hospital, date, cost and contact fields and puts the placeholders back into the
     * state and city views, so the submit checks flag all of them again. Patient name, policy, ID
     * card, intimation date and the radio choice are kept.
     */
    private void clearForm() {

        binding.hospitalNameEditText.setText("");
        binding.hospitalStateText.setText("SELECT STATE");
        binding.hospitalCityText.setText("SELECT CITY");
        binding.hospitalAddressEditText.setText("");
        binding.hospitalPhoneEditText.setText("");
        binding.admissionDateEditText.setText("");
        binding.dischargeDateEditText.setText("");
        binding.estimatedCostEditText.setText("");
        binding.contactNumberEditText.setText("");
        binding.emailEditText.setText("");
        clearErrors();
    }

    private void onResetClicked(View view) {
        System.out.println("Reset button clicked");
        clearForm();
    }

    /**
     * Replaces the bar's title with the custom_action_bar layout showing the given title, on a
     * fixed background colour, with an up arrow.
     */
    private void setupActionBar(String title) {

        ActionBar supportActionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0D5265"));
        supportActionBar.setBackgroundDrawable(colorDrawable);
        // setDisplayOptions replaces every display flag with custom-view only, so the up arrow has
        // to be enabled after it; enabling it earlier would be cleared again.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent because setCustomView attaches it to the bar; the lint warning
        // for the null root is suppressed for that reason.
        @SuppressLint("InflateParams") View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);

        TextView mTitleTextView = mCustomView
                .findViewById(R.id.action_bar_title);
        mTitleTextView.setText(title);
        supportActionBar.setCustomView(mCustomView);
    }

    /**
     * Each text field gets a watcher whose only effect is to clear its own layout error after any
     * change, including setText calls from the pickers and clearForm, so an error from
     * validateAndSubmit disappears once the field changes. The two date fields also get click
     * handlers that open date pickers.
     */
    private void setupTextWatchers() {

        binding.patientNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.patientNameLayout);
            }
        });

        binding.policyNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.policyNumberLayout);
            }
        });

        binding.idCardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.idCardNumberLayout);
            }
        });

        binding.hospitalNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.hospitalNameLayout);
            }
        });

        binding.hospitalCityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.hospitalCityLayout);
            }
        });

        binding.hospitalStateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.hospitalStateLayout);
            }
        });

        binding.hospitalAddressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.hospitalAddressLayout);
            }
        });

        binding.hospitalPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.hospitalPhoneLayout);
            }
        });

        binding.admissionDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.admissionDateLayout);
            }
        });

        // The picker opens on today; the chosen day comes back through admissionDateListener.
        binding.admissionDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);
                Calendar minDate = Calendar.getInstance();
                minDate.set(yy + 70, mm, dd, 0, 0, 0);
                Calendar maxDate = Calendar.getInstance();
                maxDate.set(yy, mm, dd, 0, 0, 0);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ClaimIntimationNew.this, admissionDateListener, yy,
                        mm, dd);
                // Admission date may lie at most ten days in the past and not in the future
                datePickerDialog.getDatePicker().setMaxDate((new Date()).getTime());
                // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, computed in int; it stays below
                // Integer.MAX_VALUE (2,147,483,647), whereas the same expression for 25 days would
                // give 2,160,000,000 and overflow before the subtraction.
                datePickerDialog.getDatePicker().setMinDate((new Date()).getTime() - 10 * 24 * 60 * 60 * 1000);
                // Cancel empties the field text only; admissionDateMillis keeps any earlier pick.
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (which == DialogInterface.BUTTON_NEGATIVE)
                                    binding.admissionDateEditText.setText("");
                            }
                        });
                datePickerDialog.show();
            }
        });

        binding.dischargeDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.dischargeDateLayout);
            }
        });

        binding.dischargeDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A discharge day needs an admission day first, because its earliest selectable
                // day comes from admissionDateMillis; while that is 0 only a toast is shown.
                if (admissionDateMillis != 0) {

                    // Get Current Date
                    Calendar c = Calendar.getInstance();
                    int yy = c.get(Calendar.YEAR);
                    int mm = c.get(Calendar.MONTH);
                    int dd = c.get(Calendar.DAY_OF_MONTH);
                    Calendar minDate = Calendar.getInstance();
                    minDate.set(yy + 70, mm, dd, 0, 0, 0);
                    Calendar maxDate = Calendar.getInstance();
                    maxDate.set(yy, mm, dd, 0, 0, 0);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ClaimIntimationNew.this, dischargeDateListener,
                            yy,
                            mm, dd);
                    // No maximum is set, so any day from the admission day onward can be chosen,
                    // future days included.
                    datePickerDialog.getDatePicker().setMinDate(admissionDateMillis);

                    datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_NEGATIVE)
                                binding.dischargeDateEditText.setText("");
                        }
                    });
                    datePickerDialog.show();
                }
                else Toast.makeText(ClaimIntimationNew.this, "Please select admission date first!!!", Toast.LENGTH_SHORT).show();
            }
        });

        binding.intimationDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.intimationDateLayout);
            }
        });

        binding.estimatedCostEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.estimatedCostLayout);
            }
        });

        binding.contactNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.contactNumberLayout);
            }
        });

        binding.emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearInputError(binding.emailLayout);
            }
        });
    }

    /**
     * Copies the three extras into the patient fields. The checks run in order, and the first null
     * or empty extra shows a toast and returns before any field is set, so the fields are filled
     * all together or not at all.
     */
    private void prefillFromIntent() {

        String patientName = getIntent().getStringExtra("PatientName");
        String idCard = getIntent().getStringExtra("IdCardNumber");
        String policy = getIntent().getStringExtra("PolicyNumber");

        if (patientName == null || patientName.isEmpty()) {
            Toast.makeText(ClaimIntimationNew.this, "Empty patient name.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (idCard == null || idCard.isEmpty()) {
            Toast.makeText(ClaimIntimationNew.this, "Empty ID card no.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (policy == null || policy.isEmpty()) {
            Toast.makeText(ClaimIntimationNew.this, "Empty policy no.", Toast.LENGTH_SHORT).show();
            return;
        }

        binding.patientNameEditText.setText(patientName);
        binding.idCardNumberEditText.setText(idCard);
        binding.policyNumberEditText.setText(policy);
    }

    /**
     * Builds a single-choice dialog from the list matching field and reports the pick through
     * onOptionSelected. PatientName and Patient lists are built fresh; the other fields pass
     * the stored list itself.
     */
    private void showAttributePicker(final SearchField field) {

        // The dialog reports back through DocumentTypeListener.onOptionSelected with the chosen
        // position and the field set here, so each branch must hand the dialog the same list, in
        // the same order, that onOptionSelected later indexes.
        DocumentTypeDialog fragment = new DocumentTypeDialog();
        fragment.setListener(ClaimIntimationNew.this);
        List<String> items = new ArrayList<>();

        if (field.equals(SearchField.PatientName)) {

            for (int i = 0; i < patients.size(); i++)
                items.add(patients.get(i).getPatientName());

            fragment.setSearchField(SearchField.PatientName);
            fragment.setItems(items);
        }
        else if (field.equals(SearchField.Type)) {

            fragment.setSearchField(SearchField.Type);
            fragment.setItems(hospitalTypes);
        }
        else if (field.equals(SearchField.State)) {

            fragment.setSearchField(SearchField.State);
            fragment.setItems(states);
        }
        else if (field.equals(SearchField.City)) {

            fragment.setSearchField(SearchField.City);
            fragment.setItems(cities);
        }
        else if (field.equals(SearchField.Patient)) {

            // Each insured record is listed by getDownloadUrl, which onInsuranceDetailsLoaded
            // fills from the "Name" key.
            for (int i = 0; i < insuredDetails.size(); i++)
                items.add(insuredDetails.get(i).getDownloadUrl());

            fragment.setSearchField(SearchField.Patient);
            fragment.setItems(items);
        }

        // A field matching none of the branches still opens the dialog, with no field and no items
        // set.
        fragment.show(getSupportFragmentManager(), "ClaimIntimationHospitalAttribute");
    }

    /**
     * Sends the form with the stored username and the value from getDeviceIdentifier; the reply
     * arrives at onClaimIntimationSaved or onClaimIntimationError. Without a username it stops
     * with a toast, even though validation has already passed.
     */
    private void submitIntimation(ApplicantDetails details) {

        SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String username = preferences.getString("username", "");

        if (username.isEmpty()) {
            Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        String deviceId = getDeviceIdentifier();

        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The save reply uses the same network listener slot as the state and city loads, so all
        // three report to this activity.
        apiClient.setNetworkDataListener(this);
        apiClient.submitClaimIntimation(username, details, deviceId);
    }

    private void onSubmitClicked(View view) {
        System.out.println("Submit button clicked");
        validateAndSubmit();
    }

    /**
     * Every check runs even after an earlier one fails, so all bad fields are marked in one pass;
     * isFormValid only gates the final send. The watchers clear each mark again as its field
     * changes.
     */
    private void validateAndSubmit() {

        boolean isFormValid = true;

        String patientName = binding.patientNameEditText.getText().toString();
        patientName = trimValue(patientName);
        if (patientName.equals("")) {
            setInputError(binding.patientNameLayout, "Required !!!");
            isFormValid = false;
        }

        String policyNumber = binding.policyNumberEditText.getText().toString();
        policyNumber = trimValue(policyNumber);
        if (policyNumber.isEmpty()) {
            setInputError(binding.policyNumberLayout, "Required !!!");
            isFormValid = false;
        }

        String idCardNumber = binding.idCardNumberEditText.getText().toString();
        idCardNumber = trimValue(idCardNumber);
        if (idCardNumber.isEmpty()) {
            setInputError(binding.idCardNumberLayout, "Required !!!");
            isFormValid = false;
        }

        String hospitalName = binding.hospitalNameEditText.getText().toString();
        hospitalName = trimValue(hospitalName);
        if (hospitalName.isEmpty()) {
            setInputError(binding.hospitalNameLayout, "Required !!!");
            isFormValid = false;
        }

        // The hospital type is the label of the checked radio button; nothing checks its value and
        // no layout error is tied to it.
        int selectedId = binding.radioGroup.getCheckedRadioButtonId();
        selectedRadioButton = findViewById(selectedId);
        String hospitalType = selectedRadioButton.getText().toString();

        String hospitalState = binding.hospitalStateText.getText().toString();
        hospitalState = trimValue(hospitalState);
        // State and city fail only while their views still show the placeholder text that
        // clearForm and onHospitalStateClicked put back.
        if (hospitalState.equals("SELECT STATE")) {
            setInputError(binding.hospitalStateLayout, "Required !!!");
            isFormValid = false;
        }

        String hospitalCity = binding.hospitalCityText.getText().toString();
        hospitalCity = trimValue(hospitalCity);
        if (hospitalCity.equals("SELECT CITY")) {
            setInputError(binding.hospitalCityLayout, "Required !!!");
            isFormValid = false;
        }

        String hospitalAddress = binding.hospitalAddressEditText.getText().toString();
        hospitalAddress = trimValue(hospitalAddress);
        if (hospitalAddress.isEmpty()) {
            setInputError(binding.hospitalAddressLayout, "Required !!!");
            isFormValid = false;
        }

        String hospitalPhone = binding.hospitalPhoneEditText.getText().toString();
        hospitalPhone = trimValue(hospitalPhone);
        if (hospitalPhone.isEmpty()) {
            setInputError(binding.hospitalPhoneLayout, "Required !!!");
            isFormValid = false;
        }
        else if (!isValidPhone(hospitalPhone)) {
            setInputError(binding.hospitalPhoneLayout, "Please enter valid phone number");
            isFormValid = false;
        }

        // Date fields are only checked for emptiness; their content is whatever the date listeners
        // or onCreate wrote, in day/month/year form.
        String admissionDate = binding.admissionDateEditText.getText().toString();
        admissionDate = trimValue(admissionDate);
        if (admissionDate.isEmpty()) {
            setInputError(binding.admissionDateLayout, "Required !!!");
            isFormValid = false;
        }

        String dischargeDate = binding.dischargeDateEditText.getText().toString();
        dischargeDate = trimValue(dischargeDate);
        if (dischargeDate.isEmpty()) {
            setInputError(binding.dischargeDateLayout, "Required !!!");
            isFormValid = false;
        }

        String intimationDate = binding.intimationDateEditText.getText().toString();
        intimationDate = trimValue(intimationDate);
        if (intimationDate.isEmpty()) {
            setInputError(binding.intimationDateLayout, "Required !!!");
            isFormValid = false;
        }

        String estimatedCost = binding.estimatedCostEditText.getText().toString();
        estimatedCost = trimValue(estimatedCost);
        Log.d("Est cost ","check val : " + estimatedCost);


        // Pattern.matches needs the whole string to match: digits with an optional part of one or
        // two decimals. "1500" and "1500.5" pass, while "1500.555", ".5" and "1,500" fail. Every
        // failure, empty or malformed, shows the same "Required !!!" message.
        if (estimatedCost.isEmpty() || Pattern.matches("[a-zA-Z]+", estimatedCost) ||
                !Pattern.matches("((\\d+)((\\.\\d{1,2})?))$", estimatedCost)) {

            Log.d("cost cost ","failed");
            setInputError(binding.estimatedCostLayout, "Required !!!");
            isFormValid = false;
        }else {
            Log.d("cost cost ","passed");

        }

        String contactNumber = binding.contactNumberEditText.getText().toString();
        contactNumber = trimValue(contactNumber);

        // The pattern allows an optional leading plus and then exactly ten digits: "+9876543210"
        // matches, an eleven-digit "09876543210" does not. This step only sets the message;
        // isFormValid depends on the checks below, whose messages replace this one when they fire.
        if (contactNumber.matches("^[+]?[0-9]{10}$")) {
            Log.d("number passed","passed");
        }else {
            Log.d("number failed","failed");
            setInputError(binding.contactNumberLayout, "Please enter valid phone number");
        }


        if (contactNumber.isEmpty()) {
            setInputError(binding.contactNumberLayout, "Required !!!");
            isFormValid = false;
        }
        else if (!isValidPhone(contactNumber)) {
            setInputError(binding.contactNumberLayout, "Please enter valid phone number");
            isFormValid = false;
        }

        String emailId = binding.emailEditText.getText().toString();
        emailId = trimValue(emailId);
        if (emailId.isEmpty()) {
            setInputError(binding.emailLayout, "Required !!!");
            isFormValid = false;
        }
        else if (!isValidEmail(emailId)) {
            setInputError(binding.emailLayout, "Please enter valid email Id");
            isFormValid = false;
        }

        // Form values travel in ApplicantDetails setters in a fixed order: patient name through
        // setFirstName, policy number through setLastName, ID card through setGender, and so on
        // through to email in setDescription. The object is filled even when validation failed but
        // sent only when isFormValid holds; changing a setter here changes which slot
        // submitClaimIntimation receives a value in.
        ApplicantDetails details = new ApplicantDetails();
        details.setFirstName(patientName);
        details.setLastName(policyNumber);
        details.setGender(idCardNumber);

        details.setMobileNumber(hospitalName);
        details.setEmailId(hospitalType);
        details.setPincode(hospitalState);

        details.setState(hospitalCity);
        details.setCountry(hospitalAddress);
        details.setDistrict(hospitalPhone);

        details.setTitle(admissionDate);
        details.setOccupation(dischargeDate);
        details.setRemarks(intimationDate);

        details.setNationality(estimatedCost);
        details.setCode(contactNumber);
        details.setDescription(emailId);

        if (isFormValid) {
            submitIntimation(details);
        }
    }

    /**
     * Like the other loaders: dismisses progress, stops when record 0 carries an "error" key, then
     * rebuilds states from each record's "State" and opens the picker. When "error" is absent
     * getString throws and the catch lets parsing go on; an empty array also lands in that catch
     * and then in the empty-list toast.
     */
    @Override
    public void onNetStatesLoaded(JSONArray response) {
        dismissProgress();

        try {
            JSONObject object = response.getJSONObject(0);
            String errorMessage = object.getString("error");
            if (errorMessage != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            states.clear();

            // A record without "State" throws out of the loop; the catch then skips both picker
            // and toast, while states keeps the names read before that record.
            for (int i = 0; i < response.length(); i++) {

                JSONObject object = response.getJSONObject(i);
                String hospitalState = object.getString("State");
                if (hospitalState != null) {
                    hospitalState = trimValue(hospitalState);
                    states.add(hospitalState);
                }
            }

            if (states.isEmpty()) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }

            showAttributePicker(SearchField.State);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The position indexes the list the picker was built from, so that list must not be refilled
     * between opening the picker and the pick. Only the State branch records selectedState, which
     * the next city load needs; the Type branch just logs.
     */
    @Override
    public void onOptionSelected(int position, SearchField field) {

        if (!field.equals(SearchField.PatientName)) {

            if (field.equals(SearchField.Type)) {

                String hospitalType = hospitalTypes.get(position);
                System.out.println("Hospital type selected : " + hospitalType);
            }
            else if (field.equals(SearchField.State)) {

                String hospitalState = states.get(position);
                binding.hospitalStateText.setText(hospitalState);
                selectedState = hospitalState;
                System.out.println("Hospital State selected : " + hospitalState);
            }
            else if (field.equals(SearchField.City)) {

                String city = cities.get(position);
                binding.hospitalCityText.setText(city);
                System.out.println("Hospital City selected : " + city);
            }
            else if (field.equals(SearchField.Patient)) {

                // ProfileInfo holds the insured name under DownloadUrl, the ID card under Version
                // and the policy number under CovidUrl, as written in onInsuranceDetailsLoaded;
                // these getters must stay paired with those setters.
                ProfileInfo record = insuredDetails.get(position);
                String patientName = record.getDownloadUrl();
                binding.patientNameEditText.setText(patientName);
                String idCard = record.getVersion();
                binding.idCardNumberEditText.setText(idCard);
                String policy = record.getCovidUrl();
                binding.policyNumberEditText.setText(policy);
                System.out.println("Patient  selected : " + patientName);
            }
            return;
        }

        // Only PatientName reaches here; it reads the PatientRecord accessors directly.
        PatientRecord details = patients.get(position);
        String patientName = details.getPatientName();
        binding.patientNameEditText.setText(patientName);
        String idCard = details.getIdCardNumber();
        binding.idCardNumberEditText.setText(idCard);
        String policy = details.getPolicyNumber();
        binding.policyNumberEditText.setText(policy);
        System.out.println("Patient Name selected : " + patientName);
    }

    @Override
    public void onClaimIntimationSaved(JSONArray response) {

        dismissProgress();

        System.out.println("submit intimation details response: " + response.toString());

        // The three try blocks run independently. A present "error" returns at once, and so does a
        // present "ReferenceId", so one save raises one alert. A missing key only skips its own
        // block.
        try {
            JSONObject object = response.getJSONObject(0);
            String errorMessage = object.getString("error");
            if (errorMessage != null) {
                AppUtils.showAlertAndExit(this, errorMessage);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            JSONObject object = response.getJSONObject(0);
            String message = object.getString("ReferenceId");
            if (message != null) {
                message = trimValue(message);
                AppUtils.showAlertAndExit(this, "Claim intimation saved.\n" + message);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject object = response.getJSONObject(0);
            String message = object.getString("Status");
            if (message != null) {
                message = trimValue(message);
                AppUtils.showAlertAndExit(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each failure callback dismisses the progress its request showed before showVolleyError
     * reports the error, so the spinner never outlives a failed call.
     */
    @Override
    public void onNetCitiesError(VolleyError error) {

        dismissProgress();
        System.out.println("Hospital City error: " + error);
        showVolleyError(error);
    }

    @Override
    public void onClaimIntimationError(VolleyError error) {

        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Unlike the state and city loaders, the empty check sits outside the try, so a parse failure
     * partway through still opens the Type picker with the types read so far, if there are any.
     */
    @Override
    public void onHospitalTypesLoaded(JSONArray response) {
        dismissProgress();

        try {
            JSONObject object = response.getJSONObject(0);
            String errorMessage = object.getString("error");
            if (errorMessage != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            hospitalTypes.clear();

            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                String hospitalType = object.getString("Hospitaltype");
                if (hospitalType != null) {
                    hospitalType = trimValue(hospitalType);
                    hospitalTypes.add(hospitalType);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        if (hospitalTypes.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        showAttributePicker(SearchField.Type);
    }

    /**
     * Unlike the other loaders, this one shows the server's own "error" text in the toast.
     */
    @Override
    public void onInsuranceDetailsLoaded(JSONArray response) {
        dismissProgress();

        try {
            JSONObject object = response.getJSONObject(0);
            String errorMessage = object.getString("error");
            if (errorMessage != null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            insuredDetails.clear();

            // getString throws for any missing key and the catch sits outside the loop, so a
            // record lacking any of these nineteen keys ends parsing there; records already added
            // remain and still reach the picker.
            for (int i = 0; i < response.length(); ++i)
            {
                JSONObject rec = response.getJSONObject(i);

                String balanceSumInsured = rec.getString("Balance Sum insured");
                String age = rec.getString("Age");
                String sumInsured = rec.getString("Sum insured");
                String periodOfCoverage = rec.getString("Period of Coverage");
                String claimDetail = rec.getString("Claim Detail");
                String policyNumber = rec.getString("Policy Number");
                String claimIntimation = rec.getString("Claim Intimation");
                String ecard = rec.getString("Ecard");
                String name = rec.getString("Name");
                String status = rec.getString("Status");
                String employeeCode = rec.getString("Employee Code");
                String cashlessDetail = rec.getString("Cashless Detail");
                String policyTnc = rec.getString("Policy T & C");
                String propName = rec.getString("Propname");
                String gender = rec.getString("Gender");
                String corporateId = rec.getString("Corporate ID");
                String dateOfCover = rec.getString("Date of Cover");
                String relationship = rec.getString("RELATIONSHIP");
                String idCardNumber = rec.getString("ID Card Number");

                // Each key goes into a fixed ProfileInfo setter; showAttributePicker and
                // onOptionSelected rely on three of these pairings, "Name", "ID Card Number" and
                // "Policy Number".
                ProfileInfo details = new ProfileInfo();

                if (balanceSumInsured != null) {
                    balanceSumInsured = trimValue(balanceSumInsured);
                    details.setUserName(balanceSumInsured);
                }

                if (age != null) {
                    age = trimValue(age);
                    details.setDisplayName(age);
                }

                if (sumInsured != null) {
                    sumInsured = trimValue(sumInsured);
                    details.setPolicyNo(sumInsured);
                }

                if (periodOfCoverage != null) {
                    periodOfCoverage = trimValue(periodOfCoverage);
                    details.setUserType(periodOfCoverage);
                }

                if (claimDetail != null) {
                    claimDetail = trimValue(claimDetail);
                    details.setCardNo(claimDetail);
                }
                if (policyNumber != null) {
                    policyNumber = trimValue(policyNumber);
                    details.setCovidUrl(policyNumber);
                }

                if (claimIntimation != null) {
                    claimIntimation = trimValue(claimIntimation);
                    details.setCovidGuideUrl(claimIntimation);
                }

                if (ecard != null) {
                    ecard = trimValue(ecard);
                    details.setEscalationUrl(ecard);
                }

                if (name != null) {
                    name = trimValue(name);
                    details.setDownloadUrl(name);
                }

                if (status != null) {
                    status = trimValue(status);
                    details.setSupportPhone(status);
                }

                if (employeeCode != null) {
                    employeeCode = trimValue(employeeCode);
                    details.setEmail(employeeCode);
                }

                if (cashlessDetail != null) {
                    cashlessDetail = trimValue(cashlessDetail);
                    details.setMobile(cashlessDetail);
                }

                if (policyTnc != null) {
                    policyTnc = trimValue(policyTnc);
                    details.setAddress(policyTnc);
                }

                if (propName != null) {
                    propName = trimValue(propName);
                    details.setHospitalName(propName);
                }

                if (gender != null) {
                    gender = trimValue(gender);
                    details.setClaimStatus(gender);
                }

                if (corporateId != null) {
                    corporateId = trimValue(corporateId);
                    details.setProfileImage(corporateId);
                }

                if (dateOfCover != null) {
                    dateOfCover = trimValue(dateOfCover);
                    details.setLanguage(dateOfCover);
                }

                if (relationship != null) {
                    relationship = trimValue(relationship);
                    details.setAuthToken(relationship);
                }

                if (idCardNumber != null) {
                    idCardNumber = trimValue(idCardNumber);
                    details.setVersion(idCardNumber);
                }

                insuredDetails.add(details);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        // Any records collected, even from a reply cut short by a parse failure, open the Patient
        // picker.
        if (insuredDetails.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
        } else {
            showAttributePicker(SearchField.Patient);
        }

        System.out.println("JSONArray" + response.toString());
    }

    @Override
    public void onInsuranceDetailsError(VolleyError error) {

        dismissProgress();
        showVolleyError(error);
        System.out.println("insuredDetailsOnErrorResponse : " + error.toString());
    }

    @Override
    public void onNetStatesError(VolleyError error) {

        dismissProgress();
        System.out.println("Hospital state error: " + error);
        showVolleyError(error);
    }

    /**
     * The binding has to exist before setupActionBar, the watchers and the click handlers touch
     * its views, so setContentView comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_claim_intimation_new);

        setupActionBar("Claim Intimation");
        setupTextWatchers();

        // A missing isFromMenu extra counts as false, so the fields are prefilled from the extras;
        // when opened from the menu, the patient name becomes a tap target that loads the insured
        // list instead.
        if (!getIntent().getBooleanExtra("isFromMenu", false))
            prefillFromIntent();
        else {
            binding.patientNameEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { onPatientNameClicked(v); }
            });
        }

        binding.hospitalStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHospitalStateClicked(v);
            }
        });

        binding.hospitalCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHospitalCityClicked(v);
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });

        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetClicked(v);
            }
        });

        // Fills the required intimation date with today, in the same day/month/year layout the
        // date listeners write, before the user does anything.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdf.format(calendar.getTime());
        binding.intimationDateEditText.setText(date);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home item is the up arrow enabled in setupActionBar; it acts like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Follows the same flow as onNetStatesLoaded but reads the "City" key; the picked city is then
     * copied only into hospitalCityText.
     */
    @Override
    public void onNetCitiesLoaded(JSONArray response) {
        dismissProgress();

        System.out.println("Hospital City: " + response.toString());

        try {
            JSONObject object = response.getJSONObject(0);
            String errorMessage = object.getString("error");
            if (errorMessage != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            cities.clear();

            // A record without "City" throws out of the loop; cities keeps the entries read so
            // far, and neither the picker nor the toast appears.
            for (int i = 0; i < response.length(); i++) {

                JSONObject object = response.getJSONObject(i);
                String hospitalCity = object.getString("City");
                if (hospitalCity != null) {
                    hospitalCity = trimValue(hospitalCity);
                    cities.add(hospitalCity);
                }
            }

            if (cities.isEmpty()) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }

            showAttributePicker(SearchField.City);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHospitalTypesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }
}

/*
 * Collects the first page of an outpatient claim inside a stepper flow and saves it for the next
 * step. On creation it shows a progress dialog and asks the shared ApiClient for the employee
 * record and the member list, using the card and policy numbers kept in shared preferences. The
 * two replies come back through onUploadSuccess and onUploadProgress, which fill the read-only
 * fields and cache the data. Clicking the patient, scheme or visit-date field opens a picker that
 * writes back into the form. When Next is pressed, the form is validated, copied into a ClaimForm,
 * stored as JSON in preferences, and the stepper advances.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.BaseActivity;
import com.zenrerio.selfcare.activities.SignUPActivity;
import com.zenrerio.selfcare.callback.ApiUploadCallback;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.dto.Employee;
import com.zenrerio.selfcare.model.dto.EmployeeListResponse;
import com.zenrerio.selfcare.model.dto.Member;
import com.zenrerio.selfcare.model.dto.MemberListResponse;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a stepper page, as the listener for ApiClient replies, and as the handler for picker
 * choices and field clicks, so all network, dialog and view callbacks arrive on this one instance.
 */
public class OpdClaimFormFragment extends Fragment implements Step, com.stepstone.stepper.BlockingStep, ApiUploadCallback, DocumentTypeDialog.DocumentTypeListener, View.OnClickListener {

    private View rootView;
    /**
     * Input fields paired one-to-one with the TextInputLayouts below by name; all are bound in
     * onCreateView, so they are null until the view exists.
     */
    private EditText
            employeeNameField,
            departmentField,
            claimOpdField,
            employeeCodeField,
            cardNoField,
            bandField,
            locationField,
            claimIdField,
            phoneField,
            patientNameField,
            ageField,
            natureOfDiseaseField,
            medicalSchemeField,
            dateOfVisitField;

    /**
     * Wrappers that display the validation error for the matching EditText; validateForm sets an
     * error, and the text watchers clear it again.
     */
    private TextInputLayout
            employeeNameLayout,
            departmentLayout,
            claimOpdLayout,
            employeeCodeLayout,
            cardNoLayout,
            bandLayout,
            locationLayout,
            claimIdLayout,
            phoneLayout,
            patientNameLayout,
            ageLayout,
            natureOfDiseaseLayout,
            medicalSchemeLayout,
            dateOfVisitLayout;

    /**
     * Policy start and end dates as returned in the employee record; showDatePicker parses them
     * with the Date(String) constructor.
     */
    String startDate,endDate;
    /**
     * Filled only by fetchEmployeeDetails; fetchMembers reads its own local copies from
     * preferences instead of these fields.
     */
    private String policyNo, cardNo;
    /**
     * Replaced in full by each member-list reply; dialog positions from onOptionSelected index
     * straight into it.
     */
    private ArrayList<Member> members;
    /**
     * Rebuilt as the two answers Yes and No each time the scheme field is clicked.
     */
    private ArrayList<String> medicalSchemes;
    /**
     * First employee in the last parsed employee reply; validateForm requires it before
     * saveClaimRequest reads from it.
     */
    private Employee employeeDetails;
    /**
     * Member chosen in the patient picker, supplying patient card, gender, DOB, age and
     * relationship to the saved claim.
     */
    private Member selectedMember;
    /**
     * Shown in onCreate and dismissed by whichever ApiClient callback runs.
     */
    ProgressDialog progressDialog;

    // claim Request
    ClaimForm claimRequest = new ClaimForm();



    @Override
    public void onError(VerificationError error) {


    }

    /**
     * Returning null tells the stepper that this step has no verification error; the real gate is
     * the validateForm call in onNextClicked.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {


    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // When validation fails, neither goToNextStep nor hideProgress is called, so the stepper
        // stays on this page with the field error showing.
        if (validateForm()) {
            // The claim must be written to preferences before advancing, because the next step
            // reads it from there.
            saveClaimRequest();
            callback.goToNextStep();
            callback.getStepperLayout().hideProgress();
        }


    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {

    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, so only one error is shown at
        // a time; for example, an empty name and a bad phone number show only the name error until
        // the name is filled.
        String errorMessage = null;
        if (employeeNameField.getText().toString().isEmpty()) {
            errorMessage = "Name cannot be empty";
            employeeNameLayout.setError(errorMessage);
            return false;
        }
        else if (!BaseActivity.isValidPhone(phoneField.getText())) {
            errorMessage = "Please enter valid Mobile Number";
            phoneLayout.setError(errorMessage);
            return false;
        }
        else if (natureOfDiseaseField.getText().toString().isEmpty()) {
            errorMessage = "Please Fill Nature Of Disease/Accident";
            natureOfDiseaseLayout.setError(errorMessage);
            return false;
        }
        else if (medicalSchemeField.getText().toString().isEmpty()) {
            errorMessage = "Please Select Whether Covered under other medical scheme";
            medicalSchemeLayout.setError(errorMessage);
            return false;
        }
        else if (dateOfVisitField.getText().toString().isEmpty()) {
            errorMessage = "Please Select Date of Visit/Consultaion";
            dateOfVisitLayout.setError(errorMessage);
            return false;
        }
        else if (patientNameField.getText().toString().isEmpty()) {
            errorMessage = "Please Select Patient Name";
            patientNameLayout.setError(errorMessage);
            return false;
        }
        else if (employeeDetails == null) {
            errorMessage = "Employee details not found";
            employeeNameLayout.setError(errorMessage);
            return false;
        }

        return true;
    }

    private void fetchMembers(boolean fromClick) {
        // The card and policy numbers are local here and shadow the fields of the same name; the
        // request is skipped only when both are empty, so a single value is still sent.
        SharedPreferences pref = this.getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String cardNo = pref.getString("cardNo", "");
        String policyNo = pref.getString("policyNo", "");

        if (policyNo.isEmpty() && cardNo.isEmpty()) {
            Toast.makeText(getActivity(),"Something went Wrong",Toast.LENGTH_SHORT).show();
        } else {
            ApiClient httpHelper = ApiClient.getInstance();
            // Re-registering this fragment on the singleton client makes it the receiver of the
            // reply to the request that follows.
            httpHelper.setEmployeeDetailListener(this);
            // fromClick is handed to the client along with the lookup keys; onUploadProgress opens
            // the member picker only when the flag it receives is true.
            httpHelper.fetchMemberDetailAll(policyNo, cardNo,fromClick);
        }
    }

    private void fetchEmployeeDetails() {

        SharedPreferences pref = this.getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        // These assignments populate the fields, unlike fetchMembers, which uses locals.
        cardNo = pref.getString("cardNo", "");
        policyNo = pref.getString("policyNo", "");

        if (policyNo.isEmpty() && cardNo.isEmpty()) {
            // The dialog is dismissed here because no request is made and so no callback will
            // dismiss it.
            progressDialog.dismiss();
            Toast.makeText(getActivity(),"no",Toast.LENGTH_SHORT).show();
        } else {

            ApiClient httpHelper = ApiClient.getInstance();
            httpHelper.setEmployeeDetailListener(this);
            httpHelper.fetchEmployeeDetails(policyNo, cardNo);
        }
    }

    private void saveClaimRequest() {
        // Builds the claim from three sources: the employee record, the chosen member, and the
        // on-screen field text.
        claimRequest.setEmployeeName(employeeDetails.getEmployeeName());
        claimRequest.setTypeOfClaim(claimOpdField.getText().toString());
        claimRequest.setPolicyNumber(employeeDetails.getPolicyNumber());
        claimRequest.setProposerName(employeeDetails.getProposerName());
        claimRequest.setProposerCode(employeeDetails.getProposerCode());
        claimRequest.setEmailId(employeeDetails.getEmailId());
        claimRequest.setMemberCode(selectedMember.getMemberCode());
        claimRequest.setBodo(employeeDetails.getBodo());
        claimRequest.setInsurerId(employeeDetails.getInsurerId());
        claimRequest.setBranchId(employeeDetails.getBranchId());
        claimRequest.setPatientCardNumber(selectedMember.getMemberCardNumber());
        claimRequest.setGender(selectedMember.getGender());
        claimRequest.setDob(selectedMember.getDob());

        // Fixed hospital values are used for every OPD claim from this form, whatever the user
        // entered.
        claimRequest.setHospitalType("NNW");
        claimRequest.setHospitalName("OPD");
        claimRequest.setHospitalCode("C01B012687");
        claimRequest.setDepartment(departmentField.getText().toString());
        claimRequest.setClaimFor(claimOpdField.getText().toString());
        claimRequest.setEmployeeCode(employeeDetails.getEmployeeCode());
        claimRequest.setEmployeeCardNumber(employeeDetails.getCardNumber());
        claimRequest.setBand(bandField.getText().toString());
        claimRequest.setLocation(employeeDetails.getLocation());
        claimRequest.setClaimId(claimIdField.getText().toString());
        claimRequest.setMobileNumber(phoneField.getText().toString());
        claimRequest.setPatientName(selectedMember.getMemberName());
        claimRequest.setPatientAge(selectedMember.getAge());
        claimRequest.setRelationship(selectedMember.getRelationship());
        claimRequest.setNatureOfDisease(natureOfDiseaseField.getText().toString());
        claimRequest.setUnderMedicalScheme(medicalSchemeField.getText().toString());
        claimRequest.setDateOfVisit(dateOfVisitField.getText().toString());
        // The single visit date fills the visit, admission and discharge dates, so all three are
        // the same day in the saved claim.
        claimRequest.setAdmissionDate(dateOfVisitField.getText().toString());
        claimRequest.setDischargeDate(dateOfVisitField.getText().toString());

        // Stored for the next step of the claim form
        Gson gson = new Gson();
        String requestString = gson.toJson(claimRequest);
        SharedPreferences pref = this.getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("opd_claim_form_request", requestString);
        // commit writes synchronously, so the JSON is already stored when onNextClicked advances
        // to the next step.
        editor.commit();




    }

    private void showDatePicker() {

        // Copied into finals because the try block declares Date locals with the same names as the
        // fields.
        final String minDate = startDate;
        final String maxDate = endDate;

        long minDateLong = 0, maxDateLong = 0;

            try {
                // The deprecated Date(String) parser throws IllegalArgumentException on text it
                // cannot read; the catch below then shows both raw strings before exiting.
                Date startDate = new Date(minDate);
                Date endDate = new Date(maxDate);

                maxDateLong = endDate.getTime();
                minDateLong = startDate.getTime();

                // The dialog opens on today's date as its initial selection.
                Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        // DatePicker months are zero-based, so March arrives as selectedMonth 2
                        // and 2 + 1 = 3 is written; the text is day/month/year with slashes.
                        dateOfVisitField.setText(SignUPActivity.padTwoDigits(dayOfMonth) + "/" + SignUPActivity.padTwoDigits(selectedMonth + 1) + "/" + selectedYear);
                    }
                }, year,month,day);

                // Visit date lies between the start date and today
                dialog.getDatePicker().setMaxDate(new Date().getTime());


                // Together with the max date set above, this limits the choice to the range from
                // the policy start to today; the parsed end date is not applied to the picker.
                dialog.getDatePicker().setMinDate(minDateLong);
                // Dialog buttons dismiss the dialog by default, so Cancel closes it and leaves the
                // field unchanged.
                dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


                dialog.show();


            } catch (IllegalArgumentException ex) {
                // Exits with an alert that shows the parser's message and the two source strings,
                // which makes an unreadable policy date visible.
                AppUtils.showAlertAndExit(getActivity(), ex.getMessage() + "\nStart Date: "+minDate+"\nEnd Date: "+maxDate);
            }

    }

    private void showSelectionDialog(SearchField field) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);

        // The items list is built in the same order as members, so the position returned to
        // onOptionSelected indexes members directly.
        if (field.equals(SearchField.membername)) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                items.add(members.get(i).getMemberName());
            }
            // The search field tag is passed back in onOptionSelected so the same callback can
            // tell the two pickers apart.
            dialog.setSearchField(SearchField.membername);
            dialog.setItems(items);
            dialog.setTitle("Select Member Name");
        }

        else if (field.equals(SearchField.medicaldropdown)) {
            List<String> items = new ArrayList<>();
            // A fresh copy of the current Yes and No list, so the dialog indexes match
            // medicalSchemes as long as it is not rebuilt while the dialog is open.
            for (int i = 0; i < medicalSchemes.size(); i++) {
                items.add(medicalSchemes.get(i));
            }
            dialog.setSearchField(SearchField.medicaldropdown);
            dialog.setItems(items);
            dialog.setTitle("Select Medical Scheme");
        }
        // If the field matches neither case, the dialog still opens with no items and no title set
        // here.
        dialog.show(getFragmentManager(), "ok");
    }

    @Override
    public void onUploadError(VolleyError apiError) {
        // Both error paths dismiss the progress dialog, then hand the Volley error to AppUtils,
        // which responds and leaves the screen.
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(), apiError);
    }

    @Override
    public void onUploadFailure(VolleyError apiError) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(), apiError);
    }

    @Override
    public void onOptionSelected(int position, SearchField type) {
        if (type.equals(SearchField.membername)) {
            // Position is an index into members, which is valid only because showSelectionDialog
            // listed names in members order.
            selectedMember = members.get(position);
            patientNameField.setText(
                    selectedMember.getMemberName() != null ?
                            selectedMember.getMemberName() : "");
            // The combined text is written only if age or relationship is non-empty; for example
            // age 34 and relationship Spouse show as "34--Spouse", while two empty values leave
            // the previous text in place.
            if (!selectedMember.getAge().isEmpty() || !selectedMember.getRelationship().isEmpty()) {
                ageField.setText(
                        selectedMember.getAge() + "--" + selectedMember.getRelationship());
            }

        }

        else if (type.equals(SearchField.medicaldropdown)) {
            // Position 0 is Yes and 1 is No, matching onMedicalSchemeClick.
            String medicalScheme = medicalSchemes.get(position);
            medicalSchemeField.setText(medicalScheme);
        }
    }

    @Override
    public void onUploadSuccess(JSONObject response) {
        progressDialog.dismiss();
        try {

            // getString throws JSONException when the key is absent, so a reply with no "error"
            // key drops into the catch and parsing continues; any reply that has the key stops
            // here with a toast.
            if (response.getString("error")!= null) {
                Toast.makeText(getActivity(),"Data not found.",Toast.LENGTH_SHORT).show();
                    return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences pref = this.getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // The raw employee JSON is also kept in preferences under its own key, separate from
            // the saved claim.
            editor.putString("opdemployeedetails", response.toString());
            editor.commit();

            Gson gson = new Gson();
            EmployeeListResponse employeeList = gson.fromJson(response.toString(), EmployeeListResponse.class);
            // Only the first employee in the reply is used; an empty list throws inside this try,
            // is printed, and leaves the fields and employeeDetails unchanged.
            employeeDetails = employeeList.getEmployees().get(0);
            // These dates later bound the visit-date picker.
            startDate = employeeDetails.getPolicyFromDate();
            endDate = employeeDetails.getPolicyToDate();

            // Null values become empty strings, so the field never shows the text "null".
            employeeNameField.setText(
                    employeeDetails.getEmployeeName() != null ?
                            employeeDetails.getEmployeeName() : "");
            phoneField.setText(
                    employeeDetails.getMobileNumber() != null ?
                            employeeDetails.getMobileNumber() : "");
            cardNoField.setText(
                    employeeDetails.getCardNumber() != null ?
                            employeeDetails.getCardNumber() : "");
            locationField.setText(
                    employeeDetails.getLocation() != null ?
                            employeeDetails.getLocation() : "");
            employeeCodeField.setText(
                    employeeDetails.getEmployeeCode() != null ?
                            employeeDetails.getEmployeeCode() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadProgress(JSONObject response, boolean fromClick) {
        progressDialog.dismiss();
        try {

            // Same key test as onUploadSuccess: a present "error" key ends processing, and an
            // absent one raises JSONException and falls through to parsing.
            if (response.getString("error")!= null) {
                Toast.makeText(getActivity(),"Data not found.",Toast.LENGTH_SHORT).show();
                    return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            MemberListResponse userList = gson.fromJson(response.toString(), MemberListResponse.class);
            // Raw cast. Each position in this list must match the item order built in
            // showSelectionDialog, because onOptionSelected indexes members by dialog position.
            members = (ArrayList) userList.getMembers();


            // With fromClick false, as on the first load from onCreate, the list is cached without
            // opening the picker.
            if(fromClick) {
                showSelectionDialog(SearchField.membername);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){

            case R.id.et_patientName:
            // Each patient-field click starts a fresh member request, and the picker opens only
            // when that reply arrives, not from the cached list.
            fetchMembers(true);
            break;

            case R.id.et_medicalScheme:
                onMedicalSchemeClick();
                break;

            case R.id.et_dateOFVisit:
                showDatePicker();
                break;
        }
    }



    public void onMedicalSchemeClick() {
        // The list is rebuilt on every click, so its order, Yes then No, always matches the
        // positions the dialog reports.
        medicalSchemes =new ArrayList<String>();

        medicalSchemes.add("Yes");
        medicalSchemes.add("No");
        showSelectionDialog(SearchField.medicaldropdown);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built from the host activity and shown before either request starts; the
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Both requests start here, before onCreateView has bound the fields that their replies
        // fill in.
        fetchEmployeeDetails();
        // false makes the member reply fill the cache silently.
        fetchMembers(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_opd_form1, container, false);


        // Find text input layouts
        employeeNameLayout = rootView.findViewById(R.id.til_employeeName);
        departmentLayout = rootView.findViewById(R.id.til_department);
        claimOpdLayout = rootView.findViewById(R.id.til_claimOpd);
        employeeCodeLayout = rootView.findViewById(R.id.til_employeeCode);
        cardNoLayout = rootView.findViewById(R.id.til_cardNo);
        bandLayout = rootView.findViewById(R.id.til_band);
        locationLayout = rootView.findViewById(R.id.til_location);
        claimIdLayout = rootView.findViewById(R.id.til_claimId);
        phoneLayout = rootView.findViewById(R.id.til_phoneNo);
        patientNameLayout = rootView.findViewById(R.id.til_patientName);
        ageLayout = rootView.findViewById(R.id.til_ageWithRealtionship);
        natureOfDiseaseLayout= rootView.findViewById(R.id.til_natureOfDisease);
        medicalSchemeLayout = rootView.findViewById(R.id.til_medicalScheme);
        dateOfVisitLayout = rootView.findViewById(R.id.til_dateOFVisit);



        // Find edit texts
        employeeNameField = rootView.findViewById(R.id.et_employeeName);
        departmentField = rootView.findViewById(R.id.et_department);
        claimOpdField = rootView.findViewById(R.id.et_claimOpd);
        employeeCodeField = rootView.findViewById(R.id.et_employeeCode);
        cardNoField = rootView.findViewById(R.id.et_cardNo);
        bandField = rootView.findViewById(R.id.et_band);
        locationField = rootView.findViewById(R.id.et_location);
        claimIdField = rootView.findViewById(R.id.et_claimId);
        phoneField = rootView.findViewById(R.id.et_phoneNo);
        patientNameField = rootView.findViewById(R.id.et_patientName);
        ageField = rootView.findViewById(R.id.et_ageWithRealtionship);
        natureOfDiseaseField= rootView.findViewById(R.id.et_natureOfDisease);
        medicalSchemeField = rootView.findViewById(R.id.et_medicalScheme);
        dateOfVisitField = rootView.findViewById(R.id.et_dateOFVisit);





        // These three fields open pickers or start fetches through onClick rather than depending
        // on typed input.
        patientNameField.setOnClickListener(this);
        medicalSchemeField.setOnClickListener(this);
        dateOfVisitField.setOnClickListener(this);


        // Each watcher clears its own layout error as soon as the text changes, so an error set by
        // validateForm goes away once the user edits that field.
        employeeNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(employeeNameLayout);
            }
        });

        departmentField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(departmentLayout);
            }
        });

        claimOpdField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(claimOpdLayout);
            }
        });

        employeeCodeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(employeeCodeLayout);
            }
        });

        cardNoField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(cardNoLayout);
            }
        });

        bandField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(bandLayout);
            }
        });

        locationField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(locationLayout);
            }
        });

        claimIdField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(claimIdLayout);
            }
        });

        phoneField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(phoneLayout);
            }
        });

        // Also fires when onOptionSelected sets the patient name, so choosing a member clears the
        // error.
        patientNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(patientNameLayout);
            }
        });

        natureOfDiseaseField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(natureOfDiseaseLayout);
            }
        });

        // Triggered by the age-relationship text written in onOptionSelected; validateForm never
        // sets an error on this layout.
        ageField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(ageLayout);
            }
        });

        medicalSchemeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(medicalSchemeLayout);
            }
        });

        // Fires when the date picker writes the chosen date, clearing the date error without
        // typing.
        dateOfVisitField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(dateOfVisitLayout);
            }
        });



        // Return RootView
        return rootView;
    }

    /**
     * Disabling the error hides the message and its reserved space; a later setError with a
     * non-null message turns it back on, so validation still works after this call.
     */
    public void clearLayoutError(TextInputLayout layout) {
        layout.setErrorEnabled(false);
    }
}

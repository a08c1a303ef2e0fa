/*
 * Runs the first step of a claim wizard, where the user picks a claim type, sees the logged-in
 * employee's contact details and picks the hospitalised member. onCreate starts the employee and
 * member requests, and the form sections stay hidden until text watchers reveal them as values
 * arrive. Every server reply comes back through the ApiClient listener callbacks, which parse the
 * JSON with Gson and fill fields or open a DocumentTypeDialog picker. For pre- and
 * post-hospitalisation types, earlier claims are listed in a RecyclerView and checking one fills
 * the hospital details and the patient. onNextClicked validates the form, then saves the combined
 * ClaimForm as JSON in shared preferences for later steps.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.BaseActivity;
import com.zenrerio.selfcare.activities.SignUPActivity;
import com.zenrerio.selfcare.adapter2.PrePostAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.dto.ClaimDetails;
import com.zenrerio.selfcare.model.dto.ClaimListResponse;
import com.zenrerio.selfcare.model.dto.Employee;
import com.zenrerio.selfcare.model.dto.EmployeeListResponse;
import com.zenrerio.selfcare.model.dto.Member;
import com.zenrerio.selfcare.model.dto.MemberListResponse;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a blocking stepper step, so the stepper moves on only when onNextClicked calls the
 * callback. It also receives network replies, clicks, picker choices and claim-row checks, all
 * through the interfaces it implements.
 */
public class ClaimFormFragment extends Fragment implements Step, BlockingStep, ApiClient.ClaimFormListener, View.OnClickListener, DocumentTypeDialog.DocumentTypeListener, PrePostAdapter.OnItemCheckedListener {

    /**
     * Created in onCreate, so it exists before any fetch runs. fetchMembers and
     * fetchEmployeeDetails show it, and the type, employee and member callbacks dismiss it.
     */
    ProgressDialog progressDialog;

    private View rootView;
    private EditText typeOfClaimField, companyNumberField, nameField, mobileField, emailField;
    private EditText hospitalizedPersonNameField, hospitalizedCardNoField, hospitalizedDobField, hospitalizedPhoneField, hospitalizedEmailField;
    private TextInputLayout typeOfClaimLayout, companyNumberLayout, nameLayout, mobileLayout, emailLayout;

    private TextView heading2View, heading3View;
    private TextInputLayout hospitalizedPersonNameLayout, hospitalizedCardNoLayout, hospitalizedDobLayout, hospitalizedPhoneLayout, hospitalizedEmailLayout;
    /**
     * Set by the member picker in onOptionSelected or by a name match in onItemChecked.
     * saveClaimForm reads its code, name, card number, gender, date of birth, age and
     * relationship.
     */
    private Member selectedMember;
    /**
     * Stays null until the first onMemberDetailsLoaded, and each later load replaces it. The
     * member picker and onOptionSelected index into this list by position.
     */
    private ArrayList<Member> memberDetailsList;
    /**
     * Read from preferences by fetchEmployeeDetails; policyNumber is later copied into the request
     * by saveClaimForm.
     */
    private String cardNumber, policyNumber;
    private Employee employeeDetails;
    RecyclerView recyclerView;

    long selectedDateMillis = 0;
    /**
     * Holds the types parsed in onTypeOfClaimLoaded, in picker order. It is cleared and refilled
     * on every load, so a picker position is only valid against the latest load.
     */
    private List<String> claimTypes = new ArrayList<>();

    PrePostAdapter memberAdapter;

    /**
     * Built in two stages: populateClaimForm sets the hospital fields from a checked prior claim,
     * and saveClaimForm adds the employee and patient fields. Unchecking a claim swaps in a fresh
     * object, which drops the hospital fields.
     */
    ClaimForm claimFormRequest = new ClaimForm();
    /**
     * Shared by reference with PrePostAdapter. onPrePostClaimsLoaded replaces the reference, so
     * setupMemberRecycler must run again before the adapter sees the new list.
     */
    private List<ClaimDetails> prePostMembers = new ArrayList<>();

    /**
     * Runs the checks in a fixed order and reports only the first failure. For example, an empty
     * type hides a bad email until the type is filled. The employee check comes last, so it
     * surfaces only once all visible fields pass.
     */
    private boolean validateForm() {
        TextInputLayout errorLayout = null;
        String errorMsg = "";
        if (typeOfClaimField.getText().toString().isEmpty()) {
            errorLayout = typeOfClaimLayout;
            errorMsg = "Please select type";
        } else if (!BaseActivity.isValidPhone(mobileField.getText())) {
            errorLayout = mobileLayout;
            errorMsg = "Please enter valid Mobile Number";
        } else if (!BaseActivity.isValidEmail(emailField.getText())) {
            errorLayout = emailLayout;
            errorMsg = "Please enter valid email";
        } else if (hospitalizedPersonNameField.getText().toString().isEmpty()) {
            errorLayout = hospitalizedPersonNameLayout;
            errorMsg = "Please select name";
        } else if (employeeDetails == null) {
            errorLayout = nameLayout;
            errorMsg = "Employee details not found";
        }

        // errorMsg is non-empty only when a branch above matched, and each such branch also sets
        // errorLayout, so errorLayout is never null here.
        if (!errorMsg.isEmpty()) {
            errorLayout.setError(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Receives a date from a DatePickerDialog, keeps it as epoch millis in selectedDateMillis and
     * writes a day/month/year string into the DOB field.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar mycal = Calendar.getInstance();
            // The picker's month is zero-based; that is why the string below uses month + 1 while
            // the Calendar call takes month as is. For example, day 5 with month index 2 gives the
            // leading part 05/03.
            mycal.set(year, month, dayOfMonth);
            selectedDateMillis = mycal.getTimeInMillis();
            String dob = new StringBuilder().append(SignUPActivity.padTwoDigits(dayOfMonth)).append("/").append(SignUPActivity.padTwoDigits(month + 1)).append("/").append(year).toString();

            hospitalizedDobField.setText(dob);

        }
    };

    /**
     * Loads the claim types for the logged-in user; the reply arrives in
     * onTypeOfClaimLoaded, which opens the type picker.
     */
    private void fetchClaimTypes() {
        // The username comes from the app's preference file. If it is missing, the user gets a
        // toast and no request is sent.
        String username = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE).getString("username", "");
        if (username.isEmpty()) {
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setClaimFormListener(this);
        apiClient.fetchTypeOfClaim(username);
    }

    /**
     * showSelection is passed to the request and handed back to onMemberDetailsLoaded. true, from
     * a tap on the name field, opens the member picker; false only caches the list.
     */
    private void fetchMembers(boolean showSelection) {
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String cardNo = preferences.getString("cardNo", "");

        String policyNo = preferences.getString("policyNo", "");
        // The request is skipped only when both values are empty. With just one present, it still
        // goes out with the other as an empty string.
        if (policyNo.isEmpty() && cardNo.isEmpty()) {
            Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setClaimFormListener(this);
        apiClient.fetchMemberDetailsForClaim(policyNo, cardNo, showSelection);
    }

    /**
     * Requests the prior hospitalisation claims for this card and policy, and the reply arrives in
     * onPrePostClaimsLoaded. Unlike the member fetch, it needs both values to be present.
     */
    private void fetchClaimDetails() {

        SharedPreferences preferences =
                getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);


        String cardNo = preferences.getString("cardNo", "");
        String policyNo = preferences.getString("policyNo", "");
        if (cardNo.isEmpty() || policyNo.isEmpty()) {
            Toast.makeText(getActivity(), "Invalid or Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setClaimFormListener(this);
        apiClient.fetchPrePostClaims(cardNo, policyNo);
    }

    /**
     * Keeps card and policy in fields, not locals, so that saveClaimForm can later copy the policy
     * number into the request.
     */
    private void fetchEmployeeDetails() {

        SharedPreferences preferences =
                getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);


        cardNumber = preferences.getString("cardNo", "");
        policyNumber = preferences.getString("policyNo", "");
        // As in fetchMembers, the request is skipped only when both are empty; it then shows a
        // toast and never shows the progress dialog.
        if (policyNumber.isEmpty() && cardNumber.isEmpty()) {
            Toast.makeText(getActivity(), "no", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            //call api
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.setClaimFormListener(this);
            apiClient.fetchEmployeeDetailsForClaim(policyNumber, cardNumber);
        }
    }

    /**
     * The size check protects the adapter call: the list only becomes non-empty in
     * onPrePostClaimsLoaded, and in that case setupMemberRecycler has already created
     * memberAdapter.
     */
    private void clearMemberList() {
        if (prePostMembers.size() > 0) {
            prePostMembers.clear();
            memberAdapter.notifyItemsChanged();
        }
    }

    /**
     * Creates a new adapter over the current prePostMembers reference on every call. Both the
     * first load and each check change in onItemChecked rebind through here.
     */
    private void setupMemberRecycler() {
        memberAdapter = new PrePostAdapter(prePostMembers, this);

        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(memberAdapter);
    }

    /**
     * Copies typed fields, the loaded employee and the chosen member into the request and stores
     * it as JSON under "claim_form_request" for later steps. It needs employeeDetails and
     * selectedMember to be set; validateForm checks the first, and the second through the
     * hospitalised person's name.
     */
    private void saveClaimForm() {
        claimFormRequest.setTypeOfClaim(typeOfClaimField.getText().toString());
        claimFormRequest.setPolicyNumber(policyNumber);
        claimFormRequest.setEmployeeName(employeeDetails.getEmployeeName());
        claimFormRequest.setProposerName(employeeDetails.getProposerName());
        claimFormRequest.setProposerCode(employeeDetails.getProposerCode());
        claimFormRequest.setEmployeeCode(employeeDetails.getEmployeeCode());
        claimFormRequest.setEmployeeCardNumber(employeeDetails.getCardNumber());
        claimFormRequest.setMobileNumber(mobileField.getText().toString());
        claimFormRequest.setEmailId(emailField.getText().toString());
        claimFormRequest.setMemberCode(selectedMember.getMemberCode());
        claimFormRequest.setPatientName(selectedMember.getMemberName());
        claimFormRequest.setPatientCardNumber(selectedMember.getMemberCardNumber());
        claimFormRequest.setGender(selectedMember.getGender());
        claimFormRequest.setDob(selectedMember.getDob());
        claimFormRequest.setAge(selectedMember.getAge());
        claimFormRequest.setRelationship(selectedMember.getRelationship());
        claimFormRequest.setBranchId(employeeDetails.getBranchId());
        claimFormRequest.setBodo(employeeDetails.getBodo());
        claimFormRequest.setInsurerId(employeeDetails.getInsurerId());
        String jsonString = new Gson().toJson(claimFormRequest);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE).edit();
        editor.putString("claim_form_request", jsonString);
        // commit writes synchronously, so the JSON is already stored when onNextClicked moves to
        // the next step.
        editor.commit();
    }


    /**
     * When isSelected is true, copies hospital name, address, admission and discharge dates, file
     * number, hospital code and type from the checked claim into the shared request.
     */
    private void populateClaimForm(ClaimDetails claimDetailsResponse, boolean isSelected) {
        if (isSelected) {
            claimFormRequest.setHospitalName(claimDetailsResponse.getHospitalName());
            claimFormRequest.setHospitalAddress(claimDetailsResponse.getHospitalAddress());
            claimFormRequest.setAdmissionDate(claimDetailsResponse.getAdmissionDate());
            claimFormRequest.setDischargeDate(claimDetailsResponse.getDischargeDate());
            claimFormRequest.setMainFileNumber(claimDetailsResponse.getFileNumber());
            claimFormRequest.setHospitalCode(claimDetailsResponse.getHospitalCode());
            claimFormRequest.setHospitalType(claimDetailsResponse.getHospitalType());
        } else {
            // Replacing the object drops every field set so far, not just the hospital ones. The
            // other fields are refilled only when saveClaimForm runs.
            claimFormRequest = new ClaimForm();
        }

    }

    /**
     * Shows a single-choice picker for either the claim types or the member names. The chosen
     * index comes back through onOptionSelected with the same SearchField, so that method can tell
     * which list it indexes.
     */
    private void showSelectionDialog(SearchField searchField) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);
        // Copies the types so the dialog gets its own list. Its index is passed back to
        // onOptionSelected and read from claimTypes, so the two lists must stay in the same order.
        if (searchField.equals(SearchField.Claimtypedata)) {

            List<String> claimTypesList = new ArrayList<>();

            for (int index = 0; index < claimTypes.size(); index++) {
                claimTypesList.add(claimTypes.get(index));
            }

            dialog.setSearchField(SearchField.Claimtypedata);
            dialog.setItems(claimTypesList);
            dialog.setTitle("Select Claim type");
        } else if (searchField.equals(SearchField.membername)) {

            List<String> listString = new ArrayList<>();
            // Picker positions match memberDetailsList positions; onOptionSelected relies on this to
            // look up the member by index.
            for (int index = 0; index < memberDetailsList.size(); index++) {
                listString.add(memberDetailsList.get(index).getMemberName());
            }

            dialog.setSearchField(SearchField.membername);
            dialog.setItems(listString);
            dialog.setTitle("Select Member Name");
        }

        dialog.show(getFragmentManager(), "ok");
    }

    @Override
    public void onTypeOfClaimLoaded(JSONObject response) {
        progressDialog.dismiss();

        try {
            // JSONObject.getString throws when the key is absent and never returns null. So a
            // missing "error" jumps to the catch and parsing goes on, while any present value,
            // even an empty one, shows the toast and returns.
            String errorString = response.getString("error");
            if (errorString != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            claimTypes.clear();
            JSONArray claimData = response.getJSONArray("data");
            // The loop starts at index 1, so the first object in data is never read. For example,
            // three objects yield at most two types.
            for (int index = 1; index < claimData.length(); index++) {
                String type = claimData.getJSONObject(index).getString("TypeOfClaim");
                if (type != null) {
                    claimTypes.add(type);
                }
            }

            // List.remove(Object) takes out only the first entry equal to "OPD".
            claimTypes.remove("OPD");

            if (claimTypes.isEmpty()) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
            showSelectionDialog(SearchField.Claimtypedata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTypeOfClaimError(VolleyError error) {
        progressDialog.dismiss();
        // Closes the dialog that fetchClaimTypes never showed, then hands the Volley error to
        // AppUtils.
        AppUtils.handleResponseAndExit(getActivity(), error);
    }

    @Override
    public void onEmployeeDetailsLoaded(JSONObject response) {
        progressDialog.dismiss();

        try {
            String errorString = response.getString("error");
            if (errorString != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE).edit();
            editor.putString("employeeDetails", response.toString());
            editor.commit();


            Gson gson = new Gson();
            EmployeeListResponse employeeListResponse = gson.fromJson(response.toString(), EmployeeListResponse.class);
            // An empty employee list throws here; the catch below swallows it, and employeeDetails
            // keeps its old value. If that value is null, validateForm later stops with "Employee
            // details not found".
            employeeDetails = employeeListResponse.getEmployees().get(0);
            // Each setText fires that field's watcher, which clears any error shown on its layout.
            nameField.setText(employeeDetails.getEmployeeName() != null ? employeeDetails.getEmployeeName() : "");
            mobileField.setText(employeeDetails.getMobileNumber() != null ? employeeDetails.getMobileNumber() : "");
            emailField.setText(employeeDetails.getEmailId() != null ? employeeDetails.getEmailId() : "");
            companyNumberField.setText(employeeDetails.getCardNumber() != null ? employeeDetails.getCardNumber() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmployeeDetailsError(VolleyError error) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(), error);
    }

    @Override
    public void onMemberDetailsLoaded(JSONObject response, boolean showSelection) {
        progressDialog.dismiss();

        try {
            String errorString = response.getString("error");
            if (errorString != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            Gson gson = new Gson();
            MemberListResponse memberListResponse = gson.fromJson(response.toString(), MemberListResponse.class);
            // The cast works because Gson fills List fields with an ArrayList by default. Any
            // other list type would throw here and be swallowed by the catch, leaving
            // memberDetailsList unchanged.
            memberDetailsList = (ArrayList<Member>) memberListResponse.getMembers();
            if (showSelection) {
                showSelectionDialog(SearchField.membername);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMemberDetailsError(VolleyError error) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(), error);
    }

    @Override
    public void onPrePostClaimsLoaded(JSONObject response) {

        try {
            String errorString = response.getString("error");
            if (errorString != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            Gson gson = new Gson();
            ClaimListResponse claimListResponse = gson.fromJson(response.toString(), ClaimListResponse.class);
            // The adapter still holds the old list after this assignment; the list is rebound
            // below only when it is non-empty.
            prePostMembers = claimListResponse.getClaims();

            if (prePostMembers.size() <= 0) {
                Toast.makeText(getActivity(), "Please submit hospitalization claim before submitting the pre-post hospitalization Claim for the given patient.", Toast.LENGTH_SHORT).show();
                // With no prior claims, the type is reset to the first loaded type. The type
                // field's watcher reveals the sections again, but the type-specific branch in
                // onOptionSelected does not run.
                typeOfClaimField.setText(claimTypes.get(0));

            } else {
                setupMemberRecycler();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrePostClaimsError(VolleyError error) {
        AppUtils.handleResponseAndExit(getActivity(), error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        fetchEmployeeDetails();
        fetchMembers(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Binds every field and its TextInputLayout. The layouts receive errors from validateForm
        // and have them cleared by the watchers below.
        rootView = inflater.inflate(R.layout.fragment_claim_form, container, false);

        typeOfClaimField = rootView.findViewById(R.id.et_typeofclaim);
        typeOfClaimField.setOnClickListener(this);
        companyNumberField = rootView.findViewById(R.id.et_companynumber);
        nameField = rootView.findViewById(R.id.et_name);
        mobileField = rootView.findViewById(R.id.et_mobile);
        emailField = rootView.findViewById(R.id.et_email);
        hospitalizedPersonNameField = rootView.findViewById(R.id.et_hospitalized_personname);
        hospitalizedPersonNameField.setOnClickListener(this);
        hospitalizedCardNoField = rootView.findViewById(R.id.et_hospitalized_cardno);
        hospitalizedDobField = rootView.findViewById(R.id.et_hospitalized_DOB);
        hospitalizedEmailField = rootView.findViewById(R.id.et_hospitalized_email);
        hospitalizedPhoneField = rootView.findViewById(R.id.et_hospitalized_phone);
        recyclerView = rootView.findViewById(R.id.PrePostRecycleView);
        heading2View = rootView.findViewById(R.id.heading2);
        heading3View = rootView.findViewById(R.id.heading3);

        typeOfClaimLayout = rootView.findViewById(R.id.til_typeofclaim);
        companyNumberLayout = rootView.findViewById(R.id.til_companynumber);
        nameLayout = rootView.findViewById(R.id.til_name);
        mobileLayout = rootView.findViewById(R.id.til_mobile);
        emailLayout = rootView.findViewById(R.id.til_email);
        hospitalizedPersonNameLayout = rootView.findViewById(R.id.til_hospitalized_personname);
        hospitalizedCardNoLayout = rootView.findViewById(R.id.til_hospitalized_cardno);
        hospitalizedDobLayout = rootView.findViewById(R.id.til_hospitalized_DOB);
        hospitalizedPhoneLayout = rootView.findViewById(R.id.til_hospitalized_phone);
        hospitalizedEmailLayout = rootView.findViewById(R.id.til_hospitalized_email);


//        hide everything except the claim type until a type is chosen
        companyNumberLayout.setVisibility(View.INVISIBLE);
        nameLayout.setVisibility(View.INVISIBLE);
        mobileLayout.setVisibility(View.INVISIBLE);
        emailLayout.setVisibility(View.INVISIBLE);
        companyNumberField.setVisibility(View.INVISIBLE);
        nameField.setVisibility(View.INVISIBLE);
        mobileField.setVisibility(View.INVISIBLE);
        emailField.setVisibility(View.INVISIBLE);

        // The hospitalised section opens in two stages: the name row appears once a type is set,
        // and the remaining rows appear once the name changes.
        hospitalizedPersonNameLayout.setVisibility(View.INVISIBLE);
        hospitalizedCardNoLayout.setVisibility(View.INVISIBLE);
        hospitalizedDobLayout.setVisibility(View.INVISIBLE);
        hospitalizedPhoneLayout.setVisibility(View.INVISIBLE);
        hospitalizedEmailLayout.setVisibility(View.INVISIBLE);

        hospitalizedPersonNameField.setVisibility(View.INVISIBLE);
        hospitalizedCardNoField.setVisibility(View.INVISIBLE);
        hospitalizedDobField.setVisibility(View.INVISIBLE);
        hospitalizedEmailField.setVisibility(View.INVISIBLE);
        hospitalizedPhoneField.setVisibility(View.INVISIBLE);

        heading2View.setVisibility(View.INVISIBLE);
        heading3View.setVisibility(View.INVISIBLE);

        //        add listeners to the fields
        typeOfClaimField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also runs on programmatic setText, so a type chosen in
                // onOptionSelected or reset in onPrePostClaimsLoaded reveals these sections. The
                // content is never inspected.
                clearLayoutError(typeOfClaimLayout);
                companyNumberLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                mobileLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                companyNumberField.setVisibility(View.VISIBLE);
                nameField.setVisibility(View.VISIBLE);
                mobileField.setVisibility(View.VISIBLE);
                emailField.setVisibility(View.VISIBLE);

                hospitalizedPersonNameLayout.setVisibility(View.VISIBLE);
                hospitalizedPersonNameField.setVisibility(View.VISIBLE);

                heading2View.setVisibility(View.VISIBLE);
                heading3View.setVisibility(View.VISIBLE);
            }
        });
        companyNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(companyNumberLayout);
            }
        });

        mobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(mobileLayout);
            }
        });

        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(nameLayout);
            }
        });


        hospitalizedPersonNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is not checked here, so clearing the name with an empty string in
                // onItemChecked still shows these rows.
                hospitalizedCardNoLayout.setVisibility(View.VISIBLE);
                hospitalizedDobLayout.setVisibility(View.VISIBLE);
                hospitalizedPhoneLayout.setVisibility(View.VISIBLE);
                hospitalizedEmailLayout.setVisibility(View.VISIBLE);

                hospitalizedPersonNameField.setVisibility(View.VISIBLE);
                hospitalizedCardNoField.setVisibility(View.VISIBLE);
                hospitalizedDobField.setVisibility(View.VISIBLE);
                hospitalizedEmailField.setVisibility(View.VISIBLE);
                hospitalizedPhoneField.setVisibility(View.VISIBLE);
                clearLayoutError(hospitalizedPersonNameLayout);
            }
        });

        hospitalizedCardNoField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(hospitalizedCardNoLayout);
            }
        });

        hospitalizedEmailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(hospitalizedEmailLayout);
            }
        });

        hospitalizedDobField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(hospitalizedDobLayout);
            }
        });

        hospitalizedPhoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearLayoutError(hospitalizedPhoneLayout);
            }
        });


        // DOB taps reach onClick; the switch there has cases only for the type and person-name
        // ids.
        hospitalizedDobField.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Disabling the error hides the message validateForm set, and the next failed validation turns
     * it back on.
     */
    public void clearLayoutError(TextInputLayout layout) {
        layout.setErrorEnabled(false);
    }

    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        Log.d("Stepper ", "Fragment 1 next clicked");
        // validate the form, save it and move on to the next step
        if (validateForm()) {
            saveClaimForm();
            callback.goToNextStep();
            // Hides any stepper progress indicator after asking the stepper to advance.
            callback.getStepperLayout().hideProgress();
        }
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {

    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {

    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_typeofclaim:
                fetchClaimTypes();
                break;
            case R.id.et_hospitalized_personname:
                String claimType = typeOfClaimField.getText().toString();
                if (claimType.equalsIgnoreCase("hospitalisation")) {
                    fetchMembers(true);
                    break;
                }
        }
    }


    @Override
    public void onItemChecked(ClaimDetails claimDetailsResponse, boolean isSelected) {


        // Claim numbers are compared ignoring case. Only the matching row takes the new state, so
        // at most one claim stays checked.
        for (ClaimDetails claimDetails : prePostMembers) {
            if (claimDetails.getClaimNo().equalsIgnoreCase(claimDetailsResponse.getClaimNo())) {
                claimDetails.setSelected(isSelected);
            } else {
                claimDetails.setSelected(false);
            }
        }

        // Building a new adapter over the updated list makes the recycler redraw every checked
        // state.
        setupMemberRecycler();
        if (isSelected) {
            populateClaimForm(claimDetailsResponse, true);
            if (memberDetailsList != null) {
                for (Member member : memberDetailsList) {
                    // Members are matched to the claim's patient by name, ignoring case. The loop
                    // does not stop at a hit, so with duplicate names the last match decides
                    // selectedMember.
                    if (member.getMemberName().equalsIgnoreCase(claimDetailsResponse.getPatientName())) {
                        selectedMember = member;
                        //        set values for selected member
                        hospitalizedPersonNameField.setText(member.getMemberName() != null ? selectedMember.getMemberName() : "");
                        hospitalizedCardNoField.setText(selectedMember.getMemberCardNumber() != null ? selectedMember.getMemberCardNumber() : "");
                        hospitalizedDobField.setText(selectedMember.getDob() != null ? selectedMember.getDob() : "");
                        // Phone and email come from the employee record, not the member, and
                        // stay empty when fetchEmployeeDetails has not loaded it.
                        hospitalizedPhoneField.setText(employeeDetails != null && employeeDetails.getMobileNumber() != null ? employeeDetails.getMobileNumber() : "");
                        hospitalizedEmailField.setText(employeeDetails != null && employeeDetails.getEmailId() != null ? employeeDetails.getEmailId() : "");
                    }
                }
            } else {
                // When members are not loaded yet, they are fetched without opening the picker.
                // This branch fills no patient fields, and the loaded list only serves a later
                // check.
                fetchMembers(false);
            }


        } else {
            // Unchecking clears the whole request through populateClaimForm and empties every
            // patient field. selectedMember keeps its previous value.
            populateClaimForm(claimDetailsResponse, false);
            hospitalizedPersonNameField.setText("");
            hospitalizedCardNoField.setText("");
            hospitalizedDobField.setText("");
            hospitalizedPhoneField.setText("");
            hospitalizedEmailField.setText("");
        }


    }

    @Override
    public void onOptionSelected(int position, SearchField searchField) {
        if (searchField.equals(SearchField.Claimtypedata)) {
            // position indexes the list given to the dialog, which matches claimTypes while
            // that list is unchanged.
            String type = claimTypes.get(position);
            typeOfClaimField.setText(type);
            // Only these two exact, case-sensitive strings load prior claims. Any other type
            // empties the prior-claim list, but the request fields already set stay as they are.
            if (type.equals("Pre Hospitalisation") || type.equals("Post Hospitalisation")) {
                fetchClaimDetails();
            } else {
                clearMemberList();
            }

        } else if (searchField.equals(SearchField.membername)) {

            // The picker listed members in memberDetailsList order, so position maps straight back
            // to the member.
            selectedMember = memberDetailsList.get(position);
            //        set values for selected member
            hospitalizedPersonNameField.setText(selectedMember.getMemberName() != null ? selectedMember.getMemberName() : "");
            hospitalizedCardNoField.setText(selectedMember.getMemberCardNumber() != null ? selectedMember.getMemberCardNumber() : "");
            hospitalizedDobField.setText(selectedMember.getDob() != null ? selectedMember.getDob() : "");
            hospitalizedPhoneField.setText(employeeDetails != null && employeeDetails.getMobileNumber() != null ? employeeDetails.getMobileNumber() : "");
            hospitalizedEmailField.setText(employeeDetails != null && employeeDetails.getEmailId() != null ? employeeDetails.getEmailId() : "");

        }
    }
}

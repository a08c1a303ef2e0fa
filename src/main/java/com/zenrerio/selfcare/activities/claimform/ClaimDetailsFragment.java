/*
 * Drives one step of a stepper claim form: the user picks a hospital, room category, reason and
 * dates, and these are merged into a claim form stored as JSON in shared preferences. bindViews
 * hides most inputs and reveals them in stages: a hospital name shows the address and room
 * category, a room category shows the reason and the date and time fields, and the reason listener
 * bound on resume toggles the injury date. Taps go through onClick, which rereads the stored claim
 * type to decide which picker or search to open. onNextClicked validates, writes the fields back,
 * then advances.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.SearchHospitalActivity;
import com.zenrerio.selfcare.activities.SignUPActivity;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.model.dto.Employee;
import com.zenrerio.selfcare.model.dto.EmployeeListResponse;
import com.zenrerio.selfcare.model.dto.HospitalProvider;
import com.zenrerio.selfcare.util.AppUtils;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.Step;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing BlockingStep means the stepper hands navigation to onNextClicked and onBackClicked,
 * which must invoke the callback themselves or the stepper stays on this step.
 */
public class ClaimDetailsFragment extends Fragment implements Step, com.stepstone.stepper.BlockingStep, View.OnClickListener {

    private View rootView;

    private TextInputEditText hospitalName;
    private TextInputEditText hospitalAddress;
    private TextInputEditText injuryDate;
    private TextInputEditText admissionDate;
    private TextInputEditText admissionTime;
    private TextInputEditText dischargeDate;
    private TextInputEditText dischargeTime;
    /**
     * Set only from the hospital search result; while it stays null, saveClaimFormRequest leaves
     * the stored hospital fields as they were.
     */
    private HospitalProvider selectedHospital;

    private TextInputLayout hospitalNameLayout;
    private TextInputLayout hospitalAddressLayout;
    private TextInputLayout injuryDateLayout;
    private TextInputLayout admissionDateLayout;
    private TextInputLayout admissionTimeLayout;
    private TextInputLayout dischargeDateLayout;
    private TextInputLayout dischargeTimeLayout;
    private RadioGroup dueToGroup;
    private RadioGroup roomCategoryGroup;
    /**
     * Holds the reason button last read by getSelectedDueTo.
     */
    RadioButton selectedDueToButton;

    private TextView roomLabel;
    private TextView reasonLabel;

    public ClaimDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Checks hospital, admission date and discharge date in that order and stops at the first
     * empty one, marking only that field's layout. Injury date, times, address, room category and
     * reason are not checked here.
     */
    private boolean validateInputs() {
        if (hospitalName.getText().toString().isEmpty()) {
            hospitalNameLayout.setError("Please select Hospital");
            return false;
        }

        if (admissionDate.getText().toString().isEmpty()) {
            admissionDateLayout.setError("Please select date of admission");
            return false;
        }

        if (dischargeDate.getText().toString().isEmpty()) {
            dischargeDateLayout.setError("Please select date of discharge");
            return false;
        }

        return true;
    }

    /**
     * Only the argument's text is tested; the picker it opens is always the discharge one. onClick
     * passes the admission field, so discharge cannot be picked before admission.
     */
    private void checkAdmissionThenPickDischarge(TextInputEditText editText) {
        String admissionText = String.valueOf(editText.getText());
        if (admissionText.isEmpty())
            Toast.makeText(getActivity(), "Kindly,select admission date first.", Toast.LENGTH_SHORT).show();
        else
            showDatePicker(dischargeDate);
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // Moves back without validating or saving, so entries made on this step are not written to
        // the stored claim form.
        callback.goToPrevStep();

        callback.getStepperLayout().hideProgress();
    }

    /**
     * Looks up every input, routes taps on the hospital name, dates and times to onClick, and sets
     * the initial hidden state.
     */
    private void bindViews(View rootView) {
        hospitalName = rootView.findViewById(R.id.et_nameofhospital);
        hospitalNameLayout = rootView.findViewById(R.id.til_nameofhospital);

        hospitalAddress = rootView.findViewById(R.id.et_hospitaladdress);
        hospitalAddressLayout = rootView.findViewById(R.id.til_hospitaladdress);

        injuryDate = rootView.findViewById(R.id.et_Dateofinjury);
        injuryDateLayout = rootView.findViewById(R.id.til_Dateofinjury);

        admissionDate = rootView.findViewById(R.id.et_Dateofadmission);
        admissionDateLayout = rootView.findViewById(R.id.til_Dateofadmission);

        admissionTime = rootView.findViewById(R.id.et_admissiontime);
        admissionTimeLayout = rootView.findViewById(R.id.til_admissiontime);

        dischargeDate = rootView.findViewById(R.id.et_Dateofdischarge);
        dischargeDateLayout = rootView.findViewById(R.id.til_Dateofdischarge);

        dischargeTime = rootView.findViewById(R.id.et_dischargetime);
        dischargeTimeLayout = rootView.findViewById(R.id.til_dischargetime);

        roomCategoryGroup = rootView.findViewById(R.id.rg_roomcategory);
        dueToGroup = rootView.findViewById(R.id.rg_dueto);
        roomLabel = rootView.findViewById(R.id.tv_room);
        reasonLabel = rootView.findViewById(R.id.tv_reason);

        hospitalName.setOnClickListener(this);
        injuryDate.setOnClickListener(this);
        admissionDate.setOnClickListener(this);
        admissionTime.setOnClickListener(this);
        dischargeDate.setOnClickListener(this);
        dischargeTime.setOnClickListener(this);
        // INVISIBLE keeps each hidden view's space in the layout, unlike the GONE used by the
        // reason listener for the injury date.
        roomLabel.setVisibility(View.INVISIBLE);
        reasonLabel.setVisibility(View.INVISIBLE);
        dueToGroup.setVisibility(View.INVISIBLE);
        roomCategoryGroup.setVisibility(View.INVISIBLE);
        injuryDate.setVisibility(View.INVISIBLE);
        injuryDateLayout.setVisibility(View.INVISIBLE);
        admissionDate.setVisibility(View.INVISIBLE);
        admissionDateLayout.setVisibility(View.INVISIBLE);
        admissionTime.setVisibility(View.INVISIBLE);
        admissionTimeLayout.setVisibility(View.INVISIBLE);
        dischargeDate.setVisibility(View.INVISIBLE);
        dischargeDateLayout.setVisibility(View.INVISIBLE);
        dischargeTime.setVisibility(View.INVISIBLE);
        dischargeTimeLayout.setVisibility(View.INVISIBLE);
        hospitalAddress.setVisibility(View.INVISIBLE);
        hospitalAddressLayout.setVisibility(View.INVISIBLE);

        // afterTextChanged also runs when code calls setText, so restoring a claim or returning
        // from hospital search reveals the next section too. It never hides anything again, even
        // when the text becomes empty.
        hospitalName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                roomLabel.setVisibility(View.VISIBLE);
                hospitalAddress.setVisibility(View.VISIBLE);
                hospitalAddressLayout.setVisibility(View.VISIBLE);
                roomCategoryGroup.setVisibility(View.VISIBLE);
            }
        });

        // Any change of room category reveals the rest, whatever id is checked. This shows the
        // injury date as well, until a reason choice hides it.
        roomCategoryGroup.setOnCheckedChangeListener((group, checkedId) -> {
            reasonLabel.setVisibility(View.VISIBLE);
            dueToGroup.setVisibility(View.VISIBLE);
            injuryDate.setVisibility(View.VISIBLE);
            injuryDateLayout.setVisibility(View.VISIBLE);
            admissionDate.setVisibility(View.VISIBLE);
            admissionDateLayout.setVisibility(View.VISIBLE);
            admissionTime.setVisibility(View.VISIBLE);
            admissionTimeLayout.setVisibility(View.VISIBLE);
            dischargeDate.setVisibility(View.VISIBLE);
            dischargeDateLayout.setVisibility(View.VISIBLE);
            dischargeTime.setVisibility(View.VISIBLE);
            dischargeTimeLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Gson returns null for a null string, so this yields null when no claim form has been stored
     * yet.
     */
    private ClaimForm readClaimFormRequest() {
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String json = preferences.getString("claim_form_request", null);
        Gson gson = new Gson();
        return gson.fromJson(json, ClaimForm.class);
    }

    /**
     * The stored reason is the checked button's visible label text, not its id or position.
     */
    private String getSelectedDueTo() {
        int selectedId = dueToGroup.getCheckedRadioButtonId();

        // find the radio-button by returned id
        selectedDueToButton = dueToGroup.findViewById(selectedId);

        return (String) selectedDueToButton.getText();
    }

    /**
     * Rereads the stored form and overwrites only the hospital, reason and date fields, so values
     * written by other steps are kept. Times, injury date and room category are not saved here.
     */
    private void saveClaimFormRequest() {
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String json = preferences.getString("claim_form_request", null);
        Gson gson = new Gson();
        ClaimForm claimForm = gson.fromJson(json, ClaimForm.class);
        // Without a search result the hospital fields already stored are kept rather than replaced
        // with what is on screen.
        if (selectedHospital != null) {
            claimForm.setHospitalName(selectedHospital.getProviderName());
            claimForm.setHospitalType(selectedHospital.getHospitalType());
            claimForm.setHospitalCode(selectedHospital.getProviderCode());
            claimForm.setHospitalAddress(selectedHospital.getProviderAddress());
        }
        claimForm.setHospitalisationReason(getSelectedDueTo());
        claimForm.setAdmissionDate(admissionDate.getText().toString());
        claimForm.setDischargeDate(dischargeDate.getText().toString());
        SharedPreferences.Editor editor = preferences.edit();
        String updatedClaimForm = new Gson().toJson(claimForm);
        editor.putString("claim_form_request", updatedClaimForm);
        // commit writes synchronously, so the updated form is in preferences before onNextClicked
        // moves to the next step.
        editor.commit();
    }

    /**
     * Opens a date picker for the given field, bounded above by today and below by the policy
     * start date, or by the admission date when the field is the discharge date.
     */
    private void showDatePicker(final TextInputEditText input) {
        Long minDate = null;
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String json = preferences.getString("employeeDetails", null);
        Gson gson = new Gson();
        EmployeeListResponse employeeListResponse = gson.fromJson(json, EmployeeListResponse.class);
        // Policy dates come from the first employee in the stored employee details.
        Employee employee = employeeListResponse.getEmployees().get(0);
        String startDate = employee.getPolicyFromDate();
        String endDate = employee.getPolicyToDate();

        try {
            // The Date(String) constructor parses with the legacy Date.parse rules and throws
            // IllegalArgumentException for text it cannot read, which the first catch below
            // handles.
            Date policyStartDate = new Date(startDate);
            Date policyEndDate = new Date(endDate);
            // Default lower bound, replaced below only for the discharge field with a non-empty
            // admission date.
            minDate = policyStartDate.getTime();

            if (input.getId() == R.id.et_Dateofdischarge) {
                String admissionText = admissionDate.getText().toString();
                if (admissionText.isEmpty()) {
                    // After this toast the picker still opens, keeping the policy start as its
                    // lower bound.
                    Toast.makeText(getActivity(), "Kindly,select admission date first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Parses the same day/month/year pattern that onDateSet writes, so a picked
                    // admission day becomes the earliest selectable discharge day.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date d = sdf.parse(admissionDate.getText().toString());
                    minDate = d.getTime();
                }
            }

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.set(year, month, day);

                    ClaimForm claimForm = readClaimFormRequest();

                    // do not copy events from injury date to admission and discharge date for OPD
                    if (!claimForm.getTypeOfClaim().equalsIgnoreCase("opd") || input.getId() == R.id.et_Dateofinjury) {
                        // DatePicker months run from zero, hence the plus one: a January pick
                        // arrives as selectedMonth 0 and is written as month 1.
                        input.setText(SignUPActivity.padTwoDigits(selectedDay) + "/" + SignUPActivity.padTwoDigits(selectedMonth + 1) + "/" + selectedYear);
                    } else {
                        // For an OPD claim, a date picked for admission or discharge is written
                        // into both fields, so they always hold the same day.
                        admissionDate.setText(SignUPActivity.padTwoDigits(selectedDay) + "/" + SignUPActivity.padTwoDigits(selectedMonth + 1) + "/" + selectedYear);
                        dischargeDate.setText(SignUPActivity.padTwoDigits(selectedDay) + "/" + SignUPActivity.padTwoDigits(selectedMonth + 1) + "/" + selectedYear);
                    }
                }

            }, year, month, day);
            // Future days cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.getDatePicker().setMinDate(minDate);
            // The no-op listener only supplies the button's label; the dialog closes itself when
            // either button is pressed.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            datePickerDialog.show();
        } catch (IllegalArgumentException iae) {
            // Parse failures, missing policy dates or a missing admission value all end here, with
            // the exception text and both raw policy dates passed to AppUtils.showAlertAndExit.
            AppUtils.showAlertAndExit(getActivity(), iae.getMessage() + "\n" + "Start Date: " + startDate + "\n" + "End Date: " + endDate);
            return;
        } catch (NullPointerException npe) {
            AppUtils.showAlertAndExit(getActivity(), npe.getMessage() + "\n" + "Start Date: " + startDate + "\n" + "End Date: " + endDate);
            return;
        } catch (Exception e) {
            AppUtils.showAlertAndExit(getActivity(), e.getMessage() + "\n" + "Start Date: " + startDate + "\n" + "End Date: " + endDate);
            return;
        }
    }

    /**
     * Fills the fields from the stored form only when the claim type is not hospitalisation; null
     * stored values become empty text.
     */
    private void restoreClaimFormRequest() {
        ClaimForm claimForm = readClaimFormRequest();
        if (claimForm != null) {
            if (!claimForm.getTypeOfClaim().equalsIgnoreCase("hospitalisation")) {
                hospitalName.setText(claimForm.getHospitalName() != null ? claimForm.getHospitalName() : "");
                hospitalAddress.setText(claimForm.getHospitalAddress() != null ? claimForm.getHospitalAddress() : "");
                admissionDate.setText(claimForm.getAdmissionDate() != null ? claimForm.getAdmissionDate() : "");
                dischargeDate.setText(claimForm.getDischargeDate() != null ? claimForm.getDischargeDate() : "");
            }
        }
    }

    /**
     * Opens a 24-hour time picker starting at the current time. The hour is written as is and only
     * the minutes go through padTwoDigits.
     */
    private void showTimePicker(final TextInputEditText input) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                input.setText("" + hourOfDay + ":" + SignUPActivity.padTwoDigits(minutes));
            }
        }, hour, minutes, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    private void openHospitalSearch() {
        Intent intent = new Intent(getActivity(), SearchHospitalActivity.class);
        // Request code 1001 is the one onActivityResult matches to read the chosen hospital.
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onError(com.stepstone.stepper.VerificationError error) {

    }

    @Override
    public com.stepstone.stepper.VerificationError verifyStep() {
        // Returning null tells the stepper the step is valid; the real check runs in
        // onNextClicked.
        return null;
    }

    @Override
    public void onSelected() {

    }

    /**
     * Shows the injury date only when the first reason button, by child position, is checked; any
     * other choice removes it with GONE. setOnCheckedChangeListener replaces any earlier listener,
     * so binding again on every resume does not stack listeners.
     */
    public void bindDueToListener() {
        dueToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = dueToGroup.findViewById(checkedId);
                // indexOfChild counts every child of the group, so any non-button child placed
                // before the buttons would shift these positions.
                int index = dueToGroup.indexOfChild(radioButton);

                switch (index) {
                    case 0: // first button
                        injuryDate.setVisibility(View.VISIBLE);
                        injuryDateLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        injuryDate.setVisibility(View.GONE);
                        injuryDateLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled searches leave the current selection unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String json = data.getStringExtra("hospitalDetails");
            Gson gson = new Gson();
            // The search screen returns the hospital as HospitalProvider JSON under the
            // hospitalDetails extra. Setting the name below triggers the text watcher and reveals
            // the address and room category.
            selectedHospital = gson.fromJson(json, HospitalProvider.class);
            hospitalName.setText(selectedHospital.getProviderName());
            hospitalAddress.setText(selectedHospital.getProviderAddress());
        }
    }

    @Override
    public void onClick(View v) {
        // Rereads the stored form on each tap so the claim type decides what the tap does.
        ClaimForm claimForm = readClaimFormRequest();
        switch (v.getId()) {
            case R.id.et_nameofhospital:
                // Hospitalisation claims can always search again; other types search only while
                // the name is empty, so a restored name cannot be changed.
                if (claimForm.getTypeOfClaim().equalsIgnoreCase("hospitalisation") || hospitalName.getText().toString().isEmpty())
                    openHospitalSearch();
                break;
            case R.id.et_Dateofinjury:
                showDatePicker(injuryDate);
                break;
            case R.id.et_Dateofadmission:
                // Admission and discharge pickers open only for hospitalisation claims; for other
                // types these taps do nothing.
                if (claimForm.getTypeOfClaim().equalsIgnoreCase("hospitalisation"))
                    showDatePicker(admissionDate);
                break;
            case R.id.et_Dateofdischarge:
                if (claimForm.getTypeOfClaim().equalsIgnoreCase("hospitalisation")) {
                    checkAdmissionThenPickDischarge(admissionDate);
                }
                break;
            case R.id.et_admissiontime:
                showTimePicker(admissionTime);
                break;
            case R.id.et_dischargetime:
                showTimePicker(dischargeTime);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_claim_form2, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound here rather than in bindViews, so the reason listener is reattached each time the
        // fragment resumes.
        bindDueToListener();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refills the fields each time this page becomes visible in the stepper, picking up values
        // saved by other steps.
        if (isVisibleToUser) {
            restoreClaimFormRequest();
        }
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // When validation fails the callback is not called, so the stepper stays here with the
        // error shown.
        if (validateInputs()) {
            saveClaimFormRequest();

            callback.goToNextStep();

            // Clears any progress indicator the stepper may be showing after the move.
            callback.getStepperLayout().hideProgress();
        }
    }
}

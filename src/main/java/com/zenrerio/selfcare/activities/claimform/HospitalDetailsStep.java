/*
 * Shows one page of a step-by-step claim form, built on the stepper library's BlockingStep, with
 * twelve text fields inside TextInputLayout wrappers. The page reads and writes a JSON ClaimForm
 * draft kept in shared preferences under the key claim_form_request, and UndertakingStep reads the
 * same key. Each time the fragment resumes, it sets the consent footer and copies the stored draft
 * into the fields. When Next is pressed, it reads the draft again, copies three edited fields into
 * it, writes it back and then advances. Typing in any field except the hospital name clears the
 * error on that field's wrapper.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

public class HospitalDetailsStep extends Fragment implements Step, BlockingStep {

  /**
   * Bound in onCreateView. restoreFormFromPrefs fills nine of these from the draft, and
   * saveFormToPrefs writes only the UHID, diagnosis and contact values back.
   */
  protected EditText hospitalName;
  protected EditText hospitalAddress;
  protected EditText patientName;
  protected EditText hospitalUhid;
  protected EditText admissionDate;
  protected EditText dischargeDate;
  protected EditText diagnosis;
  protected EditText holderName;
  protected EditText holderAddress;
  protected EditText holderContact;
  protected EditText holderPolicy;
  protected EditText holderCardNumber;


  /**
   * Each field's watcher clears the error on its own wrapper through clearError.
   */
  protected TextInputLayout hospitalNameLayout;
  protected TextInputLayout hospitalAddressLayout;
  protected TextInputLayout patientNameLayout;
  protected TextInputLayout hospitalUhidLayout;
  protected TextInputLayout admissionDateLayout;
  protected TextInputLayout dischargeDateLayout;
  protected TextInputLayout diagnosisLayout;
  protected TextInputLayout holderNameLayout;
  protected TextInputLayout holderAddressLayout;
  protected TextInputLayout holderContactLayout;
  protected TextInputLayout holderPolicyLayout;
  protected TextInputLayout holderCardLayout;


  /**
   * Gets its fixed consent text in onResume.
   */
  protected TextView consentFooter;
  /**
   * Created in onCreate with its message already set.
   */
  ProgressDialog progressDialog;

  /**
   * onNextClicked checks this before saving. As written it accepts every form, so Next always
   * saves and advances.
   */
  private boolean isFormValid(){
    return true;
  }

  /**
   * Reads, changes and writes back the draft. The stored JSON is parsed into a ClaimForm, three
   * values are replaced with the current field text, and the whole object is serialised again
   * under the same key. Other draft values that ClaimForm holds are written back as they were
   * parsed.
   */
  private void saveFormToPrefs(){
    SharedPreferences prefs = getActivity().getSharedPreferences("vipulInsurance",Context.MODE_PRIVATE);
    String formData = prefs.getString("claim_form_request",null);
    Gson gson = new Gson();
    ClaimForm claimForm = gson.fromJson(formData, ClaimForm.class);
    //get the editable fields' data=============================
    claimForm.setHospitalUhidNo(hospitalUhid.getText().toString());
    claimForm.setDiagnosis(diagnosis.getText().toString());
    // The contact field is stored as the mobile number, the same value restoreFormFromPrefs puts
    // back into holderContact.
    claimForm.setMobileNumber(holderContact.getText().toString());

    //save the data back to prefs
    formData = gson.toJson(claimForm);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("claim_form_request",formData);
    // commit writes to disk synchronously and returns only after the write, so the draft is stored
    // before onNextClicked moves to the next step.
    editor.commit();

  }

  /**
   * Copies nine draft values into the fields. The UHID, diagnosis and holder address fields are
   * not set here, so they keep whatever text they already hold.
   */
  private void restoreFormFromPrefs(){
    SharedPreferences prefs = getActivity().getSharedPreferences("vipulInsurance",Context.MODE_PRIVATE);
    String formData = prefs.getString("claim_form_request",null);
    Gson gson = new Gson();
    // getString returns null when the key is absent, and Gson.fromJson returns null for a null
    // string, which is how the check below sees a missing draft.
    ClaimForm claimForm = gson.fromJson(formData, ClaimForm.class);
    // The draft is gone once the server has taken the claim.
    if (claimForm == null) {
      return;
    }
    // Each setText fires that field's TextWatcher, so restoring the draft also clears any error
    // shown on those wrappers.
    hospitalName.setText(claimForm.getHospitalName());
    hospitalAddress.setText(claimForm.getHospitalAddress());
    patientName.setText(claimForm.getPatientName());
    admissionDate.setText(claimForm.getAdmissionDate());
    dischargeDate.setText(claimForm.getDischargeDate());
    // The holder name comes from the employee name in the draft, and the card number from the
    // employee card number.
    holderName.setText(claimForm.getEmployeeName());
    holderContact.setText(claimForm.getMobileNumber());
    holderPolicy.setText(claimForm.getPolicyNumber());
    holderCardNumber.setText(claimForm.getEmployeeCardNumber());
  }

  /**
   * Goes back without calling saveFormToPrefs, so edits made on this page since the last Next are
   * not written to the draft.
   */
  @Override
  public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
    callback.goToPrevStep();
    callback.getStepperLayout().hideProgress();
  }

  /**
   * Left empty. The claim is submitted from UndertakingStep.onCompleteClicked.
   */
  @Override
  public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

  }

  @Override
  public void onError(VerificationError error) {

  }

  @Override
  public void onSelected() {

  }

  /**
   * A null result tells the stepper the page passed verification, so onError is never called for
   * it.
   */
  @Override
  public VerificationError verifyStep() {
    return null;
  }



  /**
   * setErrorEnabled(false) hides the error text and frees the space it took under the field.
   */
  public void clearError(TextInputLayout layout){
    layout.setErrorEnabled(false);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any view exists, with the host activity as its context.
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage("Please Wait...");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view =   inflater.inflate(R.layout.fragment_claim_form5, container, false);

    // Every field and wrapper must exist in this layout. A missing id leaves its field null, and
    // the listener setup below would then throw.
    hospitalNameLayout = view.findViewById(R.id.til_hospital_name);
    hospitalAddressLayout = view.findViewById(R.id.til_hospital_address);
    patientNameLayout = view.findViewById(R.id.til_patientName);
    hospitalUhidLayout = view.findViewById(R.id.til_hospital_uhid);
    admissionDateLayout = view.findViewById(R.id.til_admission_date);
    dischargeDateLayout = view.findViewById(R.id.til_discharge_date);
    diagnosisLayout = view.findViewById(R.id.til_diagnosis);
    holderNameLayout = view.findViewById(R.id.til_holder_name);
    holderAddressLayout = view.findViewById(R.id.til_holder_address);
    holderContactLayout = view.findViewById(R.id.til_holder_contact);
    holderPolicyLayout = view.findViewById(R.id.til_holder_policy);
    holderCardLayout = view.findViewById(R.id.til_holder_card);

    hospitalName = view.findViewById(R.id.et_hospital_name);
    hospitalAddress = view.findViewById(R.id.et_hospital_address);
    patientName = view.findViewById(R.id.et_patient_name);
    hospitalUhid = view.findViewById(R.id.et_hospital_uhid_no);
    admissionDate = view.findViewById(R.id.et_admission_date);
    dischargeDate = view.findViewById(R.id.et_discharge_date);
    diagnosis = view.findViewById(R.id.et_diagnosis);
    holderName = view.findViewById(R.id.et_holder_name);
    holderAddress = view.findViewById(R.id.et_holder_address);
    holderContact = view.findViewById(R.id.et_holder_contact);
    holderPolicy = view.findViewById(R.id.et_holder_policy);
    holderCardNumber = view.findViewById(R.id.et_holder_card_number);

    consentFooter = view.findViewById(R.id.footertext_consentform);


    // The same watcher pattern repeats for each field. Only afterTextChanged does anything, and it
    // clears the error on the matching wrapper after every edit, including edits made by code.
    hospitalAddress.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(hospitalAddressLayout);
      }
    });

    patientName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(patientNameLayout);
      }
    });

    hospitalUhid.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
            clearError(hospitalUhidLayout);
      }
    });

    admissionDate.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(admissionDateLayout);
      }
    });

    holderContact.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        clearError(holderContactLayout);
      }
    });

    holderPolicy.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(holderPolicyLayout);
      }
    });

    holderCardNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(holderCardLayout);
      }
    });

    holderName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(holderNameLayout);
      }
    });

    holderAddress.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(holderAddressLayout);
      }
    });

    dischargeDate.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(dischargeDateLayout);
      }
    });

    diagnosis.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        clearError(diagnosisLayout);
      }
    });


    return view;

  }

  /**
   * Runs each time the page comes back into view, so the nine restored fields are reset to the
   * stored draft on every resume.
   */
  @Override
  public void onResume() {
    super.onResume();
    consentFooter.setText("Self attested photo id proof of Patient/Guardian (if patient is minor) is attached\n" +
            "\n" +
            "Thanking you. Yours truly,\n\n" +
            "(Signature of the Paitent / Guardian (if the patient is minor))" +
            "Policy Holder's Details :-");
    // Runs after onCreateView has bound the fields, because a fragment always resumes after its
    // view is created.
    restoreFormFromPrefs();
  }


  /**
   * Saves before goToNextStep so the next page reads the updated draft. If isFormValid returned
   * false, no callback method would run and the stepper would stay on this page.
   */
  @Override
  public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
    if(isFormValid()) {
      saveFormToPrefs();
      callback.goToNextStep();
      // Stops any progress indicator the stepper showed while handling Next.
      callback.getStepperLayout().hideProgress();
    }
  }
}

/*
 * Final claim-form page: it shows an undertaking built from the stored ClaimForm draft and, when
 * Complete is pressed, sends that draft to the server. For the submission it reads the draft from
 * shared preferences and changes each attachment in memory, turning the size into KB and filling
 * its data with Base64 read from the attachment's URI. It then passes the form to the ApiClient
 * singleton, with this fragment registered as the listener. The reply arrives in onRefreshSuccess
 * or onRefreshError. A reply without an error object removes the draft and shows the claim number
 * and remark.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiRefreshCallback;
import com.zenrerio.selfcare.model.dto.UploadedFile;
import com.zenrerio.selfcare.claim.model.ClaimEntry;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.claim.model.ClaimList;
import com.zenrerio.selfcare.util.AppUtils;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UndertakingStep extends Fragment implements Step, BlockingStep, ApiRefreshCallback{

  /**
   * Set in onCreateView and filled by fillUndertakingText from onStart.
   */
  View rootView;
  TextView undertakingText;
  /**
   * Not cancelable, so the user can't dismiss it while a submission is in progress.
   */
  private ProgressDialog progressDialog;
  private TextView undertakingHeader;

  /**
   * Called from onCompleteClicked with the dialog already showing, and each early return dismisses
   * it. The attachments are changed only on the parsed object, so the stored draft keeps the
   * original sizes and URIs and a later retry starts from them.
   */
  private void sendClaimRequest() {
    SharedPreferences prefs = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
    String formData = prefs.getString("claim_form_request", null);
    Gson gson = new Gson();
    ClaimForm claimForm = gson.fromJson(formData, ClaimForm.class);
    // The draft is gone once the server has taken the claim.
    if (claimForm == null) {
      progressDialog.dismiss();
      return;
    }
    // getDocumentDetails must not return null, because convertAttachments calls size on it.
    List<UploadedFile> fileList = claimForm.getDocumentDetails();
    if (!convertAttachments(fileList)) {
      return;
    }
    submitClaim(claimForm);
    Log.d("sendClaimFormRequest: ", claimForm.toString());
  }

  /**
   * Registers this fragment on the shared ApiClient before sending, so the reply reaches
   * onRefreshSuccess or onRefreshError here.
   */
  private void submitClaim(ClaimForm claimForm) {
    progressDialog.show();
    ApiClient apiClient = ApiClient.getInstance();
    apiClient.setEClaimSubmitListener(this);
    apiClient.submitEClaim(claimForm);
  }

  /**
   * Changes each entry in place. The size goes from bytes to KB by integer division: 5000 bytes
   * becomes 4 and 1023 becomes 0. A null size throws on unboxing. Returns false, with an alert
   * naming the file, when a file can't be read.
   */
  private boolean convertAttachments(List<UploadedFile> fileList) {
    if (fileList.size() >= 0) {
      for (UploadedFile fileEntry : fileList) {
        Long sizeInKb = fileEntry.getFileSize();
        sizeInKb = sizeInKb / 1024;
        fileEntry.setFileSize(sizeInKb);
        String fileData = encodeFileToBase64(fileEntry.getFileUri());
        fileEntry.setFileData(fileData);
        // Stops at the first unreadable file. Entries before it stay converted on this in-memory
        // copy only.
        if (fileData == null) {
          progressDialog.dismiss();
          AppUtils.showAlert(getActivity(), "The file " + fileEntry.getFileName() + " can't be read. Please attach it again.");
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Builds the undertaking as an HTML string from draft values and renders it. A null value
   * appears as the text null, because string concatenation turns a null reference into "null".
   */
  private void fillUndertakingText() {
      SharedPreferences prefs = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
      String formData = prefs.getString("claim_form_request",null);
      Gson gson = new Gson();
      ClaimForm claimForm = gson.fromJson(formData, ClaimForm.class);
      if (claimForm == null) {
        return;
      }

      String employeeName = claimForm.getEmployeeName();
      String policyNumber = claimForm.getPolicyNumber();
      String cardNumber = claimForm.getEmployeeCardNumber();
      String proposerName = claimForm.getProposerName();
      // Bold tags mark each value taken from the draft.
      String tobeFilled = "   I <b>"+employeeName+"</b> employee of <b>"+proposerName+"</b>, with Emp ID <b>";
      tobeFilled+=claimForm.getEmployeeCode();
      tobeFilled += "</b> cover under <b>Policy Number: "+policyNumber+" - Card Number: "+cardNumber+"</b> and understand that the current benefit of Claim processing on Scan has been extended as an additional benefit due the current Corona Outbreak crisis.";
      tobeFilled += "<br />";
      tobeFilled += "I hereby confirm that I am in possession of the <b>"+claimForm.getTypeOfClaim()+"</b> claim documents in original pertaining to <b>";
      tobeFilled += claimForm.getPatientName() + "</b>";
      tobeFilled += "for admission dated <b>"+claimForm.getAdmissionDate()+"</b> of <b>"+ claimForm.getHospitalName() + ", "+claimForm.getHospitalAddress() +"</b> and shall send the document in original to<b> ";
      tobeFilled += "Acme Health Administrators" +"</b> once the situation improves." + "<br />";
      tobeFilled += "<br />" + "Also confirm that i have not made any claim with any other insurer or organisation for claimed reimbursement." + "<br />";
      tobeFilled += "<b>Acme Health Administrators" + "</b> reserves the right to ask for additional documents in case any discrepancy is found in the online submitted documents.";
      tobeFilled += " I also authorize <b>Acme Health Administrators</b> to contact the Hospital/Service provider directly to validate/verify the bills/medical documents.";
      tobeFilled += "<br />";
      tobeFilled += "Further, I agree to return/refund the claim amount back to the Insurer, if at a later date a material discrepancy is noticed between theoriginal claim documents versus the scan documents submitted by me.";
      tobeFilled += "<br />" + "<br />" + "<br />" + "<br />";
      tobeFilled += "Employee Signature";
      tobeFilled += "<br />" + "<br />";
      // Today's date in year-month-day form, using the device's default time zone and locale.
      String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

      tobeFilled += "Date: " + date;
      // Html.fromHtml turns the br tags into line breaks and the b tags into bold spans.
      undertakingText.setText(Html.fromHtml(tobeFilled));
      String header = "UNDERTAKING FOR CLAIMING REIMBURSEMENT OF " + claimForm.getPatientName();
      undertakingHeader.setText(header);

  }
  @Override
  public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
    callback.goToPrevStep();
    callback.getStepperLayout().hideProgress();
  }

  /**
   * Never calls the callback, so the stepper does not advance. The outcome is shown by
   * onRefreshSuccess or onRefreshError.
   */
  @Override
  public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
      progressDialog.show();
      sendClaimRequest();
  }

  @Override
  public void onStart() {
    super.onStart();
    fillUndertakingText();
  }

  @Override
  public void onError(VerificationError error) {

  }

  @Override
  public void onSelected() {

  }

  @Override
  public VerificationError verifyStep() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Submitting...");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_claim_form6,container,false);
    undertakingText = rootView.findViewById(R.id.udertakingtextview);
    undertakingHeader = rootView.findViewById(R.id.tv_undetaking_header);
    return rootView;
  }

  @Override
  public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

  }

  /**
   * Returns null instead of throwing on any failure, such as a bad URI, a missing file, or
   * openInputStream returning null, after which readAllBytes throws and this catch handles it.
   * try-with-resources closes the stream even when the read fails.
   */
  public String encodeFileToBase64(String fileUri){
    String encodedString = null;
    try {
      Uri fileUriParsed = Uri.parse(fileUri);
      final byte[] bytes;
      try (InputStream inputStream = getActivity().getContentResolver().openInputStream(fileUriParsed)) {
        bytes = readAllBytes(inputStream);
      }
      Log.d("data", "onActivityResult: bytes size="+bytes.length);
      Log.d("data", "onActivityResult: Base64string="+ Base64.encodeToString(bytes,Base64.DEFAULT));
      // Base64.DEFAULT wraps its output with line breaks, so the string is longer than the plain
      // encoding.
      encodedString = Base64.encodeToString(bytes,Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("error", "onActivityResult: "+e.toString());
    }
    return encodedString;
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1. For example, a 2500-byte file
   * takes reads of 1024, 1024 and 452 and gives a 2500-byte array. The whole file is held in
   * memory.
   */
  public byte[] readAllBytes(InputStream inputStream) throws IOException {
    final int bufLen = 1024;
    byte[] buf = new byte[bufLen];
    int readLen;
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    while ((readLen = inputStream.read(buf, 0, bufLen)) != -1)
      outputStream.write(buf, 0, readLen);

    return outputStream.toByteArray();
  }
  @Override
  public void onRefreshSuccess(JSONObject result) {
    progressDialog.dismiss();
    Gson gson = new Gson();
    try {
      // getJSONObject throws JSONException when the key is missing, so a reply with no error
      // object goes to the catch and continues to the success path. When the key is present, the
      // code and message are shown and the draft is kept.
      JSONObject error = result.getJSONObject("error");
      if (error != null) {
        String code = error.getString("code");
        String message = error.getString("message");
        // show alert
        AppUtils.showAlert(getActivity(), code + " : " + message);
        return;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove("claim_form_request");
    // apply writes to disk in the background, but the in-memory preferences lose the key at once.
    editor.apply();
    ClaimList claimList = gson.fromJson(result.toString(),ClaimList.class);
    // Takes the first claim in the reply. An empty claims list throws IndexOutOfBoundsException.
    ClaimEntry claimEntry = claimList.getClaims().get(0);

    AppUtils.showAlertAndExit(getActivity(),"Claim Number : "+claimEntry.getClaimNumber()+"\n"+claimEntry.getRemark());
  }

  @Override
  public void onRefreshError(VolleyError error) {
    progressDialog.dismiss();
    AppUtils.handleResponse(getActivity(), error);
  }
}

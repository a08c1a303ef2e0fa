/*
 * Runs the final step of the OPD claim form: it fills in the employee name from preferences and
 * today's date, takes a place, shows a checklist from the server, and submits the claim on
 * Complete. The claim request built by the earlier steps is read as JSON from shared preferences
 * under "opd_claim_form_request", given the place, name, checklist flags and each attached file's
 * contents as Base64, then sent through the ApiClient singleton. Two asynchronous replies come
 * back: onResponse builds the checklist, and the submission's reply reaches onRefreshSuccess or
 * onRefreshError, with success clearing the stored request.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter2.ChecklistAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiRefreshCallback;
import com.zenrerio.selfcare.callback.ApiResponseCallback;
import com.zenrerio.selfcare.model.dto.CheckListItem;
import com.zenrerio.selfcare.model.dto.CheckListResponse;
import com.zenrerio.selfcare.model.dto.UploadedFile;
import com.zenrerio.selfcare.claim.model.ClaimEntry;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.claim.model.ClaimList;
import com.zenrerio.selfcare.util.AppUtils;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpdSubmitFragment extends Fragment implements Step, BlockingStep, ApiResponseCallback, ChecklistAdapter.ChecklistItemListener, ApiRefreshCallback {
    public OpdSubmitFragment() {

    }

    private TextView noteText;

    private EditText otherDetailsEdit;
    private EditText employeeNameEdit, dateEdit, placeEdit;

    /**
     * Replaced by the parsed list when the checklist reply arrives; if Complete is pressed before
     * that, the list is empty and no checklist flags are set on the claim.
     */
    private ArrayList<CheckListItem> checklistItems = new ArrayList<>();
    private RecyclerView checklistRecyclerView;
    private ChecklistAdapter checklistAdapter;
    private ProgressDialog progressDialog;
    private TextInputLayout employeeNameLayout;
    private TextInputLayout otherDetailsLayout;
    private TextInputLayout dateLayout;
    private TextInputLayout placeLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        // Not cancellable, so the user can't dismiss it while files are being read and the claim
        // is in flight; the failure paths and the reply dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Submitting...");
    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_opd_form3, container, false);
        employeeNameEdit = rootView.findViewById(R.id.et_employeeName);
        dateEdit = rootView.findViewById(R.id.et_Date);
        noteText = rootView.findViewById(R.id.opdNote);
        placeEdit = rootView.findViewById(R.id.et_place);
        otherDetailsEdit = rootView.findViewById(R.id.et_other_checklist_details);
        checklistRecyclerView = rootView.findViewById(R.id.rv_checklist);
        otherDetailsLayout = rootView.findViewById(R.id.til_other_checklist_details);
        employeeNameLayout = rootView.findViewById(R.id.til_employeeName);
        dateLayout = rootView.findViewById(R.id.til_Date);
        placeLayout = rootView.findViewById(R.id.til_place);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        String noteUnformtted = getResources().getString(R.string.opdSubmitNote);
        SpannableString styledNote = new SpannableString(noteUnformtted);
        ForegroundColorSpan wordRed = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan wordBlue = new ForegroundColorSpan(Color.BLUE);

        // Colours the note by character index, blue for 1 to 18 and red for 22 to 44 (end
        // exclusive); a note string shorter than 45 characters makes setSpan throw an
        // IndexOutOfBoundsException.
        styledNote.setSpan(wordRed, 22, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledNote.setSpan(wordBlue, 1, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Runs on every resume, so the name and date are reset to their defaults and the checklist
        // is fetched again each time the step is shown.
        fillDefaults();
        loadChecklist();
        noteText.setText(styledNote);
    }


    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
      callback.goToPrevStep();
      callback.getStepperLayout().hideProgress();
    }


    /**
     * Left empty because this is the last step, which finishes through Complete.
     */
    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

        // Only the place is checked; the dialog is shown before the claim is prepared because the
        // files are read and encoded within this same call.
        if (validatePlace()) {
            progressDialog.show();
            prepareAndSubmitClaim();
        }
    }

    private boolean validatePlace() {
        boolean result = true;

        String place = placeEdit.getText().toString();
        // Only an empty string fails, so a place of spaces passes.
        if (place.isEmpty()) {
            result = false;
            placeLayout.setError("Place cannot be empty");
        }
        return result;
    }

    @Override
    public void onError(VerificationError error) {
    }

    @Override
    public VerificationError verifyStep() {
        return null;
    }


    /**
     * The checklist reply comes back to onResponse because this fragment is registered as the
     * listener first.
     */
    private void loadChecklist() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setClaimCheckListener(this);
        apiClient.fetchClaimCheckList("Opd");
    }

    private void fillDefaults() {
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        // Falls back to an empty name when "displayname" is not stored.
        String name = preferences.getString("displayname", "");
        employeeNameEdit.setText(name);


        Calendar c = Calendar.getInstance();
        // Formats as a two-digit day, the short month name in the device's default locale, and a
        // four-digit year, joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

        String todaysDate = df.format(c.getTime());

        dateEdit.setText(todaysDate);
    }

    private void prepareAndSubmitClaim() {

        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String claimFormRequest = preferences.getString("opd_claim_form_request", null);
        Gson gson = new Gson();
        ClaimForm claimForm = gson.fromJson(claimFormRequest, ClaimForm.class);
        // The request is gone once the server has taken the claim.
        if (claimForm == null) {
            progressDialog.dismiss();
            return;
        }
        claimForm.setLocation(placeEdit.getText().toString());
        claimForm.setEmployeeName(employeeNameEdit.getText().toString());
        // Flags are matched by label case-insensitively and set to 1 when checked and 0 otherwise;
        // labels not listed here don't change the claim.
        for (CheckListItem item : checklistItems) {
            int checked = item.isChecked() ? 1 : 0;
            if (item.getCheckList().equalsIgnoreCase("Bill / Payment Receipt")) claimForm.setBillPaymentReceipts(checked);
            if (item.getCheckList().equalsIgnoreCase("Doctor Prescription")) claimForm.setDoctorPrescription(checked);
            if (item.getCheckList().equalsIgnoreCase("Others")) claimForm.setOthers(checked);
        }
        // The claim is sent only when every attached file could be read.
        if (prepareDocuments(claimForm.getDocumentDetails())) {
            submitClaim(claimForm);
        }
    }

    /**
     * Returns false, with an alert naming the file, when a file can't be read.
     */
    private boolean prepareDocuments(List<UploadedFile> documents) {

        if (documents.size() >= 0) {

            for (UploadedFile uploadedFile : documents) {
                // Sizes are turned from bytes into whole kilobytes by integer division: 1536000
                // becomes 1500 and 1023 becomes 0.
                Long fileSize = uploadedFile.getFileSize()/1024;
                uploadedFile.setFileSize(fileSize);
                // read the file and set its content as base64
                String base64String = encodeFileToBase64(uploadedFile.getFileUri());
                uploadedFile.setFileData(base64String);
                // The null Base64 value is already stored on the file when this check runs.
                if (base64String == null) {
                    progressDialog.dismiss();
                    AppUtils.showAlert(getActivity(), "The file " + uploadedFile.getFileName() + " can't be read. Please attach it again.");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The submit listener is set before the request goes out so the reply reaches this fragment.
     */
    private void submitClaim(ClaimForm claimForm) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setEClaimSubmitListener(this);
        apiClient.submitEClaim(claimForm);
        Log.d("sendOpdClaimFormReques", claimForm.toString());
    }


    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.d("ClaimFormFragment3", "checklist response : " + jsonObject.toString());
        try {
            // getString throws when there is no "error" key, which is the path that builds the
            // checklist; any error value that is present ends with a toast.
            String error = jsonObject.getString("error");
            if (error != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            Gson gson = new Gson();
            CheckListResponse response = gson.fromJson(jsonObject.toString(), CheckListResponse.class);
            checklistItems = (ArrayList) response.getCheckListItems();
            for (CheckListItem item: checklistItems) {
                // Bill / Payment Receipt and Doctor Prescription are always ticked and locked, so
                // the claim always reports them as 1; every other item stays user-editable.
                if (item.getCheckList().equalsIgnoreCase("Bill / Payment Receipt") || item.getCheckList().equalsIgnoreCase("Doctor Prescription")) {
                    item.setChecked(true);
                    item.setEditable(false);
                } else {
                    item.setEditable(true);
                }
            }
            setupChecklistList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the checklist in a two-column grid; the adapter reports toggles to onItemChecked.
     */
    private void setupChecklistList() {
        checklistAdapter = new ChecklistAdapter(checklistItems, this);
        checklistRecyclerView.setAdapter(checklistAdapter);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        checklistRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Dismisses the progress dialog before AppUtils.handleResponse deals with the failed
     * submission.
     */
    @Override
    public void onRefreshError(VolleyError apiError) {
        progressDialog.dismiss();
        AppUtils.handleResponse(getActivity(), apiError);
    }

    /**
     * Unlike onRefreshError, this uses the exit variant of the AppUtils handler and does not
     * dismiss the progress dialog.
     */
    @Override
    public void onFailure(VolleyError apiError) {
        AppUtils.handleResponseAndExit(getActivity(), apiError);
    }

    @Override
    public void onItemChecked(int position, boolean isSelected, String itemText) {

        // Only the "others" item shows or hides the free-text field for extra details.
        if (itemText.equalsIgnoreCase("others")) {
            otherDetailsLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        // The position indexes checklistItems, the list the adapter was built with, so the tick is
        // kept for submission.
        checklistItems.get(position).setChecked(isSelected);
    }

    @Override
    public void onRefreshSuccess(JSONObject jsonObject) {
        progressDialog.dismiss();
        try {
            // getJSONObject throws when the key is missing or isn't an object, which is the
            // success path; an error object shows its code and message and leaves the stored
            // request in place.
            JSONObject error = jsonObject.getJSONObject("error");
            if (error != null) {
                String errorCode = error.getString("code");
                String errorDesc = error.getString("message");
                AppUtils.showAlert(getActivity(), errorCode + " : " + errorDesc);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting null removes the key, so a later Complete finds no request and returns at once
        // without sending anything.
        editor.putString("opd_claim_form_request", null);
        editor.commit();

        Gson gson = new Gson();
        ClaimList response = gson.fromJson(jsonObject.toString(), ClaimList.class);

        // Takes the first claim in the reply; an empty claims list would throw here.
        ClaimEntry entry = response.getClaims().get(0);
        String message = "Claim Number : " + entry.getClaimNumber() + "\n" + entry.getRemark();

        AppUtils.showAlertAndExit(getActivity(), message);
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte file is read as
     * 1024, 1024 and 452 bytes. The caller closes the stream.
     */
    public byte[] readBytes(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Opens the URI through the content resolver, closes the stream with try-with-resources and
     * encodes with Base64.DEFAULT, which adds line breaks; any exception yields null, which
     * prepareDocuments treats as an unreadable file.
     */
    public String encodeFileToBase64(String uriPath) {
        try {
            Uri uri = Uri.parse(uriPath);
            byte[] bytes;
            try (InputStream stream = getActivity().getContentResolver().openInputStream(
                    uri)) {
                bytes = readBytes(stream);
            }
            Log.d("data", "onActivityResult: bytes size=" + bytes.length);
            Log.d("data", "onActivityResult: Base64string=" + Base64.encodeToString(bytes, Base64.DEFAULT));
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
            return null;
        }
    }

    @Override
    public void onSelected() {
    }
}

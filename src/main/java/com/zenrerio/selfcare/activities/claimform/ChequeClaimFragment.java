/*
 * Collects the bank, cheque and declaration details for one step of a stepper-driven claim form
 * and merges them into the claim form stored as JSON in shared preferences. Text watchers clear
 * field errors as the user types, and a watcher added in onResume asks ApiClient for the bank name
 * once the IFSC field holds eleven characters, with the reply filling the bank name field. Cheque
 * leaves picked through the system file picker are listed in a RecyclerView and are appended after
 * the earlier documents when the form is saved. Tapping the document description field first loads
 * the document types for the stored claim type, and on later taps opens a selection dialog. Next
 * runs validateForm, then saveClaimForm, then advances the stepper.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter2.UploadedFileAdapter;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.dialogs.SelectableListDialog;
import com.zenrerio.selfcare.model.dto.BankListResponse;
import com.zenrerio.selfcare.model.dto.DocumentListResponse;
import com.zenrerio.selfcare.model.dto.UploadedFile;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiSubmitCallback;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, API, dialog and adapter listener, so every callback reads and writes the
 * same view and list fields set up in onCreateView.
 */
public class ChequeClaimFragment extends Fragment implements Step, BlockingStep, View.OnClickListener, ApiSubmitCallback, DocumentTypeDialog.DocumentTypeListener, UploadedFileAdapter.UploadedFileListener, SelectableListDialog.OnItemConfirmedListener {

    View rootView;

    private EditText documentDescription,placeInput,accountNoInput,ifscInput,bankNameInput,bankAddressInput,panNoInput,chequeNoInput;

    private com.zenrerio.selfcare.model.dto.DocumentRequirement selectedDocument;

    /**
     * Document types for the stored claim type; empty until onSubmitResponse parses a reply, and
     * onClick uses that emptiness to choose between fetching and showing the dialog.
     */
    private ArrayList<com.zenrerio.selfcare.model.dto.DocumentRequirement> documents = new ArrayList<>();
    private TextInputLayout accountNoLayout,ifscLayout,bankNameLayout,bankAddressLayout,panNoLayout,chequeNoLayout,placeLayout;
    private ProgressDialog progressDialog;
    /**
     * Scratch list that mergeAttachments rebuilds on every call; its contents are only meaningful
     * right after that call.
     */
    private ArrayList<UploadedFile> combinedAttachments = new ArrayList<>();
    /**
     * Cheque leaves picked in this step, shared with chequeAdapter so adding or removing here and
     * notifying the adapter updates the list on screen.
     */
    private ArrayList<UploadedFile> chequeAttachments = new ArrayList<>();
    private CheckBox declarationCheckBox;
    TextView declarationDate;
    private ConstraintLayout documentHeader,chequeHeader;

    private RecyclerView chequeList;

    private Button attachChequeButton;

    /**
     * Name of the preferences file that holds the claim form JSON under the key
     * claim_form_request.
     */
    private static final String PREFS_KEY = "vipulInsurance";
    /**
     * chequeType tags chequeAdapter and comes back in onFileDeleteClick, where only that tag
     * removes anything.
     */
    private String documentType = "type_document",chequeType = "type_cheque";
    private UploadedFileAdapter chequeAdapter;
    /**
     * Request code passed to the file picker; onActivityResult ignores results whose code differs
     * from this value.
     */
    private int requestCode = 1001;
    private ScrollView scrollView;

    /**
     * Builds the single progress dialog shown by the fetch methods and dismissed by the API
     * response handlers.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chequeAttachments.clear();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
    }

    /**
     * Inflates the layout, binds views and the cheque list, then attaches watchers that drop the
     * error on each field as soon as its text changes.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_claim_form4,container,false);
        declarationDate = rootView.findViewById(R.id.declarationdate);
        bindViews(rootView);
        initChequeList(rootView);

        accountNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(accountNoLayout);

            }
        });

        bankNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(bankNameLayout);

            }
        });

        bankAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(bankAddressLayout);

            }
        });

        ifscInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(ifscLayout);
            }
        });

        panNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(panNoLayout);
            }
        });

        chequeNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(chequeNoLayout);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds an IFSC lookup watcher alongside the error-clearing one from onCreateView; it runs
        // on every edit but fetches only at exactly eleven characters.
        ifscInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing the eleventh character triggers one fetch, while a twelfth
                // character or deleting back to ten does not.
                if (ifscInput.getText().toString().length() == 11){
                    fetchIfscDetails(ifscInput.getText().toString());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Returns true only when the declaration is ticked and place, account number, IFSC and bank
     * name are all non-empty; PAN, cheque number and bank address are not checked here.
     */
    private boolean validateForm(){
        if (!declarationCheckBox.isChecked()){
            Toast.makeText(getActivity(), "Please accept the decleration to proceed", Toast.LENGTH_SHORT).show();
        }else {
            String error = "Place is required.";
            // The message starts as the place error and is switched to a generic one once place
            // and account number pass, so the text tells which group failed.
            if (!placeInput.getText().toString().isEmpty() && !accountNoInput.getText().toString().isEmpty()){
                String ifsc = ifscInput.getText().toString();
                error = "Required.";
                if (!ifsc.isEmpty() && !bankNameInput.getText().toString().isEmpty()){
                    return true;
                }
            }
            // E.g. place "Pune" with an empty IFSC leaves error as "Required."; in every failing
            // case the message is shown on placeLayout.
            placeLayout.setError(error);
        }


        return false;
    }

    /**
     * Rebuilds the shared combinedAttachments list each call: earlier-step documents first, then
     * cheque attachments. Cheques of an earlier save are left out of the input, and a null or
     * empty input leaves only the cheques. The returned list is the field itself, so a later call
     * changes what an earlier caller holds.
     */
    private List<UploadedFile> mergeAttachments(List<UploadedFile> documentList){
        combinedAttachments.clear();
        if (documentList != null && documentList.size() > 0){
            for (UploadedFile file : documentList) {
                // For example, stored [ID proof, Cheque Leaf A] with chequeAttachments [Cheque
                // Leaf B] yields [ID proof, Cheque Leaf B].
                if (!"Cheque Leaf".equals(file.getDocumentType())) combinedAttachments.add(file);
            }
        }
        combinedAttachments.addAll(chequeAttachments);
        return combinedAttachments;
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    /**
     * Saving happens before goToNextStep so the stored form already holds this step's values when
     * the stepper moves on; on failed validation the callback is not touched and the step stays
     * put.
     */
    @Override
    public void onNextClicked(final StepperLayout.OnNextClickedCallback callback) {

        if (validateForm()){
            saveClaimForm();
            callback.goToNextStep();
            callback.getStepperLayout().hideProgress();
        }
    }

    /*
     * Will call this function when Document Description click
     * */
    private void fetchDocumentsForType() {
        // Reads the claim form saved under the same preferences file as PREFS_KEY to learn which
        // claim type to request documents for.
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String claimFormRequest = preferences.getString("claim_form_request",null);
        Gson gson = new Gson();
        ClaimForm claimForm = gson.fromJson(claimFormRequest, ClaimForm.class);

        // Without a claim type no request is sent and no progress dialog is shown, so documents
        // stays empty and the next tap tries again.
        if (claimForm.getTypeOfClaim() == null){
            Toast.makeText(getActivity(), "Type not found! Please select type on step 1", Toast.LENGTH_SHORT).show();
        }else {
            progressDialog.show();
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.setDocumentTypeListener(this);
            apiClient.fetchDocumentTypes(claimForm.getTypeOfClaim());
        }
    }

    /*
    * Will call to fetch bank name using IFSC
    * */
    private void fetchIfscDetails(String ifsc){
        // Registers this fragment as the listener before the call so the reply reaches
        // onSubmitResponse or onSubmitSuccess here, which dismiss the progress dialog.
        progressDialog.show();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setDocumentTypeListener(this);
        apiClient.fetchBankNameByIfsc(ifsc);
    }

    /**
     * Goes back without validating or saving, so values entered on this step are not written to
     * preferences.
     */
    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        callback.goToPrevStep();
        callback.getStepperLayout().hideProgress();
    }

    /**
     * Returning null tells the stepper library the step is valid; the real check runs in
     * onNextClicked.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {

    }

    /**
     * Disabling the error both hides the message and removes the space the layout reserves for it.
     */
    public void clearLayoutError(TextInputLayout layout) {
        layout.setErrorEnabled(false);
    }

    /**
     * Handles the document-type reply: a present error key aborts with a toast, otherwise the body
     * is parsed into documents for the selection dialog.
     */
    @Override
    public void onSubmitResponse(JSONObject jsonObject) {
        progressDialog.dismiss();
        Log.d("ClaimFormFragment3", "checklist response : " + jsonObject.toString());
        // getString throws JSONException when the key is absent, so a reply with no error field
        // falls through the catch to the parsing below.
        try {
            if (jsonObject.getString("error") != null){
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            // A parse failure is only printed, leaving documents unchanged, so onClick will fetch
            // again on the next tap.
            DocumentListResponse data = gson.fromJson(jsonObject.toString(),DocumentListResponse.class);
            documents = (ArrayList<com.zenrerio.selfcare.model.dto.DocumentRequirement>) data.getDocuments();
        } catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Handles the IFSC lookup reply: a present error key shows its text, otherwise the first bank
     * in the list supplies the bank name.
     */
    @Override
    public void onSubmitSuccess(JSONObject jsonObject) {
        progressDialog.dismiss();
        try {
            String error = jsonObject.getString("error");
            if (error != null){
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        Gson gson = new Gson();
        BankListResponse data = gson.fromJson(jsonObject.toString(),BankListResponse.class);
        // Only the first bank is read; an empty banks list makes get(0) throw, which nothing here
        // catches.
        com.zenrerio.selfcare.model.dto.Bank bank = data.getBanks().get(0);
        String bankName = bank.getBankName();
        // Setting the text fires the bankNameInput watcher, clearing any bank name error left by
        // validateForm.
        bankNameInput.setText(bankName);
        // An empty bank name in the reply is treated as an unknown IFSC code.
        if (bankNameInput.getText().toString().length() < 1){
            Toast.makeText(getActivity(), "Invalid IFSC", Toast.LENGTH_SHORT).show();
            // Clearing the field runs the IFSC watchers first: the length watcher sees 0
            // characters and does not refetch, and the error-clearing watcher runs before
            // setError, so the new error stays visible.
            ifscInput.setText("");
            ifscLayout.setError("Invalid Ifsc Code");
        }
    }

    @Override
    public void onSubmitError(VolleyError apiError) {
        AppUtils.handleResponseAndExit(getActivity(),apiError);
    }

    /**
     * Dismisses the progress dialog before handing the error to AppUtils.handleResponseAndExit.
     */
    @Override
    public void onNetworkError(VolleyError apiError) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(),apiError);
    }

    /**
     * Looks up every input and its TextInputLayout from the inflated layout; these must be bound
     * before onCreateView attaches its watchers.
     */
    private void bindViews(View view) {
        placeInput = view.findViewById(R.id.et_place);
        accountNoInput = view.findViewById(R.id.et_accountNo);
        bankAddressInput = view.findViewById(R.id.et_bankAddress);
        bankNameInput = view.findViewById(R.id.et_bankName);
        chequeNoInput = view.findViewById(R.id.et_chequeNo);
        ifscInput = view.findViewById(R.id.et_ifscCode);
        panNoInput = view.findViewById(R.id.et_panNo);

        accountNoLayout = view.findViewById(R.id.til_accountNo);
        bankAddressLayout = view.findViewById(R.id.til_bankAddress);
        bankNameLayout = view.findViewById(R.id.til_bankName);
        chequeNoLayout = view.findViewById(R.id.til_chequeNo);
        ifscLayout = view.findViewById(R.id.til_ifscCode);
        panNoLayout = view.findViewById(R.id.til_panNo);
        placeInput = view.findViewById(R.id.et_place);
        placeLayout = view.findViewById(R.id.til_place);

        declarationCheckBox = view.findViewById(R.id.check_decleration);

        attachChequeButton = view.findViewById(R.id.btn_attach_cheque);
        // Both clickable views route to onClick, which tells them apart by view id.
        attachChequeButton.setOnClickListener(this);
        documentDescription = view.findViewById(R.id.et_document_description);
        documentDescription.setOnClickListener(this);
        documentHeader = view.findViewById(R.id.header_document_list);
        chequeHeader = view.findViewById(R.id.header_document_list_cheque);

        scrollView = view.findViewById(R.id.scroll_view_main);

        placeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearLayoutError(placeLayout);
            }
        });

    }

    /**
     * Opens the selection dialog over the current documents list; the index it reports back is an
     * index into that same list.
     */
    private void showDocumentDialog(SearchField searchField) {
        if (searchField.equals(SearchField.DocumentType)) {
            SelectableListDialog dialog = new SelectableListDialog();
            dialog.setOnItemConfirmedListener(this);

            List<String> dialogData = new ArrayList<>();
            for (int i = 0; i < documents.size(); i++) {
                dialogData.add(documents.get(i).getDocumentType());
            }

            dialog.setSearchField(searchField);
            dialog.setDocuments(documents);
            dialog.show(getFragmentManager(), "ok");
        }
    }

    /**
     * Stores the chosen requirement and shows its document type in the description field; the
     * index is only valid while documents has not been replaced by a newer fetch.
     */
    @Override
    public void onOptionSelected(int chosenItemIndex, SearchField searchField) {
        if (searchField.equals(SearchField.DocumentType)) {
            selectedDocument = documents.get(chosenItemIndex);
            documentDescription.setText(selectedDocument.getDocumentType());
        }
    }

    /**
     * Does the same as onOptionSelected for selections reported through the DocumentTypeDialog
     * listener.
     */
    @Override
    public void onDocumentTypeSelected(int chosenItemIndex, SearchField searchField) {
        if (searchField.equals(SearchField.DocumentType)) {
            selectedDocument = documents.get(chosenItemIndex);
            documentDescription.setText(selectedDocument.getDocumentType());
        }
    }

    /**
     * Removes the cheque at the adapter position and refreshes both the list and its header; other
     * types are left alone.
     */
    @Override
    public void onFileDeleteClick(int position, String type) {
        if (type.equalsIgnoreCase(chequeType)){
            chequeAttachments.remove(position);
            chequeAdapter.notifyDataSetChanged();
            updateChequeHeaderVisibility();
        }
    }

    /**
     * The adapter is handed the chequeAttachments field, and all later changes go through that
     * list plus notifyDataSetChanged.
     */
    private void initChequeList(View view) {
        chequeList = view.findViewById(R.id.rv_cancel_cheque_list);
        chequeAdapter = new UploadedFileAdapter(chequeAttachments, this, chequeType);
        chequeList.setAdapter(chequeAdapter);
        // Nested scrolling is turned off so the list scrolls with the surrounding ScrollView
        // instead of on its own.
        chequeList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        chequeList.setLayoutManager(layoutManager);
    }

    /**
     * Attach-cheque goes through the storage permission check; the description field fetches
     * document types on first use and opens the dialog once they are loaded.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_attach_cheque:
                checkStoragePermission(requestCode);
                break;
            case R.id.et_document_description:
                // The fetch does not open the dialog when it completes, so the user taps once more
                // to see the list.
                if (documents.size() <= 0){
                    fetchDocumentsForType();
                }else {
                    showDocumentDialog(SearchField.DocumentType);
                }
                break;
        }
    }

    /**
     * When read permission is missing it is requested with code 2000 and the picker is not opened
     * on this tap; with permission already granted the picker opens at once.
     */
    private void checkStoragePermission(int requestCode) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
        } else {
            openFilePicker(requestCode);
        }
    }

    /**
     * Asks for any openable document or image limited to the listed MIME types.
     */
    private void openFilePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",//.docx
                "application/msword",//.doc
                "application/pdf",//.pdf
                "image/jpg", "image/png", "image/jpeg"//jpg,png,jpeg
        });
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Starts the picker only if some app can handle the intent; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Turns a picked file into a Cheque Leaf entry using the name and size reported by its content
     * provider.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {

                Uri uri = resultData.getData();

                Cursor returnCursor = null;
                try {
                    ContentResolver cr = getActivity().getContentResolver();
                    cr.getType(uri);
                    returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                    /*
                     * Get the column indexes of the data in the Cursor,
                     *     * move to the first row in the Cursor, get the data,
                     *     * and display it.
                     * */
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    // Name and size are read from the first row; a null cursor or missing column
                    // throws and lands in the catch, so no entry is added.
                    returnCursor.moveToFirst();
                    String name = returnCursor.getString(nameIndex);
                    Log.d("data", "name : " + returnCursor.getString(nameIndex));

                    Log.d("data", "size : " + Long.toString(returnCursor.getLong(sizeIndex)));
                    Long size = returnCursor.getLong(sizeIndex);

                    // The "Cheque Leaf" type must match the string mergeAttachments filters on, or
                    // stale cheques would survive a second save.
                    UploadedFile uploadedFile = new UploadedFile("Cheque Leaf", name, size, uri.toString());
                    chequeAttachments.add(uploadedFile);
                    chequeAdapter.notifyDataSetChanged();
                    updateChequeHeaderVisibility();


                }catch (Exception e){
                    // Failures are logged to Crashlytics with a step label and the exception
                    // recorded.
                    FirebaseCrashlytics firebaseCrashlytics =  FirebaseCrashlytics.getInstance();
                    firebaseCrashlytics.log("onActivityResult error ClaimForm Step 4 cheque");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the cursor whether reading succeeded or threw.
                    if (returnCursor != null) returnCursor.close();
                }
            }
        }
    }

    /**
     * Shows the cheque header only while at least one cheque is attached.
     */
    private void updateChequeHeaderVisibility() {
        if (chequeAttachments.size() > 0) {
            chequeHeader.setVisibility(View.VISIBLE);
        }
        else {
            chequeHeader.setVisibility(View.GONE);
        }
    }

   /**
    * Loads the stored claim form, replaces its attachments and bank details with this step's
    * values, and writes it back; fields set by other steps pass through the JSON round trip
    * untouched.
    */
   private void saveClaimForm(){
       SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
       String claimFormString = preferences.getString("claim_form_request",null);
       Gson gson = new Gson();
       ClaimForm claimForm = gson.fromJson(claimFormString,ClaimForm.class);

       // The stored list may already hold the cheques of a previous save; they are replaced.
       List<UploadedFile> documentList = claimForm.getDocumentDetails();
       // mergedList is the combinedAttachments field itself, so the form holds that list until it
       // is serialized below.
       List<UploadedFile> mergedList = mergeAttachments(documentList);
       claimForm.setDocumentDetails(mergedList);
       claimForm.setLocation(placeInput.getText().toString());

       claimForm.setAccountNo(accountNoInput.getText().toString());
       claimForm.setIfscCode(ifscInput.getText().toString());
       claimForm.setBankName(bankNameInput.getText().toString());
       claimForm.setBankAddress(bankAddressInput.getText().toString());
       claimForm.setPanNo(panNoInput.getText().toString());
       claimForm.setChequeNo(chequeNoInput.getText().toString());

       String claimFormRequest = gson.toJson(claimForm);
       SharedPreferences.Editor editor = preferences.edit();
       editor.putString("claim_form_request",claimFormRequest);
       // commit writes synchronously, so the saved JSON is in place before onNextClicked calls
       // goToNextStep.
       editor.commit();
    }

    /**
     * Left empty because validateForm shows its own messages and verifyStep never reports an
     * error.
     */
    @Override
    public void onError(VerificationError error) {

    }
}

/*
 * Runs the documents step of a multi-step claim form. It loads a checklist and a list of required
 * document types for the claim type that an earlier step saved. It lets the user tick checklist
 * items, add or delete bills, and attach files picked from storage. On Next it checks that there
 * are bills and that every mandatory document type is present, then writes totals, checklist
 * flags, bills and documents back into the stored claim form JSON. Bills, attached documents and
 * checklist items live in static lists that the adapters share by reference. Network replies
 * dismiss the progress dialog and rebuild the affected adapters, while picked files come back
 * through onActivityResult, tagged with the document type chosen just before the picker opened.
 */
package com.zenrerio.selfcare.activities.claimform;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.ClaimSubmissionPreviewDocumentsActivity;
import com.zenrerio.selfcare.adapter2.BillAdapter;
import com.zenrerio.selfcare.adapter2.ChecklistAdapter;
import com.zenrerio.selfcare.adapter2.DocumentTypeAdapter;
import com.zenrerio.selfcare.adapter2.UploadedFileAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiResponseCallback;
import com.zenrerio.selfcare.callback.ApiSubmitCallback;
import com.zenrerio.selfcare.dialogs.AddBillDialog;
import com.zenrerio.selfcare.dialogs.SelectableListDialog;
import com.zenrerio.selfcare.model.dto.Bill;
import com.zenrerio.selfcare.model.dto.CheckListItem;
import com.zenrerio.selfcare.model.dto.CheckListResponse;
import com.zenrerio.selfcare.model.dto.DocumentListResponse;
import com.zenrerio.selfcare.model.dto.DocumentRequirement;
import com.zenrerio.selfcare.model.dto.UploadedFile;
import com.zenrerio.selfcare.claim.model.ClaimForm;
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
 * Acts as a blocking stepper step, so moving forward goes through onNextClicked. It also listens
 * to its own adapters, dialogs and the API client, so most interaction arrives as callbacks on
 * this one object.
 */
public class ClaimFormDocumentsFragment extends Fragment implements Step, BlockingStep, ChecklistAdapter.ChecklistItemListener, View.OnClickListener, AddBillDialog.OnBillAddedListener, BillAdapter.BillDeleteListener, ApiResponseCallback, UploadedFileAdapter.UploadedFileListener, ApiSubmitCallback, SelectableListDialog.OnItemConfirmedListener, DocumentTypeAdapter.DocumentTypeListener {
    View rootView;
    /**
     * Static, like mainAdapter, so every instance of this fragment shares the document-type list
     * view and its adapter; it is set in setupChecklistView.
     */
    static RecyclerView mainList;
    private RecyclerView checklistRecycler;
    /**
     * onResponse replaces this list wholesale with the parsed one, so an adapter built earlier
     * keeps the old list until setupDocumentGrid runs again.
     */
    private static ArrayList<CheckListItem> checklistItems = new ArrayList<>();

    private ChecklistAdapter checklistAdapter;

    private Button browseButton;
    private Button attachButton;
    /**
     * Request code for the file picker; onActivityResult only handles results that carry this
     * value.
     */
    private int requestCode = 1000;
    private TextInputLayout otherDetailsLayout;
    private EditText otherDetailsInput;
    private EditText documentDescriptionInput;
    private TextInputLayout documentDescriptionLayout;

    private RecyclerView billsRecycler;
    private BillAdapter billsAdapter;
    private TextView addBillsText;
    /**
     * The static bill and document lists outlive a fragment instance and are handed by reference
     * to several adapters. They are therefore changed in place and cleared in onCreate rather than
     * reassigned.
     */
    private static ArrayList<Bill> billList = new ArrayList<>();
    private static ArrayList<UploadedFile> documentList = new ArrayList<>();
    private RecyclerView documentsRecycler;
    private ProgressDialog progressDialog;
    /**
     * Document types for the claim type. onSubmitResponse replaces this list, and while it is
     * empty refreshChecklist fetches again instead of building the adapter.
     */
    private ArrayList<DocumentRequirement> requiredDocuments = new ArrayList<>();
    private ArrayList<UploadedFile> pendingDocuments = new ArrayList<>();
    private ConstraintLayout documentListHeader;
    private UploadedFileAdapter documentAdapter;
    /**
     * Tag passed to UploadedFileAdapter; onFileDeleteClick only removes a file when the adapter
     * reports this same tag.
     */
    private String documentTypeKey = "type_document";
    private DocumentRequirement selectedRequirement;
    private ConstraintLayout billsHeader;
    public static DocumentTypeAdapter mainAdapter;

    @Override
    public void onSubmitSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onSubmitError(VolleyError apiError) {

    }

    /**
     * Runs every check instead of stopping at the first failure, so several toasts can show at
     * once. Example: with no bills and only one of two mandatory types attached, it shows the bill
     * toast and one attach toast, then returns false.
     */
    private boolean isFormValid() {
        boolean result = true;
        if (billList.size() <= 0) {
            Toast.makeText(getActivity(), "Please fill bill details", Toast.LENGTH_SHORT).show();
            result = false;
        }
        if (documentList.size() <= 0) {
            Toast.makeText(getActivity(), "Please fill mandatory document details", Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            if (documentList.size() >= 0) {
                // A mandatory type counts as present when any attached file has that type,
                // compared ignoring case.
                for (DocumentRequirement documentRequirement : requiredDocuments) {
                    if (documentRequirement.isMandatory() && !containsDocument(documentList, documentRequirement.getDocumentType())) {
                        Toast.makeText(getActivity(), "Please attach " + documentRequirement.getDocumentType(), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    private void fetchInsuranceChecklist() {
        // Precondition: an earlier step must have stored the claim form JSON under
        // claim_form_request, because the type of claim is read from it.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString("claim_form_request", null);
        ClaimForm form = new Gson().fromJson(jsonString, ClaimForm.class);
        if (form.getTypeOfClaim() != null) {
            progressDialog.show();
            ApiClient apiClient = ApiClient.getInstance();
            // onResponse receives this reply, parses it as a checklist and rebuilds the grid.
            apiClient.setClaimCheckListener(this);
            apiClient.fetchClaimCheckList(form.getTypeOfClaim());
        } else {
            Toast.makeText(getActivity(), "Type not found! Please select type on step 1", Toast.LENGTH_SHORT).show();
        }
    }

    private List<UploadedFile> getDocumentList() {
        // Returns the shared list itself, not a copy.
        return documentList;
    }

    /**
     * Uses the same stored-form lookup as fetchInsuranceChecklist but asks for the claim type's
     * document types, which onSubmitResponse parses. It is called from onCreateView, onResume,
     * refreshChecklist and the Document Type field, so it can be requested several times.
     */
    private void fetchDocumentChecklist() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString("claim_form_request", null);
        ClaimForm form = new Gson().fromJson(jsonString, ClaimForm.class);
        if (form.getTypeOfClaim() != null) {
            progressDialog.show();
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.setDocumentTypeListener(this);
            apiClient.fetchDocumentTypes(form.getTypeOfClaim());
        } else {
            Toast.makeText(getActivity(), "Type not found! Please select type on step 1", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 1 when a checklist item whose label equals inputKey (ignoring case) is checked,
     * otherwise 0. With duplicate labels the last match wins, and no match gives 0.
     */
    private Integer getDocumentCheckedValue(String inputKey) {
        int result = 0;
        for (CheckListItem checkListItem : checklistItems) {
            if (checkListItem.getCheckList().equalsIgnoreCase(inputKey)) {
                result = checkListItem.isChecked() ? 1 : 0;
            }
        }
        return result;
    }

    /**
     * Sums every bill's amount: for bills of 500 and 250 it returns 750, and with no bills it
     * returns 0.
     */
    private Integer getTotalBillAmount() {
        Integer totalValue = 0;
        for (Bill bill : billList)
            totalValue += bill.getBillAmount();
        return totalValue;
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // When validation fails the callback is never called, so the stepper stays on this step;
        // only a valid form is saved before moving on.
        if (isFormValid()) {
            saveClaimFormRequest();
            callback.goToNextStep();
            callback.getStepperLayout().hideProgress();
        }
    }

    /**
     * The picker opens only if read permission is already granted. Otherwise this call only makes
     * the permission request, with request code 2000, and no picker opens from it.
     */
    private void requestStoragePermission(int requestCode) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    2000);
        } else {
            openFilePicker(requestCode);
        }
    }

    /**
     * Read-modify-write of the stored claim form: fields set by earlier steps survive, and this
     * step's values overwrite their own fields. commit writes synchronously, so a later step
     * reading the preferences sees the update.
     */
    private void saveClaimFormRequest() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String jsonString = sharedPreferences.getString("claim_form_request", null);
        Gson gson = new Gson();
        ClaimForm claimForm = gson.fromJson(jsonString, ClaimForm.class);
        claimForm.setClaimAmount(getTotalBillAmount());
        claimForm.setCopyOfIdProof(getDocumentCheckedValue("Copy Of Id Proof"));
        // Either spelling of the receipts label counts. If the singular label is checked the flag
        // is 1; otherwise the plural label's value is used, so an unchecked or absent singular
        // with a checked plural still gives 1.
        claimForm.setBillPaymentReceipts(getDocumentCheckedValue("Bill/Payment Receipt") != 1 ? getDocumentCheckedValue("Bill/Payment Receipts") : 1);
        claimForm.setInvestigationReports(getDocumentCheckedValue("Investigation Reports"));
        claimForm.setDischargeSummary(getDocumentCheckedValue("Discharge Summary"));
        claimForm.setDoctorPrescription(getDocumentCheckedValue("Doctor Prescriptions"));
        claimForm.setDiagnosticReport(getDocumentCheckedValue("Diagnostic Reports"));
        claimForm.setHospitalRegistrationCertificate(getDocumentCheckedValue("Hospital Registration Certificate"));
        claimForm.setImplantStickerInvoice(getDocumentCheckedValue("Implant Sticker Invoice"));
        claimForm.setMlcFirCopy(getDocumentCheckedValue("MLCFIR Copy"));
        claimForm.setOthers(getDocumentCheckedValue("Others"));
        claimForm.setBillDetails(billList);
        claimForm.setDocumentDetails(getDocumentList());

        jsonString = gson.toJson(claimForm);
        editor.putString("claim_form_request", jsonString);

        editor.commit();
    }

    private void setupChecklistView(View rootView) {
        mainList = rootView.findViewById(R.id.main);
        // A new adapter is built on each call because onSubmitResponse replaces requiredDocuments
        // with a fresh list; callers attach it to mainList afterwards.
        mainAdapter = new DocumentTypeAdapter(requiredDocuments, getActivity(), this, documentList, billList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mainList.setLayoutManager(manager);
    }

    private void bindDocumentViews(View rootView) {
        documentDescriptionInput = rootView.findViewById(R.id.et_document_description);
        // onClick handles taps on the description field by loading or showing the document-type
        // list.
        documentDescriptionInput.setOnClickListener(this);
        documentDescriptionLayout = rootView.findViewById(R.id.til_document_description);
        browseButton = rootView.findViewById(R.id.btn_browse);
        browseButton.setOnClickListener(this);
        attachButton = rootView.findViewById(R.id.btn_attach);
        attachButton.setOnClickListener(this);
        otherDetailsInput = rootView.findViewById(R.id.et_other_checklist_details);
        otherDetailsLayout = rootView.findViewById(R.id.til_other_checklist_details);
        billsHeader = rootView.findViewById(R.id.header_detail_bills);
        addBillsText = rootView.findViewById(R.id.tv_add_bills);
        addBillsText.setOnClickListener(this);
        documentListHeader = rootView.findViewById(R.id.header_document_list);
    }

    private void setupBillsList(View rootView) {
        billsRecycler = rootView.findViewById(R.id.rv_detailofbills);
        billsAdapter = new BillAdapter(billList, this);
        billsRecycler.setAdapter(billsAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        billsRecycler.setLayoutManager(manager);
    }

    private void setupDocumentGrid() {
        // Uses whatever list checklistItems holds at that moment, in two columns. onResponse calls
        // this again after replacing the list, so the grid then shows the new items.
        checklistAdapter = new ChecklistAdapter(checklistItems, this);
        checklistRecycler.setAdapter(checklistAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        checklistRecycler.setLayoutManager(manager);
    }

    private void setupDocumentList(View rootView) {
        documentsRecycler = rootView.findViewById(R.id.rv_document_list);
        // Shares documentList by reference, so adds and removes made elsewhere show here after a
        // notify.
        documentAdapter = new UploadedFileAdapter(documentList, this, documentTypeKey);
        documentsRecycler.setAdapter(documentAdapter);
        documentsRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        documentsRecycler.setLayoutManager(manager);
    }

    private void showAddDialog() {
        final AddBillDialog addFragment = new AddBillDialog();
        // Bills entered in the dialog arrive in onBillAdded.
        addFragment.setListener(this, "ok");
        addFragment.show(getFragmentManager(), "ok");
    }

    /**
     * Type given to the next picked file. onAttachDocumentClick or Browse sets it before the
     * picker opens, and onActivityResult reads it; being static, every instance shares it.
     */
    private static String documentType;

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // Going back saves nothing, but bills and documents stay in the static lists.
        callback.goToPrevStep();
        callback.getStepperLayout().hideProgress();
    }

    @Override
    public VerificationError verifyStep() {
        // Null means the step passes verification; the real checks run in onNextClicked.
        return null;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        Log.d("ClaimFormFragment3", "checklist response : " + response.toString());
        try {
            // getString throws JSONException when the key is absent, so a reply without an error
            // key falls through to parsing. A reply with any error key shows the toast and stops.
            if (response.getString("error") != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            CheckListResponse checkListResponse = gson.fromJson(response.toString(), CheckListResponse.class);
            // Gson builds List fields as ArrayList, so the cast holds; the parsed list then
            // replaces the shared field.
            checklistItems = (ArrayList<CheckListItem>) checkListResponse.getCheckListItems();
            for (CheckListItem item : checklistItems) {
                // The signed claim form is always checked and cannot be changed
                if (item.getCheckList().equalsIgnoreCase("Claim form duly signed")) {
                    item.setChecked(true);
                    item.setEditable(false);
                } else {
                    item.setEditable(true);
                }
            }
            // Rebuilds the grid adapter so that it holds the new list.
            setupDocumentGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkError(VolleyError error) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(), error);
    }

    @Override
    public void onDeleteClick(int position) {
        // Only the bills list view is refreshed here, and remove throws if the position is out of
        // range.
        billList.remove(position);
        billsAdapter.notifyDataSetChanged();
    }

    /**
     * With no document types yet it asks the server; otherwise it builds a fresh type adapter over
     * the current lists and shows it.
     */
    public void refreshChecklist() {
        if (requiredDocuments.size() <= 0) {
            fetchDocumentChecklist();
        } else {
            setupChecklistView(rootView);
            mainList.setAdapter(mainAdapter);
        }
    }

    public void onDocumentItemRemoved(int position) {
        // Removes the item from the shared list, then reattaches mainAdapter so every row rebinds
        // against the changed list.
        documentList.remove(position);

        mainAdapter.notifyDataSetChanged();
        mainList.setAdapter(mainAdapter);
    }

    public void onBillItemRemoved(int position) {
        billList.remove(position);
        mainAdapter.notifyDataSetChanged();
        mainList.setAdapter(mainAdapter);
    }

    /**
     * Matches type names ignoring case, and an empty list gives false. Example: a file of type
     * discharge summary matches a requirement named Discharge Summary.
     */
    boolean containsDocument(ArrayList<UploadedFile> files, String documentType) {
        for (UploadedFile file : files) {
            if (file.getDocumentType().equalsIgnoreCase(documentType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAddBillClick() {
        showAddDialog();
    }

    @Override
    public void onFileDeleteClick(int position, String type) {
        // Files are only removed for events tagged with this fragment's own document key; other
        // tags are ignored.
        if (type.equalsIgnoreCase(documentTypeKey)) {
            documentList.remove(position);
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreviewClick(int position, String type) {
        // Opens the preview with all bills and documents whatever row was tapped, so position and
        // type are not used. ArrayList is Serializable, so both lists go in as serializable
        // extras.
        Intent intent = new Intent(getActivity(), ClaimSubmissionPreviewDocumentsActivity.class);
        intent.putExtra("BillList", billList);
        intent.putExtra("documentList", documentList);
        startActivity(intent);
    }

    @Override
    public void onAttachDocumentClick(String type) {
        // Remembers the row's type before the picker opens, because the chosen file comes back
        // later through onActivityResult with no type of its own.
        documentType = type;
        requestStoragePermission(this.requestCode);

    }

    @Override
    public void onBillAdded(Bill bill) {
        // The bill goes into the shared list, which both the bill adapter and the type adapter
        // read.
        billList.add(bill);
        billsAdapter.notifyDataSetChanged();
        // The adapter is detached and reattached so that the whole list rebinds with the added
        // bill. It exists once the document types have arrived.
        if (mainAdapter != null) {
            mainList.setAdapter(null);
            mainAdapter.notifyDataSetChanged();
            mainList.setAdapter(mainAdapter);
        }
    }

    @Override
    public void onItemChecked(int position, boolean isChecked, String checkListItem) {
        Log.d("checklist change", position + " : " + isChecked);
        // The extra details field is shown only while the item labelled others is checked,
        // ignoring case.
        if (checkListItem.equalsIgnoreCase("others")) {
            otherDetailsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        // The position indexes checklistItems, the same list the grid adapter was built on.
        checklistItems.get(position).setChecked(isChecked);
    }

    @Override
    public void onError(VerificationError error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == this.requestCode) {
                Uri uri = data.getData();

                Cursor returnCursor = null;
                try {
                    getActivity().getContentResolver().getType(uri);
                    returnCursor =
                            getActivity().getContentResolver().query(uri, null, null, null, null);
                    // The display name and size come from the content provider through the
                    // OpenableColumns columns; the first row describes the picked item.
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    String name = returnCursor.getString(nameIndex);
                    Log.d("data", "name : " + returnCursor.getString(nameIndex));
                    Log.d("data", "size : " + Long.toString(returnCursor.getLong(sizeIndex)));
                    Long size = returnCursor.getLong(sizeIndex);
                    // The stored file keeps the uri as a string, together with the document type
                    // set before the picker opened.
                    UploadedFile file = new UploadedFile(documentType, name, size, uri.toString());
                    documentList.add(file);
                    documentAdapter.notifyDataSetChanged();
                    // mainAdapter is reattached so the type rows rebind with the new file.
                    mainList.setAdapter(null);
                    mainAdapter.notifyDataSetChanged();
                    mainList.setAdapter(mainAdapter);
                    documentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Failures are recorded in Crashlytics; a failure before documentList.add
                    // leaves the list unchanged.
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("onActivityResult error ClaimForm Step 4");
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on success and on failure alike.
                    if (returnCursor != null) returnCursor.close();
                }
            }
        }
    }

    private void openFilePicker(final int requestCode) {
        Intent intent = new Intent();
        // EXTRA_MIME_TYPES narrows the wildcard type to Word documents, PDF, and JPEG or PNG
        // images.
        intent.setType("*/*");
        String[] mimeTypes = {
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/msword",
                "application/pdf",
                "image/jpg",
                "image/png",
                "image/jpeg"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // If no app can handle the intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_browse:
                // A browsed file takes the type in the Document Type field, not the last row's.
                documentType = documentDescriptionInput.getText().toString();
                requestStoragePermission(this.requestCode);
                break;
            // Tapping the Document Type field loads the types if none are held; otherwise it
            // rebuilds and shows the type list, the same steps as refreshChecklist.
            case R.id.et_document_description:
                if (requiredDocuments.size() <= 0) {
                    fetchDocumentChecklist();
                } else {
                    setupChecklistView(rootView);
                    mainList.setAdapter(mainAdapter);
                }
                break;
            case R.id.tv_add_bills:
                showAddDialog();
                break;
        }
    }

    @Override
    public void onDocumentTypeSelected(int position, SearchField searchField) {
        // Only document-type selections are handled. The chosen requirement's name fills the field
        // that Browse later reads as the file's type.
        if (searchField.equals(SearchField.DocumentType)) {
            selectedRequirement = requiredDocuments.get(position);
            documentDescriptionInput.setText(selectedRequirement.getDocumentType());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the static lists would keep entries from a previous claim form opened in
        // this process.
        checklistItems.clear();
        documentList.clear();
        billList.clear();
        // Created here so that it exists before onCreateView starts the fetches that show it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_claim_form3, container, false);
        this.rootView = rootView;
        // Must be found before setupDocumentGrid, which sets its adapter and layout.
        checklistRecycler = rootView.findViewById(R.id.rv_checklist);
        // Both fetches run asynchronously. The grid is built now on the current, usually empty,
        // checklist and built again when the checklist reply arrives.
        fetchDocumentChecklist();
        setupDocumentGrid();
        fetchInsuranceChecklist();
        setupDocumentList(rootView);
        setupBillsList(rootView);
        bindDocumentViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The document types are fetched again on every resume, including right after the first
        // onCreateView.
        fetchDocumentChecklist();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * This handles the document-type response. refreshChecklist is called only once the types are
     * parsed; if parsing fails, requiredDocuments keeps its previous value.
     */
    @Override
    public void onSubmitResponse(JSONObject jsonObject) {

        progressDialog.dismiss();
        Log.d("ClaimFormFragment3", "checklist response : " + jsonObject.toString());
        try {
            // Same error-key check as in onResponse.
            if (jsonObject.getString("error") != null) {
                Toast.makeText(getActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            DocumentListResponse documentListResponse = gson.fromJson(jsonObject.toString(), DocumentListResponse.class);
            requiredDocuments = (ArrayList<DocumentRequirement>) documentListResponse.getDocuments();
            refreshChecklist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(VolleyError apiError) {
        progressDialog.dismiss();
        AppUtils.handleResponseAndExit(getActivity(), apiError);
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

}

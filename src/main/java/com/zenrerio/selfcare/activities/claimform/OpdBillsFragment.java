/*
 * Runs the bills-and-documents step of a stepper-based OPD claim form: the user adds bills through
 * a dialog and attaches files through the system picker, and the Next button writes both into the
 * claim request kept as JSON in shared preferences. Bills and attached files live in static lists
 * that the bill adapter, the uploaded-file adapter and the document type adapter all receive, so
 * each change is followed by a notify on the matching adapter. The required document types arrive
 * from an asynchronous ApiClient call, and validation on Next checks each mandatory type against
 * the attached files. Attaching runs in order: a type is recorded, storage permission is checked
 * and, if already held, the picker opens with request code 1000, and onActivityResult turns the
 * returned URI into an UploadedFile.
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.PreviewDocumentsactivity;
import com.zenrerio.selfcare.adapter2.BillAdapter;
import com.zenrerio.selfcare.adapter2.SimpleDocumentTypeAdapter;
import com.zenrerio.selfcare.adapter2.UploadedFileAdapter;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.callback.ApiSubmitCallback;
import com.zenrerio.selfcare.dialogs.AddBillDialog;
import com.zenrerio.selfcare.dialogs.SelectableListDialog;
import com.zenrerio.selfcare.model.dto.Bill;
import com.zenrerio.selfcare.model.dto.DocumentListResponse;
import com.zenrerio.selfcare.model.dto.DocumentRequirement;
import com.zenrerio.selfcare.model.dto.UploadedFile;
import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.util.SearchField;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpdBillsFragment extends Fragment implements Step, BlockingStep, AddBillDialog.OnBillAddedListener, View.OnClickListener, ApiSubmitCallback, SelectableListDialog.OnItemConfirmedListener, UploadedFileAdapter.UploadedFileListener, BillAdapter.BillDeleteListener, SimpleDocumentTypeAdapter.SimpleDocumentTypeListener {
    /**
     * Kept as a field because the document type list is built later, when the server reply
     * arrives, and needs this view to find its RecyclerView.
     */
    View rootView;
    static RecyclerView documentTypesRecyclerView;
    ClaimForm claimRequest = new ClaimForm();
    /**
     * Type given to the next file the picker returns; set by onAttachDocumentClick or by Browse
     * and read in onActivityResult. Being static, it is shared by every instance of the fragment.
     */
    private static String documentType;
    /**
     * Static bill list shared with the bill adapter, the document type adapter, the preview screen
     * and the saved claim; onCreate empties it so a new form doesn't inherit bills from an earlier
     * one.
     */
    private static ArrayList<Bill> bills = new ArrayList<>();
    /**
     * Static list of attached files, shared the same way as bills and also emptied in onCreate.
     */
    private static ArrayList<UploadedFile> documents = new ArrayList<>();
    private RecyclerView billDetailsRecyclerView;
    public static SimpleDocumentTypeAdapter documentTypesAdapter;
    private UploadedFileAdapter documentsAdapter;
    private BillAdapter billDetailsAdapter;
    private RecyclerView checklistRecyclerView;
    /**
     * Last type picked in the document type chooser; its name is copied into the description
     * field.
     */
    private DocumentRequirement selectedDocumentType;
    /**
     * Stays null until the document type reply is parsed; validateForm walks it to find mandatory
     * types.
     */
    private ArrayList<DocumentRequirement> documentTypes;
    private ProgressDialog progressDialog;
    private ConstraintLayout billDetailsLayout;
    private TextView addBillsText;
    private RecyclerView documentsRecyclerView;
    private EditText descriptionEdit;
    private Button browseButton,attachButton;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are static, so without clearing they would still hold the previous form's
        // bills and files.
        bills.clear();
        documents.clear();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
    }


    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_opd_form2, container, false);
        // The checklist is fetched before the views are bound. The document type list and its
        // adapter are only created once onSubmitResponse arrives, so until then any callback that
        // touches them will fail.
        loadChecklist();
        checklistRecyclerView = rootView.findViewById(R.id.rv_checklist);
        setupDocumentsList(rootView);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Clicks on the add-bills text, the description field and the Browse button all go to onClick,
     * which dispatches on the view id.
     */
    private void bindViews(View rootView) {
        billDetailsLayout = rootView.findViewById(R.id.header_detail_bills);
        addBillsText = rootView.findViewById(R.id.tv_add_bills);
        descriptionEdit = rootView.findViewById(R.id.et_document_description);
        browseButton = rootView.findViewById(R.id.btn_browse);
        attachButton = rootView.findViewById(R.id.btn_attach);
        addBillsText.setOnClickListener(this);
        descriptionEdit.setOnClickListener(this);
        browseButton.setOnClickListener(this);
        browseButton.setOnClickListener(this);
    }


    /**
     * The bill and uploaded-file adapters are given the static bills and documents lists; the
     * fragment changes those lists and then calls notifyDataSetChanged on the adapter.
     */
    private void setupDocumentsList(View rootView) {
        billDetailsRecyclerView = rootView.findViewById(R.id.rv_detailofbills);
        billDetailsAdapter = new BillAdapter(bills, this);
        billDetailsRecyclerView.setAdapter(billDetailsAdapter);

        RecyclerView.LayoutManager billDetailsLayoutManager = new LinearLayoutManager(getContext());

        billDetailsRecyclerView.setLayoutManager(billDetailsLayoutManager);

        documentsRecyclerView = rootView.findViewById(R.id.rv_document_list);
        // This tag comes back in onFileDeleteClick, which only removes a file when the tag
        // matches.
        documentsAdapter = new UploadedFileAdapter(documents, this, "TYPE_DOCUMENT_OPD");
        documentsRecyclerView.setAdapter(documentsAdapter);
        // Turning off nested scrolling keeps this list from scrolling on its own inside its
        // parent.
        documentsRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager documentsLayoutManager = new LinearLayoutManager(getContext());

        documentsRecyclerView.setLayoutManager(documentsLayoutManager);
    }


    /**
     * documentTypesAdapter is a static field set in setupDocumentTypesList. Calling this before
     * the document list response has arrived dereferences null.
     */
    public void removeDocument(int position) {
        documents.remove(position);
        documentTypesAdapter.notifyDataSetChanged();
        // Setting the adapter again makes the type list rebind all its rows.
        documentTypesRecyclerView.setAdapter(documentTypesAdapter);
    }

    /**
     * Removes by adapter position, then refreshes the document type list, whose adapter was also
     * given the bills list.
     */
    public void removeBill(int adapterPosition) {
        bills.remove(adapterPosition);
        documentTypesAdapter.notifyDataSetChanged();
        documentTypesRecyclerView.setAdapter(documentTypesAdapter);
    }


    @Override
    public void onNetworkError(VolleyError apiError) {
        // Shows the Volley error's string form as a short toast; the step stays as it is.
        Toast.makeText(getActivity(), apiError.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmitError(VolleyError apiError) {
        Toast.makeText(getActivity(), apiError.toString(), Toast.LENGTH_SHORT).show();
    }



    /**
     * Sends the full bills and documents lists to the preview screen whatever row was tapped; the
     * ArrayLists go through the Serializable overload of putExtra.
     */
    @Override
    public void onPreviewClick(int position,String type) {
        Intent intent = new Intent(getActivity(), PreviewDocumentsactivity.class);
        intent.putExtra("BillList",bills);
        intent.putExtra("documentList",documents);
        startActivity(intent);
    }

    @Override
    public void onAttachDocumentClick(String documentType) {
        // The type is stored before permission is checked, because onActivityResult runs only
        // after the picker returns and reads it from the field.
        this.documentType = documentType;
        requestStoragePermission();
    }


    /**
     * Matches types case-insensitively, so "Prescription" matches a file stored as "PRESCRIPTION";
     * an empty list gives false, and a file whose type is null throws a NullPointerException.
     */
    boolean hasDocumentOfType(ArrayList<UploadedFile> documents, String type) {
        boolean result = false;

        for (UploadedFile doc : documents) {
            if (doc.getDocumentType().equalsIgnoreCase(type)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Checks bills first and documents second. A missing bill shows a toast but the document
     * checks still run, so with no bills and no files two toasts appear and false is returned;
     * with no bills but every mandatory type attached, only the bill toast appears and the result
     * is still false.
     */
    private boolean validateForm() {

        boolean result = true;
        if (bills.size() > 0) {

        } else {
            Toast.makeText(getActivity(), "Please fill bill details", Toast.LENGTH_SHORT).show();
            result = false;
        }

        if (documents.size() > 0) {

            if (documents.size() >= 0) {

                // Stops at the first mandatory type with no matching file, so one missing type is
                // named per attempt, in the order the server listed them.
                for (DocumentRequirement request : documentTypes) {
                    if (request.isMandatory() && !hasDocumentOfType(documents, request.getDocumentType())) {
                        Toast.makeText(getActivity(), "Please attach " + request.getDocumentType(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else {

                return result;
            }

        } else {

            Toast.makeText(getActivity(), "Please fill mandatory document details", Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }


    /**
     * Called from the bill adapter's delete button; removes the bill and redraws the bill list.
     */
    @Override
    public void onDeleteClick(int position) {
        bills.remove(position);
        billDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the static list itself; saveClaimRequest stores it as the claim's document details.
     */
    private List<UploadedFile> getDocuments() {
        return documents;
    }

    /**
     * Registers this fragment as the ApiClient singleton's document type listener before
     * requesting the "Opd" types, so the reply is delivered here; clicking the description field
     * runs it again, which rebuilds the type list.
     */
    private void loadChecklist() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setDocumentTypeListener(this);
        apiClient.fetchDocumentTypes("Opd");
    }


    /**
     * Asks for read access with request code 2000 when it isn't held; the picker opens straight
     * away only when permission is already granted.
     */
    private void requestStoragePermission() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
        } else {
            openFilePicker();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Only the picker's request code 1000 with a successful result is handled; cancelled picks
        // and other requests are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            Uri uri = resultData.getData();

            // Perform operations on the document using its URI.

            Cursor returnCursor = null;
            try {
                // get a string describing the data type
                getActivity().getContentResolver().getType(uri);

                returnCursor =
                        getActivity().getContentResolver().query(uri, null, null, null, null);

                /*
                 * Get the column indexes of the data in the Cursor,
                 * move to the first row in the Cursor, get the data,
                 * and log it.
                 */
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                // The cursor starts before its first row, so it must be moved there before the
                // name and size columns are read.
                returnCursor.moveToFirst();

                String name = (returnCursor.getString(nameIndex));
                Log.d("data", "name : " + (returnCursor.getString(nameIndex)));
                Log.d("data", "size : " + Long.toString(returnCursor.getLong(sizeIndex)));

                Long fileSize = (returnCursor.getLong(sizeIndex));
                // documentType holds the type chosen in onAttachDocumentClick or by Browse. It is
                // stored as the file's document type, and hasDocumentOfType matches against it.
                UploadedFile newFile = new UploadedFile(documentType, name, fileSize, uri.toString());
                // Any failure before this point, such as a null cursor, lands in the catch block
                // and no file is added.
                documents.add(newFile);
                // Detaching and reattaching the adapter makes the type list rebind every row,
                // since its adapter also holds the documents list.
                documentTypesRecyclerView.setAdapter(null);
                documentTypesAdapter.notifyDataSetChanged();
                documentTypesRecyclerView.setAdapter(documentTypesAdapter);
                documentsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally so it is released whether or not reading
                // succeeded.
                if (returnCursor != null) returnCursor.close();
            }
        }
    }


    @Override
    public void onSubmitSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onError(VerificationError error) {
    }

    @Override
    public void onSelected() {
    }

    /**
     * Builds the type adapter from the parsed types, the activity and both static lists; the
     * caller, onSubmitResponse, attaches it to the RecyclerView.
     */
    private void setupDocumentTypesList(View rootView) {
        documentTypesRecyclerView = rootView.findViewById(R.id.main);
        documentTypesAdapter = new SimpleDocumentTypeAdapter(documentTypes, getActivity(), this, documents, bills);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        documentTypesRecyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onSubmitResponse(JSONObject jsonObject) {
        try {
            // getString throws when the key is missing, which is the path that goes on to parse
            // the list; any "error" value that is present ends the method with a toast.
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
            DocumentListResponse response = gson.fromJson(jsonObject.toString(), DocumentListResponse.class);
            // If parsing fails, documentTypes keeps its previous value (null on the first reply)
            // and the list is still built from it.
            documentTypes = (ArrayList) response.getDocuments();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setupDocumentTypesList(rootView);
        documentTypesRecyclerView.setAdapter(documentTypesAdapter);

    }

    /**
     * The step advances only when validateForm passes; otherwise the user stays here with the
     * toasts it showed.
     */
    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        if (validateForm()) {
            saveClaimRequest();
            callback.goToNextStep();
            callback.getStepperLayout().hideProgress();
        }
    }

    /**
     * Loads the claim JSON already stored under "opd_claim_form_request", adds the bill total, the
     * bills and the attached files, and writes it back. A missing entry makes Gson return null, so
     * the setClaimAmount call would throw.
     */
    private void saveClaimRequest() {
        SharedPreferences preferences = getActivity().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String existingRequest = preferences.getString("opd_claim_form_request", null);
        Gson gson = new Gson();
        ClaimForm claimForm = gson.fromJson(existingRequest, ClaimForm.class);
        claimForm.setClaimAmount(totalBillAmount());
        claimForm.setBillDetails(bills);
        claimForm.setDocumentDetails(getDocuments());
        // add updated request
        String updatedRequest = gson.toJson(claimForm);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("opd_claim_form_request", updatedRequest);
        // commit writes before returning, so the submit step that follows reads the updated
        // request.
        editor.commit();
    }

    /**
     * Sums every bill amount; bills of 250 and 1200 give 1450, and no bills give 0.
     */
    private Integer totalBillAmount() {

        Integer totalAmount = 0;

        for (Bill bill : bills) {
            totalAmount += bill.getBillAmount();
        }

        return totalAmount;
    }

    /**
     * Acts only for the DocumentType field; the chosen type's name goes into the description
     * field, which Browse later uses as the file's type.
     */
    @Override
    public void onDocumentTypeSelected(int position, SearchField searchField) {

        if (searchField.equals(SearchField.DocumentType)) {
            selectedDocumentType = documentTypes.get(position);
            descriptionEdit.setText(selectedDocumentType.getDocumentType());
        }
    }

    @Override
    public void onFileDeleteClick(int position, String type) {
        // Only files from the adapter tagged "TYPE_DOCUMENT_OPD" are removed; other tags are
        // ignored.
        if (type.equalsIgnoreCase("TYPE_DOCUMENT_OPD")) {
            documents.remove(position);
            documentsAdapter.notifyDataSetChanged();
            updateBillsVisibility();
        }
    }

    /**
     * The bill header is shown only while at least one bill exists.
     */
    private void updateBillsVisibility() {
        billDetailsLayout.setVisibility(bills.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Going back needs no validation, so the previous step opens at once.
     */
    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
       callback.goToPrevStep();
       callback.getStepperLayout().hideProgress();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    /**
     * Returns null so the stepper sees no verification error; the real check is done in
     * onNextClicked.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    private void openFilePicker() {
        String[] mimeTypes =
                {"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/msword",
                        "application/pdf",
                        "image/jpg",
                        "image/png",
                        "image/jpeg"};

        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE asks only for content that can be opened as a stream, which the later
        // query and Base64 read depend on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // When no app can handle the intent nothing is started and no feedback is shown.
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {


            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Opens the add-bill dialog with this fragment as its listener and "opd" as its form kind;
     * saved bills come back through onBillAdded.
     */
    private void showDocumentTypeDialog() {
        AddBillDialog dialog = new AddBillDialog();
        dialog.setListener(this, "opd");
        dialog.show(getFragmentManager(), "ok");
    }


    @Override
    public void onAddBillClick() {
        showDocumentTypeDialog();
    }


    /**
     * Adds the new bill, redraws the bill list and shows the bill header now that a bill exists.
     */
    @Override
    public void onBillAdded(Bill bill) {
        bills.add(bill);
        billDetailsAdapter.notifyDataSetChanged();
        updateBillsVisibility();

        // The document type list exists once the document types have arrived.
        if (documentTypesAdapter != null) {
            documentTypesRecyclerView.setAdapter(null);

            documentTypesAdapter.notifyDataSetChanged();
            documentTypesRecyclerView.setAdapter(documentTypesAdapter);
        }
    }

    @Override
    public void onClick(View view) {




        switch (view.getId()) {


            case R.id.tv_add_bills:
                showDocumentTypeDialog();
                break;

            case R.id.btn_browse:
                // A browsed file takes the type in the Document Type field, not the last row's.
                documentType = descriptionEdit.getText().toString();
                requestStoragePermission();
                break;

            // Tapping the description field fetches the document types again.
            case R.id.et_document_description:
                loadChecklist();
                break;
        }
    }
}

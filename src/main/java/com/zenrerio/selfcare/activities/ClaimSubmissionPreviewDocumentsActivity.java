/*
 * Shows two preview lists, bills and uploaded documents, both read from the launching intent, and
 * lets the user delete entries from either. Each delete removes the row by position from the
 * activity's list, passes that position to a ClaimFormDocumentsFragment instance, then redraws the
 * list.
 */
package com.zenrerio.selfcare.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.claimform.ClaimFormDocumentsFragment;
import com.zenrerio.selfcare.adapter2.BillAdapter;
import com.zenrerio.selfcare.adapter2.UploadedFileAdapter;
import com.zenrerio.selfcare.model.dto.Bill;
import com.zenrerio.selfcare.model.dto.UploadedFile;

import java.util.ArrayList;

public class ClaimSubmissionPreviewDocumentsActivity extends AppCompatActivity implements BillAdapter.BillDeleteListener, UploadedFileAdapter.UploadedFileListener {

    private RecyclerView billsRecyclerView;
    private RecyclerView documentsRecyclerView;
    private BillAdapter billAdapter;
    private UploadedFileAdapter documentAdapter;
    /**
     * These same list objects are handed to the adapters in onCreate, after the intent extras have
     * replaced them.
     */
    public ArrayList<Bill> bills = new ArrayList<>();
    public ArrayList<UploadedFile> documents = new ArrayList<>();
    /**
     * Type tag given to the document adapter and checked in onFileDeleteClick; deletes reporting
     * any other type are ignored.
     */
    private String documentType = "type_document";
   /**
    * Created with the activity rather than taken from the fragment manager, and told the index of
    * every removal.
    */
   ClaimFormDocumentsFragment documentStore =new ClaimFormDocumentsFragment();


    @Override
    public void onDeleteClick(int position) {
        // Removal shifts later rows down, so deleting position 1 of three bills moves the old
        // third bill to 1; the fragment gets the same index before the list is redrawn.
        bills.remove(position);
        documentStore.onBillItemRemoved(position);
        billAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileDeleteClick(int position, String type) {
        // The comparison ignores case, so a type differing only in letter case still deletes.
        if (type.equalsIgnoreCase(documentType)) {//document
            documents.remove(position);
            documentStore.onDocumentItemRemoved(position);
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_submission_preview_documents);

        // Replaces the empty default with the list sent under BillList.
        bills = (ArrayList<Bill>) getIntent().getSerializableExtra("BillList");

        // Without a documentList extra the empty default stays, so the document list shows no
        // rows.
        if (getIntent().getSerializableExtra("documentList") != null) {
            documents = (ArrayList<UploadedFile>) getIntent().getSerializableExtra("documentList");
        }
        billsRecyclerView = findViewById(R.id.rv_detailofbills);
        billAdapter = new BillAdapter(bills, this);
        billsRecyclerView.setAdapter(billAdapter);
        RecyclerView.LayoutManager billsLayoutManager = new LinearLayoutManager(ClaimSubmissionPreviewDocumentsActivity.this);
        billsRecyclerView.setLayoutManager(billsLayoutManager);

        documentsRecyclerView = findViewById(R.id.rv_document_list);
        documentAdapter = new UploadedFileAdapter(documents, this, documentType);
        documentsRecyclerView.setAdapter(documentAdapter);
        documentsRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager documentsLayoutManager = new LinearLayoutManager(ClaimSubmissionPreviewDocumentsActivity.this);
        documentsRecyclerView.setLayoutManager(documentsLayoutManager);

    }

}

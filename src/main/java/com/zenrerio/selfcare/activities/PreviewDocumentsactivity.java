/*
 * Shows the bills and uploaded documents handed over in the launching Intent as two vertical lists
 * and lets the user delete entries from either list. Each adapter reports delete clicks back
 * through the listener interfaces this activity implements. A deletion removes the entry by
 * position from this screen's list, forwards the same position to the matching removal method on
 * an OpdBillsFragment instance created here, and then refreshes the adapter.
 */
package com.zenrerio.selfcare.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.claimform.OpdBillsFragment;
import com.zenrerio.selfcare.adapter2.BillAdapter;
import com.zenrerio.selfcare.adapter2.UploadedFileAdapter;
import com.zenrerio.selfcare.model.dto.Bill;
import com.zenrerio.selfcare.model.dto.UploadedFile;

import java.util.ArrayList;

public class PreviewDocumentsactivity extends AppCompatActivity
        implements UploadedFileAdapter.UploadedFileListener, BillAdapter.BillDeleteListener {
    private RecyclerView billRecyclerView;
    public ArrayList<Bill> bills = new ArrayList<>();
    public ArrayList<UploadedFile> documents = new ArrayList<>();
    private BillAdapter billAdapter;
    private RecyclerView documentRecyclerView;
    private UploadedFileAdapter documentAdapter;
    /**
     * Created together with this activity; deletions are forwarded to its removeBill and
     * removeDocument by the same position used locally.
     */
    OpdBillsFragment removalHelper = new OpdBillsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_documentsactivity);

        // Bills come straight from the "BillList" extra, while documents keep their empty default
        // when the "documentList" extra is absent.
        bills= (ArrayList<Bill>) getIntent().getSerializableExtra("BillList");

        if (getIntent().getSerializableExtra("documentList") !=null){
            documents=(ArrayList<UploadedFile>) getIntent().getSerializableExtra("documentList");
        }

        billRecyclerView = findViewById(R.id.rv_detailofbills);
        // Initialize adapter with bills and listener
        billAdapter = new BillAdapter(bills, this);
        billAdapter.notifyDataSetChanged();
        billRecyclerView.setAdapter(billAdapter);

        // Set LayoutManager for RecyclerView
        LinearLayoutManager billlayoutManager = new LinearLayoutManager(this);
        billRecyclerView.setLayoutManager(billlayoutManager);

// Initialize RecyclerView for documents
        documentRecyclerView = findViewById(R.id.rv_document_list);
        // Initialize adapter for documents with listener
        documentAdapter = new UploadedFileAdapter(documents, this, "TYPE_DOCUMENT_OPD");
        // The "TYPE_DOCUMENT_OPD" tag given to the adapter is the value onFileDeleteClick checks
        // before it deletes anything.
        documentRecyclerView.setAdapter(documentAdapter);
        documentRecyclerView.setNestedScrollingEnabled(false);

        // Set LayoutManager for Document RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        documentRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onDeleteClick(int position) {
        // One index removes from both this list and the fragment's, so both must hold entries in
        // the same order for the index to name the same bill.
        bills.remove(position);
        removalHelper.removeBill(position);
        billAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileDeleteClick(int position, String type) {
        // Only deletions tagged TYPE_DOCUMENT_OPD are handled; any other type is ignored.
        if(type.equalsIgnoreCase("TYPE_DOCUMENT_OPD")){
            documents.remove(position);
            removalHelper.removeDocument(position);
            documentAdapter.notifyDataSetChanged();
        }
    }
}

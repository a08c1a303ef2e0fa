/*
 * Lists document types, one card per DocumentRequirement inflated from newdocumentsui, and shows
 * for each type whether it is required and how much has been added. Each bind sets the requirement
 * text from the row's type name and shows the add-bill button only on the bill-receipt row. It
 * then counts uploaded files of that type and sets the attached summary and the preview link. The
 * documents and bills lists belong to the caller, who changes them and notifies the adapter to
 * refresh the counts. Clicks go out through DocumentTypeListener as add-bill, attach by type, or
 * preview by position and type.
 */
package com.zenrerio.selfcare.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.dto.Bill;
import com.zenrerio.selfcare.model.dto.DocumentRequirement;
import com.zenrerio.selfcare.model.dto.UploadedFile;

import java.util.ArrayList;
import java.util.List;

public class DocumentTypeAdapter extends RecyclerView.Adapter<DocumentTypeAdapter.DocumentTypeViewHolder> {

    private List<DocumentRequirement> documentTypes = new ArrayList<>();
    DocumentTypeListener listener;
    /**
     * Uploaded files of every type in one list; each row counts only the entries whose type
     * matches its own, compared without regard to case.
     */
    private List<UploadedFile> documents = new ArrayList<>();
    /**
     * Bills added so far; only the bill-receipt row reads this list, both for its preview rule and
     * for its summary text.
     */
    private List<Bill> bills = new ArrayList<>();
    Context context;

    /**
     * All lists are kept by reference, not copied, so changes the caller makes show up after the
     * adapter is notified.
     */
    public DocumentTypeAdapter(List<DocumentRequirement> documentTypes, Context context
            , DocumentTypeListener listener, List<UploadedFile> documents, List<Bill> bills) {
        this.documentTypes = documentTypes;
        this.context = context;
        this.listener = listener;
        this.documents = documents;
        this.bills = bills;
    }


    @Override
    public int getItemCount() {
        return documentTypes.size();
    }

    @Override
    public void onBindViewHolder(DocumentTypeViewHolder holder, final int position) {
        final DocumentRequirement documentType = documentTypes.get(position);


        // The type name drives all the branching below and must be non-null, since
        // equalsIgnoreCase is called on it. The same text is the key sent back through the attach
        // and preview callbacks.
        holder.typeText.setText(documentType.getDocumentType().toString());
        // Compares the text form of isMandatory() with "true", so only a true value shows a
        // requirement line. The bill-receipt row asks for both bills and documents.
        if (String.valueOf(documentType.isMandatory()).equalsIgnoreCase("true")) {
            if (documentType.getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
                holder.mandatoryText.setText("Both Bills & Documents required");
            } else {
                holder.mandatoryText.setText("Documents required");
            }
        } else {
            // Clearing the text is needed because holders are reused, and one may still show the
            // line from an earlier mandatory row.
            holder.mandatoryText.setText("");
        }
        // Only the bill-receipt row shows the add-bill button. Other rows make it INVISIBLE, which
        // keeps its space in the layout, and also disable it so a hidden button cannot fire. Both
        // branches set all three properties, so a reused holder never keeps the other row's state.
        if (documentType.getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
            holder.addBillButton.setVisibility(View.VISIBLE);
            holder.addBillButton.setClickable(true);
            holder.addBillButton.setEnabled(true);
        } else {
            holder.addBillButton.setVisibility(View.INVISIBLE);
            holder.addBillButton.setClickable(false);
            holder.addBillButton.setEnabled(false);
        }
        // Each branch below counts uploaded files whose type equals this row's type, ignoring
        // case, and shows the preview link only when the count is non-zero. GONE removes the link
        // from the layout.
        if (documentType.getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
                    count++;
                }
            }
            // The bill row also counts bills. With 2 bills and 1 matching file, preview is visible
            // and the text reads "2 Bills Added,1 Document attached". With no bills and no
            // matching files, preview is GONE.
            if (bills.size() > 0 || count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }

            holder.attachedText.setText(String.valueOf(bills.size()) + " Bills Added," + String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Doctor Prescription")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Doctor Prescription")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Investigation Reports")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Investigation Reports")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Vipul Id Card")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Vipul Id Card")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Diagnostic Report")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Diagnostic Report")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Copy of Patient ID Proof")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Copy of Patient ID Proof")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Discharge Summary")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Discharge Summary")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Hospital Registration Certificate")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Hospital Registration Certificate")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Implant Sticker/Invoice")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Implant Sticker/Invoice")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("MLC/FIR copy")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("MLC/FIR copy")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else if (documentType.getDocumentType().equalsIgnoreCase("Others")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Others")) {
                    count++;
                }
            }
            if (count > 0) {
                holder.previewText.setVisibility(View.VISIBLE);
            } else {
                holder.previewText.setVisibility(View.GONE);
            }
            holder.attachedText.setText(String.valueOf(count) + " Document attached");
        } else {
            // A type none of the branches names shows no count and no preview, as a new card
            // does, rather than what a reused holder last showed.
            holder.attachedText.setText("");
            holder.previewText.setVisibility(View.GONE);
        }
        // The add-bill listener is attached on every row, but only the bill-receipt row's button
        // is enabled, so only that row can fire onAddBillClick.
        holder.addBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddBillClick();
                }
            }
        });
        // Attach reports only the row's type name, not its position.
        holder.attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttachDocumentClick(documentType.getDocumentType());
                }
            }
        });
        // Preview sends the position captured at bind time together with the type name.
        holder.previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreviewClick(position, documentType.getDocumentType());
                }
            }
        });
    }

    @Override
    public DocumentTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newdocumentsui, parent, false);
        return new DocumentTypeViewHolder(itemView);
    }

    /**
     * Caches the card's views once per inflated card. The preview control is a TextView, while
     * add-bill and attach are Buttons.
     */
    public class DocumentTypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText, mandatoryText, attachedText;
        Button addBillButton, attachButton;
        TextView previewText;

        public DocumentTypeViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tvnewDocumentType);
            mandatoryText = itemView.findViewById(R.id.tvnewmandatory);
            attachedText = itemView.findViewById(R.id.tvDocumentsAttached);
            addBillButton = itemView.findViewById(R.id.ButtonnewAddBill);
            attachButton = itemView.findViewById(R.id.ButtonnewAttachDocument);
            previewText = itemView.findViewById(R.id.ButtonnewPreview);
        }
    }

    /**
     * Callbacks implemented by the host; none of them receives the DocumentRequirement itself,
     * only a position and/or its type name.
     */
    public interface DocumentTypeListener {
        void onAddBillClick();

        void onPreviewClick(int index, String docType);

        void onAttachDocumentClick(String docType);
    }

}

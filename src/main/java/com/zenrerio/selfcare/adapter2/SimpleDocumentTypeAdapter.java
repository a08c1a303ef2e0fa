/*
 * Lists document types on newdocumentsui cards and shows whether each is required and how many
 * items are attached. It binds the same way as a fuller list, but counts attachments for only five
 * types: bill receipts plus four others. Each bind sets the requirement line, shows add-bill only
 * on the bill-receipt row, counts matching uploads, and sets the summary and the preview link. The
 * documents and bills lists are the caller's own, so the caller updates them and notifies the
 * adapter. Taps go out through SimpleDocumentTypeListener.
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

public class SimpleDocumentTypeAdapter extends RecyclerView.Adapter<SimpleDocumentTypeAdapter.SimpleDocumentTypeViewHolder> {

    private List<DocumentRequirement> documentTypes = new ArrayList<>();
    SimpleDocumentTypeListener listener;
    private List<UploadedFile> documents = new ArrayList<>();
    private List<Bill> bills = new ArrayList<>();
    Context context;

    /**
     * Keeps the three lists by reference, not copied; documentTypes must be non-null for
     * getItemCount.
     */
    public SimpleDocumentTypeAdapter(List<DocumentRequirement> documentTypes, Context context
            , SimpleDocumentTypeListener listener, List<UploadedFile> documents, List<Bill> bills) {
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
    public void onBindViewHolder(SimpleDocumentTypeViewHolder holder, final int position) {
        final DocumentRequirement documentType = documentTypes.get(position);


        // The type name must be non-null because every branch calls equalsIgnoreCase on it, and it
        // is also the key returned by the attach and preview callbacks.
        holder.typeText.setText(documentType.getDocumentType().toString());
        // Only a text form of exactly "true", ignoring case, shows a requirement line. Any other
        // value clears it, which matters because reused holders may still carry an earlier row's
        // text.
        if (String.valueOf(documentType.isMandatory()).equalsIgnoreCase("true")) {
            if (documentType.getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
                holder.mandatoryText.setText("Both Bills & Documents required");
            } else {
                holder.mandatoryText.setText("Documents required");
            }
        } else {
            holder.mandatoryText.setText("");
        }
        // Hidden rows use INVISIBLE, keeping the button's space, and are also disabled. Each
        // branch sets all three properties, so a reused holder never keeps the other state.
        if (documentType.getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
            holder.addBillButton.setVisibility(View.VISIBLE);
            holder.addBillButton.setClickable(true);
            holder.addBillButton.setEnabled(true);
        } else {
            holder.addBillButton.setVisibility(View.INVISIBLE);
            holder.addBillButton.setClickable(false);
            holder.addBillButton.setEnabled(false);
        }
        // Counts uploads of the bill-receipt type and also considers the bills list. For example,
        // 0 bills and 2 matching files make preview visible and read "0 Bills Added,2 Document
        // attached".
        if (documentType.getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
            int count = 0;
            for (int index = 0; index < documents.size(); index++) {
                if (documents.get(index).getDocumentType().equalsIgnoreCase("Bill/Payment Receipts")) {
                    count++;
                }
            }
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
        } else {
            // Rows whose type is none of the five show no count and no preview, as a new card
            // does, rather than what a reused holder last showed.
            holder.attachedText.setText("");
            holder.previewText.setVisibility(View.GONE);
        }

        // The listeners below are attached for every row, but only the enabled bill-receipt
        // button can fire onAddBillClick.
        holder.addBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddBillClick();
                }
            }
        });
        // Attach passes just the row's type name to the host.
        holder.attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttachDocumentClick(documentType.getDocumentType());
                }
            }
        });
        // Preview passes the position captured at bind time along with the type name.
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
    public SimpleDocumentTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newdocumentsui, parent, false);
        return new SimpleDocumentTypeViewHolder(itemView);
    }

    /**
     * Holds the card's views, looked up once per inflated card; the preview control is a TextView,
     * not a Button.
     */
    public class SimpleDocumentTypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText, mandatoryText, attachedText;
        Button addBillButton, attachButton;
        TextView previewText;

        public SimpleDocumentTypeViewHolder(View itemView) {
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
     * Callbacks implemented by the host, which receive only a position and/or a type name, never
     * the DocumentRequirement.
     */
    public interface SimpleDocumentTypeListener {
        void onAddBillClick();

        void onPreviewClick(int index, String docType);

        void onAttachDocumentClick(String docType);
    }

}

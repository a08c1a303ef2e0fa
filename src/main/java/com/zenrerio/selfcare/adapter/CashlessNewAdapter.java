/*
 * Shows each cashless claim as an expandable card with a status stamp image, a collapsible panel
 * of payment details, a PDF icon and a documents button. The host passes a Context and a documents
 * callback to the constructor, then the claims through setItems. onBindViewHolder fills the card
 * from a ClaimDetails, maps the lower-cased cashless status to a stamp drawable, and resets the
 * card to collapsed before wiring the More/Less toggle. A tap on the PDF icon goes through
 * openClaimDocument, which either starts PdfViewActivity with the claim's identifiers or shows a
 * toast, depending on the status text.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.model.ClaimDetails;

import java.util.ArrayList;
import java.util.List;

public class CashlessNewAdapter extends RecyclerView.Adapter<CashlessNewAdapter.CashlessNewViewHolder> {

    /**
     * Empty until setItems is called. The adapter keeps the caller's list without copying it.
     */
    private List<ClaimDetails>  items=new ArrayList<>();
    private ViewListener viewListener;
    /**
     * Used for the R.string.rs text, for toasts and to start PdfViewActivity.
     */
    private Context context;
    /**
     * Receives the claim number when a card's documents button is tapped. If it is null, the tap
     * does nothing.
     */
    private DocumentsClickListener documentsListener;

    public CashlessNewAdapter(Context context, DocumentsClickListener documentsListener) {
        this.context = context;
        this.documentsListener= documentsListener;
    }

    /**
     * Caches every view of the card. The More button toggles the details panel and the divider
     * together.
     */
    public static class CashlessNewViewHolder extends RecyclerView.ViewHolder{

        private TextView claimNoText;
        private TextView policyNoText;
        private TextView admissionDateText;
        private TextView dischargeDateText;
        private Button moreButton;
        private ImageView moreIcon;
        private TextView moreText;
        private ImageView pdfIcon;
        private ImageView claimStatusIcon;
        private TextView claimStatusText;
        private ConstraintLayout moreDetailsLayout;
        private TextView treatmentTypeText;
        private TextView billAmountText;
        private TextView approveDateText;
        private TextView paymentDateText;
        private TextView claimReceivedDateText;
        private TextView claimAmountText;
        private TextView paymentRefText;
        private TextView copayDeductionText;
        private TextView excessDeductionText;
        private TextView otherDeductionText;
        private TextView deductionReasonText;
        private TextView hospitalText;
        private TextView patientNameText;
        private Button documentsButton;
        private View divider;


        public CashlessNewViewHolder(@NonNull View itemView) {
            super(itemView);
            claimNoText=itemView.findViewById(R.id.tv_claim_num);
            policyNoText=itemView.findViewById(R.id.tv_policy_num);
            admissionDateText=itemView.findViewById(R.id.tv_adm_date);
            dischargeDateText=itemView.findViewById(R.id.tv_discarge_date);
            moreText=itemView.findViewById(R.id.tv_more);
            moreButton=itemView.findViewById(R.id.v_more);
            moreIcon=itemView.findViewById(R.id.iv_more);
            pdfIcon=itemView.findViewById(R.id.iv_pdf);
            claimStatusIcon =itemView.findViewById(R.id.iv_claim_status);
            claimStatusText=itemView.findViewById(R.id.tv_claim_status);
            moreDetailsLayout=itemView.findViewById(R.id.cl_more_details);
            divider=itemView.findViewById(R.id.iv_line);
            treatmentTypeText=itemView.findViewById(R.id.tv_treatment_type);
            billAmountText=itemView.findViewById(R.id.tv_bill_amount);
            approveDateText=itemView.findViewById(R.id.tv_approve_date);
            paymentDateText=itemView.findViewById(R.id.tv_payment_date);
            claimReceivedDateText=itemView.findViewById(R.id.tv_claim_recv_date);
            claimAmountText=itemView.findViewById(R.id.tv_claim_amnt);
            paymentRefText=itemView.findViewById(R.id.tv_payment_ref);
            copayDeductionText=itemView.findViewById(R.id.tv_copay_deduc);
            excessDeductionText=itemView.findViewById(R.id.tv_excess_deduction);
            otherDeductionText=itemView.findViewById(R.id.tv_other_deductin);
            deductionReasonText=itemView.findViewById(R.id.tv_deduction_reason);
            hospitalText=itemView.findViewById(R.id.tv_hospital);
            patientNameText=itemView.findViewById(R.id.tv_paitent_name);
            documentsButton=itemView.findViewById(R.id.v_documents);
        }
    }

    @NonNull
    @Override
    public CashlessNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_cashless_new,parent,false);
        return new CashlessNewViewHolder(v);
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it after replacing the list.
     */
    public void setItems(List<ClaimDetails> items) {
        this.items = items;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Opens the PDF view only when the status contains rejected, query, settled or approved,
     * ignoring case. The status, claim number, order number, code number, transaction type and
     * approval date travel as string extras, together with a fixed ParentActivity value.
     */
    public void openClaimDocument(Context context,ClaimDetails claim){
        String cashlessStatus=String.valueOf(claim.getCashlessStatus());
        // The match is a substring test, so "cashless approved" or "cashless rejected" also opens
        // the PDF. A null status reads "null" and only gets the toast.
        if (cashlessStatus.toLowerCase().contains("rejected") ||
                cashlessStatus.toLowerCase().contains("query")||
                cashlessStatus.toLowerCase().contains("settled")||
                cashlessStatus.toLowerCase().contains("approved")){
            Intent intent = new Intent(this.context, PdfViewActivity.class);
            intent.putExtra("ParentActivity","CashlessClaimDetailsActivity");
            // The status is passed as read, not lower-cased, so "Settled" arrives as "Settled".
            intent.putExtra("CashlessStatus", cashlessStatus);
            intent.putExtra("ClaimNo",claim.getClaimNo());
            intent.putExtra("OrderNo",claim.getOrderNo());
            intent.putExtra("CodeNo",claim.getCodeNo());
            intent.putExtra("TransactionType",claim.getTransactionType());
            intent.putExtra("ApprovalDate",claim.getCashlessApprovalDateTime());
            this.context.startActivity(intent);
        }else {
            // Any other status gets a toast naming it instead of a PDF; e.g. "Pending" shows
            // "Cashless Status is Pending".
            Toast.makeText(this.context, "Cashless Status is " +cashlessStatus, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onBindViewHolder(@NonNull CashlessNewViewHolder holder, int position) {
        ClaimDetails claim=items.get(position);

        holder.claimNoText.setText(claim.getClaimNo());
        // The second line shows the cashless amount with the R.string.rs text and a space in
        // front.
        holder.policyNoText.setText(context.getResources().getString(R.string.rs)+" "+ claim.getCashlessAmount());
        holder.admissionDateText.setText(claim.getAdmissionDate());
        holder.dischargeDateText.setText(claim.getDischargeDate());
        holder.patientNameText.setText(claim.getPatientName());

        String claimStatus=claim.getCashlessStatus();

        // The text is hidden and the icon shown before the switch, so a recycled card does not
        // keep the previous claim's display mode.
        holder.claimStatusText.setVisibility(View.GONE);
        holder.claimStatusIcon.setVisibility(View.VISIBLE);

        if (claimStatus!=null){
            // Matching is exact after lower-casing, so "Approved" and "APPROVED" both get the
            // approved stamp, but "approved " with a trailing space falls to default. Two status
            // texts share the cashless approved stamp.
            switch (claimStatus.toLowerCase()){
                case "approved":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_approved);
                    break;
                case "cashless approved":
                case "cashless approved bill not received":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_cashless_approved);
                    break;
                case "settled":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_settled);
                    break;
                case "rejected":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_rejected);
                    break;
                case "cancelled":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_cancelled);
                    break;
                case "clinically approved":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_clinically_approved);
                    break;
                case "query":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_query);
                    break;
                case "cashless rejected":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_cashless_rejected);
                    break;
                case "closed":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_closed);
                    break;
                case "paid":
                    holder.claimStatusIcon.setImageResource(R.drawable.ic_stamp_paid);
                    break;

                default:
                    // An unknown status hides the stamp and shows the raw status text instead, in
                    // its original case.
                    holder.claimStatusIcon.setVisibility(View.GONE);
                    holder.claimStatusText.setVisibility(View.VISIBLE);
                    holder.claimStatusText.setText(claimStatus);
            }

        }

        // Appending "" turns a null received date into the text "null" instead of passing null to
        // setText.
        holder.claimReceivedDateText.setText( claim.getCashlessReceivedDateTime()+"");
        // The claim amount line shows the approved amount, and the bill amount line shows the
        // cashless amount, each with the R.string.rs prefix.
        holder.claimAmountText.setText(context.getResources().getString(R.string.rs)+" "+ claim.getApprovedAmount());
        holder.billAmountText.setText(context.getResources().getString(R.string.rs)+" "+ claim.getCashlessAmount());
        holder.treatmentTypeText.setText(claim.getTreatmentType());
        holder.hospitalText.setText(claim.getHospitalName());
        holder.approveDateText.setText(claim.getCashlessApprovalDateTime());
        holder.paymentDateText.setText(claim.getPaymentRequestDate());
        // The payment reference line is filled from the ID card number.
        holder.paymentRefText.setText(claim.getIdCardNumber());

        // The listener captures this claim; openClaimDocument decides from its status whether a
        // PDF opens.
        holder.pdfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClaimDocument(context, claim);
            }
        });

        // Each card opens collapsed, since a recycled holder may still show an earlier claim's
        // open details; More and Less then follow this card's own panel.
        holder.moreDetailsLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.moreText.setText("More");
        holder.moreIcon.setBackgroundResource(R.drawable.ic_icon_expand);
        // Toggles by reading the panel's current visibility, so the open or closed state lives
        // only in the views and is reset to collapsed whenever the card is rebound.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.moreDetailsLayout.getVisibility() == View.VISIBLE){
                    holder.moreDetailsLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.moreText.setText("More");
                    holder.moreIcon.setBackgroundResource(R.drawable.ic_icon_expand);

                }else {
                    holder.moreDetailsLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.moreText.setText("Less");
                    holder.moreIcon.setBackgroundResource(R.drawable.ic_less_arrow);

                }
            }
        });

        // Reports only the claim number, not a position, so the callback does not depend on list
        // order.
        holder.documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (documentsListener!=null){
                    documentsListener.onDocumentsClick(claim.getClaimNo());
                }
            }
        });
    }

    public interface ViewListener{

    }

    /**
     * Host callback for the documents button. It receives the claim number of the tapped card.
     */
    public interface DocumentsClickListener{
        void onDocumentsClick(String claimNo);
    }
}

/*
 * Shows a list of ClaimReceipt records as cards in a RecyclerView, one card per claim. The host
 * supplies the list through setClaims and a ClaimDocumentListener through the constructor.
 * onBindViewHolder fills each card's text fields, picks a status stamp and wires three click
 * handlers. The PDF icon goes through openClaimPdf, which starts PdfViewActivity only for some
 * statuses; the documents button hands the claim number to the listener; the More button expands
 * or collapses the card's extra details. The kept Context supplies string resources and starts the
 * PDF activity.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.model.ClaimReceipt;

import java.util.ArrayList;
import java.util.List;

public class ClaimAdapter
        extends RecyclerView.Adapter<ClaimAdapter.ClaimViewHolder> {
    /**
     * Kept for the adapter's lifetime: onBindViewHolder reads the R.string.rs currency prefix from
     * it, and the PDF click passes it to openClaimPdf as the context that starts the activity.
     */
    private Context context;
    /**
     * Looks up every view of card_view_claim_new once per inflated card, so binding only sets
     * text, images and listeners. The fields are private but the enclosing adapter can still read
     * them, because Java opens a nested class's private members to its outer class.
     */
    public static class ClaimViewHolder extends RecyclerView.ViewHolder {
        private TextView
                dischargeDate,
                patientName ,
                claimStatusText,
                admissionDate,
                claimNumber
                        ,policyNumber
                ,claimReceivedDate
                ,claimAmount
                ,paymentRef
                ,copayDeduction
                ,excessDeduction
                ,otherDeduction
                ,deductionReason
                ,treatmentType
                ,approveDate
                ,approvedAmount
                ,billAmount
                ,paymentDate
                ,hospital,
        moreText;
        private ImageView
                statusIcon,
                pdfIcon
                ,moreIcon;
        private Button
                moreButton
                ,documentsButton;
        private ConstraintLayout moreDetails;
        private View divider;

        public ClaimViewHolder(View itemView){
            super(itemView);
            claimNumber = itemView.findViewById(R.id.tv_claim_num);
            policyNumber = itemView.findViewById(R.id.tv_policy_num);
            admissionDate = itemView.findViewById(R.id.tv_adm_date);
            dischargeDate = itemView.findViewById(R.id.tv_discarge_date);
            moreText = itemView.findViewById(R.id.tv_more);
            moreButton = itemView.findViewById(R.id.v_more);
            moreIcon = itemView.findViewById(R.id.iv_more);
            pdfIcon = itemView.findViewById(R.id.iv_pdf);
            statusIcon = itemView.findViewById(R.id.iv_claim_status);
            claimStatusText  = itemView.findViewById(R.id.tv_claim_status);
            moreDetails = itemView.findViewById(R.id.cl_more_details);
            divider = itemView.findViewById(R.id.iv_line);
            treatmentType = itemView.findViewById(R.id.tv_treatment_type);
            billAmount = itemView.findViewById(R.id.tv_bill_amount);
            approveDate = itemView.findViewById(R.id.tv_approve_date);
            approvedAmount = itemView.findViewById(R.id.tv_aproved_amt);
            paymentDate= itemView.findViewById(R.id.tv_payment_date);
            claimReceivedDate = itemView.findViewById(R.id.tv_claim_recv_date);
            claimAmount = itemView.findViewById(R.id.tv_claim_amnt);
            paymentRef = itemView.findViewById(R.id.tv_payment_ref);
            copayDeduction = itemView.findViewById(R.id.tv_copay_deduc);
            excessDeduction= itemView.findViewById(R.id.tv_excess_deduction);
            otherDeduction = itemView.findViewById(R.id.tv_other_deductin);
            deductionReason= itemView.findViewById(R.id.tv_deduction_reason);
            hospital= itemView.findViewById(R.id.tv_hospital);
            patientName= itemView.findViewById(R.id.tv_paitent_name);
            documentsButton = itemView.findViewById(R.id.v_documents);
        }
    }

    /**
     * Receives documents-button clicks. It may be null, and then those clicks do nothing.
     */
    private ClaimDocumentListener documentListener;

    public interface ClaimSelectionListener {
    }

    public interface ClaimDocumentListener {
        void onDocumentsClick(String claimNo);
    }

    /**
     * Starts empty, so getItemCount returns 0 until setClaims is called.
     */
    private List<ClaimReceipt> claims = new ArrayList<>();
    private ClaimSelectionListener  selectionListener;

    public ClaimAdapter(Context context, ClaimDocumentListener documentListener) {
        this.context = context;
        this.documentListener = documentListener;
    }

    /**
     * Inflates a fresh card with attachToRoot false, because RecyclerView attaches item views
     * itself. The ViewHolder constructor then caches the card's views.
     */
    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_claim_new, parent, false);
        return new ClaimViewHolder(v);
    }

    /**
     * Keeps the given list itself rather than a copy and sends no change notification here. A null
     * list would make getItemCount throw NullPointerException.
     */
    public void setClaims(List<ClaimReceipt> claims) {
        this.claims = claims;
    }

    public void setSelectionListener(ClaimSelectionListener
                                             selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return claims.size();
    }

    /**
     * Only statuses containing "rejected", "query" or "settled" open the PDF; any other status
     * shows a toast and returns. A null status reads "null" and gets the toast.
     */
    public void openClaimPdf(Context context, ClaimReceipt claim)
    {
        String status = String.valueOf(claim.getClaimStatus());

        // The code, order and claim numbers are copied into the intent below. String.valueOf turns
        // a null order number into the text "null", while a null code or claim number goes in as a
        // null extra.
        String code = claim.getCodeNo();
        String order = String.valueOf(claim.getOrderNo());
        String claimNo = claim.getClaimNo();
        Intent i = null;

        // Matching is by substring on the lowercased status, so "Cashless Rejected" and "Query
        // Raised" both open the PDF. All three branches build the same intent, so their order does
        // not change the result.
        if (status.toLowerCase().contains("rejected"))
        {
            i  = new Intent(context, PdfViewActivity.class);

        }else if (status.toLowerCase().contains("query"))
        {
            i  = new Intent(context, PdfViewActivity.class);
        }else if (status.toLowerCase().contains("settled"))
        {
            i  = new Intent(context, PdfViewActivity.class);

        }else
            {
            String msg = "Claim Status is "+ status ;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Extras are keyed by these exact strings, so the receiving activity must read the same
        // names. The claim status sent is the String.valueOf form, so a null status arrives as
        // "null".
        i.putExtra("ParentActivity", "ClaimDetailsActivity");
        i.putExtra("claimStatus", status);
        i.putExtra("claimNo", claimNo);
        i.putExtra("codeNo", code);
        i.putExtra("orderNo", order);


        context.startActivity(i);
    }

    @Override
    public void onBindViewHolder(ClaimViewHolder holder, int position) {

        // claim is effectively final, so the click listeners below capture this position's receipt
        // instead of reading the list again when clicked.
        ClaimReceipt claim = claims.get(position);

        holder.claimNumber.setText(claim.getClaimNo());
        // The policy-number view gets the currency string, a space and the claim amount, the same
        // text as claimAmount below. For an amount of 5000 it reads the R.string.rs text followed
        // by " 5000".
        holder.policyNumber.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getClaimAmount());
        holder.admissionDate.setText(claim.getAdmissionDate());
        holder.dischargeDate.setText(claim.getDischargeDate());
        holder.patientName.setText(claim.getPatientName());

        final String claimStatus = claim.getClaimStatus();



        // Resets to the stamp icon with the text hidden, so a recycled card that last showed a
        // text status starts clean before the switch chooses.
        holder.claimStatusText.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        // A null status skips the switch and leaves the icon visible with whatever image it
        // already holds.
        if (claimStatus !=null) {
            // Each case must match the whole lowercased status. "Cashless Approved" and "cashless
            // approved bill not received" share one stamp. Any unlisted status, such as "pending",
            // hides the icon and shows the raw status text instead.
            switch (claimStatus.toLowerCase()) {
                case "cashless approved":
                case "cashless approved bill not received":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_cashless_approved);
                    break;
                case "clinically approved":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_clinically_approved);
                    break;
                case "cashless rejected":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_cashless_rejected);
                    break;
                case "rejected":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_rejected);
                    break;
                case "settled":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_settled);
                    break;
                case "paid":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_paid);
                    break;
                case "approved":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_approved);
                    break;
                case "query":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_query);
                    break;
                case "cancelled":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_cancelled);
                    break;
                case "closed":
                    holder.statusIcon.setImageResource(R.drawable.ic_stamp_closed);
                    break;
                default:
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.claimStatusText.setVisibility(View.VISIBLE);
                    holder.claimStatusText.setText(claimStatus);
            }
        }

        holder.claimReceivedDate.setText(claim.getClaimReceivedDate());
        // Each amount is built by string concatenation, so a null value shows as the currency
        // prefix followed by "null".
        holder.claimAmount.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getClaimAmount());
        holder.billAmount.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getBillAmount());
        holder.treatmentType.setText(claim.getTreatmentType());
        holder.hospital.setText(claim.getHospitalName());
        holder.approveDate.setText(claim.getClaimApprovalDate());
        holder.approvedAmount.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getApprovedAmount());
        holder.paymentDate.setText(claim.getPaymentDate());
        holder.paymentRef.setText(claim.getPaymentRefNo());
        holder.copayDeduction.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getCoPayDeduction());
        holder.excessDeduction.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getExcessDeduction());
        holder.otherDeduction.setText(context.getResources().getString(R.string.rs) +
                " "+ claim.getOtherDeductionAmount());
        // Appending "" turns a null reason into the text "null" instead of passing null to
        // setText.
        holder.deductionReason.setText(claim.getDeductionReason()+ "");

        // Each bind replaces the icon's listener, so a recycled card always opens the PDF for the
        // claim it was bound to last.
        holder.pdfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClaimPdf(context, claim);
            }

        });

        // Each card opens collapsed, since a recycled holder may still show an earlier claim's
        // open details; More and Less then follow this card's own panel.
        holder.moreDetails.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.moreText.setText("More");
        holder.moreIcon.setBackgroundResource(R.drawable.ic_icon_expand);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read from the panel's visibility rather than stored
                // anywhere. It lives only in the view and is reset by the collapse above on every
                // bind.
                boolean expanded = holder.moreDetails.getVisibility() == View.VISIBLE;
                if (expanded) {
                    holder.moreDetails.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.moreText.setText("More");
                    holder.moreIcon.setBackgroundResource(R.drawable.ic_icon_expand);

                } else {
                    holder.moreDetails.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.moreText.setText("Less");
                    holder.moreIcon.setBackgroundResource(R.drawable.ic_less_arrow);
                }
            }

        });


        // Only the claim number is passed back. The listener is checked for null at click time,
        // not at bind time.
        holder.documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (documentListener != null) {
                    documentListener.onDocumentsClick(claim.getClaimNo());
                }
            }
        });
    }
}

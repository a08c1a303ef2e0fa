/*
 * Binds PolicyRecord objects into cards built from card_view_claim_details, one record per card,
 * and hands the tapped record to a listener when a card's image button is pressed. The host
 * supplies the records with setItems and the callback with setListener. onBindViewHolder writes
 * PolicyRecord fields into nineteen text views, each prefixed with ": ", and wires the button to
 * the record at that position.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.PolicyRecord;

import java.util.ArrayList;
import java.util.List;

public class ClaimDetailsAdapter extends RecyclerView.Adapter<ClaimDetailsAdapter.ClaimDetailsViewHolder> {

    /**
     * Empty until setItems is called, so nothing shows before data arrives. The list is kept by
     * reference.
     */
    private List<PolicyRecord> items=new ArrayList<>();
    /**
     * Null until setListener is called. Button taps are ignored while it is null.
     */
    private ClaimClickListener listener;

    /**
     * Holds nineteen text views and one button, looked up once per inflated card.
     */
    public static class ClaimDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView claimNoText;
        private TextView idCardNoText;
        private TextView patientNameText;
        private TextView admissionDateText;
        private TextView dischargeDateText;
        private TextView claimReceivedDateText;
        private TextView claimAmountText;
        private TextView billAmountText;
        private TextView hospitalText;
        private TextView treatmentTypeText;
        private TextView approvedAmountText;
        private TextView approvedDateText;
        private TextView paymentDateText;
        private TextView paymentRefText;
        private TextView statusText;

        private ImageButton claimButton;
        private TextView copayDeductionText;
        private TextView excessDeductionText;
        private TextView otherDeductionText;
        private TextView deductionReasonText;

        public ClaimDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            claimNoText=itemView.findViewById(R.id.claimNoTextView);
            idCardNoText=itemView.findViewById(R.id.idCardNoTextView);
            patientNameText=itemView.findViewById(R.id.patientNameTextView);
            admissionDateText=itemView.findViewById(R.id.admissionDateTextView);
            dischargeDateText=itemView.findViewById(R.id.dischargeDateTextView);
            claimReceivedDateText=itemView.findViewById(R.id.claimReceivedDateTextView);
            claimAmountText=itemView.findViewById(R.id.claimAmountTextView);
            billAmountText=itemView.findViewById(R.id.billAmountTextView);
            hospitalText=itemView.findViewById(R.id.hospitalTextView);
            treatmentTypeText=itemView.findViewById(R.id.treatmentTypeTextView);
            approvedAmountText=itemView.findViewById(R.id.approvedAmountTextView);
            approvedDateText=itemView.findViewById(R.id.approvedDateTextView);
            paymentDateText=itemView.findViewById(R.id.paymentDateTextView);
            paymentRefText=itemView.findViewById(R.id.paymentRefNoTextView);
            statusText=itemView.findViewById(R.id.statusTextView);

            // The only view the adapter makes clickable.
            claimButton=itemView.findViewById(R.id.claimStatusImageButton);
            copayDeductionText=itemView.findViewById(R.id.copayDeductionTextView);
            excessDeductionText=itemView.findViewById(R.id.excessDeductionTextView);
            otherDeductionText=itemView.findViewById(R.id.otherDeductionAmountTextView);
            deductionReasonText=itemView.findViewById(R.id.deductionReasonTextView);
        }
    }

    @NonNull
    @Override
    public ClaimDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_claim_details,parent,false);
        return new ClaimDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ClaimDetailsViewHolder holder, int position) {
        // Which PolicyRecord field each view shows is decided only by the calls below, whatever
        // the view ids suggest. A null field shows as ": null".
        PolicyRecord claim=items.get(position);
        holder.claimNoText.setText(": "+claim.getPolicyNumber());
        holder.idCardNoText.setText(": "+claim.getAgentCode());
        holder.patientNameText.setText(": "+claim.getPincode());
        // The admission date and discharge date views both receive the premium.
        holder.admissionDateText.setText(": "+claim.getPremium());
        holder.dischargeDateText.setText(": "+claim.getPremium());
        holder.claimReceivedDateText.setText(": "+claim.getProposerName());
        holder.claimAmountText.setText(": "+claim.getPlanName());
        holder.billAmountText.setText(": "+claim.getStartDate());
        holder.hospitalText.setText(": "+claim.getNominee());
        holder.treatmentTypeText.setText(": "+claim.getEndDate());
        holder.approvedAmountText.setText(": "+claim.getEmail());
        holder.approvedDateText.setText(": "+claim.getMobile());
        holder.paymentDateText.setText(": "+claim.getCity());
        holder.paymentRefText.setText(": "+claim.getState());
        holder.statusText.setText(": "+claim.getAddress());

        // Passes the record itself, not its position, so the listener needs no access to the list.
        holder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClaimClick(claim);
                }
            }
        });

        // These four views are filled after the listener is wired. The order has no effect on what
        // is shown, since nothing here reads them back.
        holder.copayDeductionText.setText(": "+claim.getBranchCode());
        holder.excessDeductionText.setText(": "+claim.getStatus());
        holder.otherDeductionText.setText(": "+claim.getRemarks());
        holder.deductionReasonText.setText(": "+claim.getCategory());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ClaimClickListener listener) {
        this.listener = listener;
    }

    /**
     * Host callback that receives the PolicyRecord bound to the tapped card.
     */
    public interface ClaimClickListener{
        void onClaimClick(PolicyRecord claim);
    }

    /**
     * Replaces the list by reference without a notify call, so the caller must refresh the
     * RecyclerView.
     */
    public void setItems(List<PolicyRecord> items){
        this.items=items;
    }
}

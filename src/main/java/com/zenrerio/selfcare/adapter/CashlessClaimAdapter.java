/*
 * Lists claims as cards, one ClaimListItem per card, and reports taps on a card's more-details
 * button to a listener by position. The host sets the list with setItems and the callback with
 * setListener. onBindViewHolder fills the text views and wires the button each time a card is
 * bound. A missing amount or status is shown as "Not Available".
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
import com.zenrerio.selfcare.model.ClaimListItem;

import java.util.ArrayList;
import java.util.List;

public class CashlessClaimAdapter extends RecyclerView.Adapter<CashlessClaimAdapter.CashlessClaimViewHolder>  {

    /**
     * Starts empty, so the list shows no cards until setItems is called.
     */
    private List<ClaimListItem> items=new ArrayList<>();
    /**
     * May stay null. Taps on the more-details button are then ignored apart from the printed
     * position.
     */
    private MoreDetailListener listener;

    public  static class CashlessClaimViewHolder extends RecyclerView.ViewHolder{

        private ImageButton moreDetailsButton;
        private TextView claimNoText;
        private TextView patientNameText;
        private TextView claimAmountText;
        private TextView estimatedCostText;
        private TextView statusText;
        private TextView admissionDateText;
        private TextView dischargeDateText;

        public CashlessClaimViewHolder(@NonNull View itemView) {
            super(itemView);
            claimNoText=itemView.findViewById(R.id.claimNoTextView);
            patientNameText=itemView.findViewById(R.id.patientNameTextView);
            estimatedCostText=itemView.findViewById(R.id.estimatedCostTextView);
            admissionDateText=itemView.findViewById(R.id.admissionDateTextView);
            dischargeDateText=itemView.findViewById(R.id.dischargeDateTextView);
            claimAmountText=itemView.findViewById(R.id.claimAmountTextView);
            statusText=itemView.findViewById(R.id.statusTextView);
            moreDetailsButton=itemView.findViewById(R.id.moreDetailsImageButton);
        }
    }

    @NonNull
    @Override
    public CashlessClaimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_cashless_claim,parent,false);
        return new CashlessClaimViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CashlessClaimViewHolder holder, int position) {
        ClaimListItem item=items.get(position);
        // Values are prefixed with ": ". A null field prints as ": null" because Java string
        // concatenation turns null into the text "null".
        holder.claimNoText.setText(": "+item.getClaimNo());
        holder.patientNameText.setText(": "+item.getPatientName());
        // The estimated cost and the claim amount both come from the cashless amount. Only the
        // claim amount line falls back to "Not Available".
        holder.estimatedCostText.setText(": "+item.getCashlessAmount());
        holder.admissionDateText.setText(": "+item.getAdmissionDate());
        holder.dischargeDateText.setText(": "+item.getDischargeDate());
        // A null or empty amount shows ": Not Available" instead of ": null" or ": ".
        if (item.getCashlessAmount()!=null && !item.getCashlessAmount().equalsIgnoreCase("")){
            holder.claimAmountText.setText(": "+item.getCashlessAmount());
        }else {
            holder.claimAmountText.setText(": "+"Not Available");
        }
        if (item.getClaimStatus()!=null && !item.getClaimStatus().equalsIgnoreCase("")){
            holder.statusText.setText(": "+item.getClaimStatus());
        }else {
            holder.statusText.setText(": "+"Not Available");
        }
        // The listener gets the position this card was bound at, captured during binding. That
        // position indexes the list last passed to setItems.
        holder.moreDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("more detail button position: "+position);
                if (listener!=null){
                    listener.onMoreDetailClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implemented by the host and given the position of the tapped card in the current list.
     */
    public interface MoreDetailListener{
        void onMoreDetailClick(int position);
    }

    /**
     * Keeps the caller's list as it is and makes no notify call, so the caller must refresh the
     * RecyclerView.
     */
    public void setItems(List<ClaimListItem> items){
        this.items=items;
    }

    public void setListener(MoreDetailListener listener) {
        this.listener = listener;
    }
}

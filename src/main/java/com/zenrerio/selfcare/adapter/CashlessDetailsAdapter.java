/*
 * Shows cashless claim records as detail cards, one ClaimRecord per card, and passes taps on each
 * card's status button to a listener as a list position. The host configures the adapter with
 * setItems and setListener. RecyclerView then calls onCreateViewHolder to inflate
 * card_view_cashless_details and onBindViewHolder to copy ten record fields into the card and
 * rewire the button.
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
import com.zenrerio.selfcare.model.ClaimRecord;

import java.util.ArrayList;
import java.util.List;

public class CashlessDetailsAdapter extends RecyclerView.Adapter<CashlessDetailsAdapter.CashlessDetailsViewHolder> {

    /**
     * Empty until setItems is called, so getItemCount returns 0 before data arrives.
     */
    private List<ClaimRecord> items=new ArrayList<>();
    /**
     * Optional. With no listener set, a status tap only prints the position.
     */
    private StatusClickListener listener;


    /**
     * Caches the card's views in the constructor, so each bind only sets text and listeners.
     */
    public static class CashlessDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView claimNoText;
        private TextView idCardNoText;
        private TextView patientNameText;
        private TextView admissionDateText;
        private TextView dischargeDateText;
        private TextView hospitalText;
        private TextView cashlessReceivedDateText;
        private ImageButton statusButton;
        private TextView estimatedCostText;
        private TextView approvedAmountText;
        private TextView statusText;

        public CashlessDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            claimNoText=itemView.findViewById(R.id.claimNoTextView);
            idCardNoText=itemView.findViewById(R.id.idCardNoTextView);
            patientNameText=itemView.findViewById(R.id.patientNameTextView);
            admissionDateText=itemView.findViewById(R.id.admissionDateTextView);
            dischargeDateText=itemView.findViewById(R.id.dischargeDateTextView);
            hospitalText=itemView.findViewById(R.id.hospitalTextView);
            cashlessReceivedDateText=itemView.findViewById(R.id.cashlessReceivedDateTextView);
            statusButton=itemView.findViewById(R.id.cashlessStatusImageButton);
            estimatedCostText=itemView.findViewById(R.id.estimatedCostTextView);
            approvedAmountText=itemView.findViewById(R.id.approvedAmountTextView);
            statusText=itemView.findViewById(R.id.statusTextView);
        }
    }

    @NonNull
    @Override
    public CashlessDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_cashless_details,parent,false);
        return new CashlessDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CashlessDetailsViewHolder holder, int position) {

        ClaimRecord claim=items.get(position);
        // Every field is written as ": " plus its value with no fallback, so a null value appears
        // as ": null" and an empty one as ": ".
        holder.claimNoText.setText(": "+claim.getClaimNo());
        holder.idCardNoText.setText(": "+claim.getIdCardNumber());
        holder.patientNameText.setText(": "+claim.getPatientName());
        holder.admissionDateText.setText(": "+claim.getAdmissionDate());
        holder.dischargeDateText.setText(": "+claim.getDischargeDate());
        holder.hospitalText.setText(": "+claim.getHospitalName());
        holder.cashlessReceivedDateText.setText(": "+claim.getCashlessReceivedDateTime());
        // The estimated cost line is filled from the record's cashless amount.
        holder.estimatedCostText.setText(": "+claim.getCashlessAmount());
        holder.approvedAmountText.setText(": "+claim.getApprovedAmount());
        holder.statusText.setText(": "+claim.getCashlessStatus());

        // A new listener replaces the old one on each bind, so a recycled card reports the
        // position of the record it now shows.
        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("cashless status button position: "+position);
                if (listener!=null){
                    listener.onStatusClick(position);
                }
            }
        });





    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(StatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference and the RecyclerView is not told of the change, so the caller
     * must notify it.
     */
    public void setItems(List<ClaimRecord> items){
        this.items=items;
    }

    /**
     * Host callback. The position indexes the list last passed to setItems.
     */
    public interface StatusClickListener{
        void onStatusClick(int position);
    }
}

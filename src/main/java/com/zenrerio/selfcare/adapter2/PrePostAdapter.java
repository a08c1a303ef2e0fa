/*
 * Lists the member's earlier hospitalisation claims, one check box per claim, so a pre- or
 * post-hospitalisation claim can be attached to one of them. Each row reuses the check box card of
 * the checklist (card_view_checklist). Its label carries the claim number, patient, hospital and
 * dates, and its state is the claim's selected flag. A toggle goes back to the host as the claim
 * and its new state; the host decides which rows stay selected and rebuilds the list.
 */
package com.zenrerio.selfcare.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.dto.ClaimDetails;

import java.util.List;

public class PrePostAdapter extends RecyclerView.Adapter<PrePostAdapter.PrePostViewHolder> {

    private List<ClaimDetails> items;
    private OnItemCheckedListener listener;

    /**
     * Keeps the caller's list, so the caller's changes to it show after a notify.
     */
    public PrePostAdapter(List<ClaimDetails> items, OnItemCheckedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Redraws every row, after the caller has changed the list.
     */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PrePostViewHolder holder, int position) {
        final ClaimDetails claim = items.get(position);

        // The old row's listener is dropped first, so setting the state below reports nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(claim.isSelected());
        holder.checkBox.setText("Claim No : " + valueOf(claim.getClaimNo())
                + "\nPatient : " + valueOf(claim.getPatientName())
                + "\nHospital : " + valueOf(claim.getHospitalName())
                + "\nAdmission : " + valueOf(claim.getAdmissionDate())
                + "   Discharge : " + valueOf(claim.getDischargeDate()));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onItemChecked(claim, isChecked);
                }
            }
        });
    }

    private static String valueOf(String text) {
        return text != null ? text : "";
    }

    @Override
    public PrePostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_checklist, parent, false);
        return new PrePostViewHolder(itemView);
    }

    public static class PrePostViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public PrePostViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(ClaimDetails claimDetails, boolean isSelected);
    }
}

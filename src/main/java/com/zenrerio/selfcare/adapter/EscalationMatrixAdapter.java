/*
 * Shows escalation contacts from OptionItem records, one card_view_escalation_matrix_new card per
 * item. Name maps to level, code to policy number, type to location, label to email and value to
 * mobile number.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class EscalationMatrixAdapter extends RecyclerView.Adapter<EscalationMatrixAdapter.EscalationViewHolder> {
    private List<OptionItem> items = new ArrayList<>();

    public static class EscalationViewHolder extends RecyclerView.ViewHolder {

        private TextView level, policyNo, location, email, mobileNo;


        public EscalationViewHolder(View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.levelTextView);
            policyNo = itemView.findViewById(R.id.policyNoTextView);
            location = itemView.findViewById(R.id.locationTextView);
            email = itemView.findViewById(R.id.emailTextView);
            mobileNo = itemView.findViewById(R.id.mobileNoTextView);
        }
    }

    @Override
    public EscalationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_escalation_matrix_new, parent, false);
        return new EscalationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EscalationViewHolder holder, int position) {
        OptionItem record = items.get(position);
        String levelS=record.getName(), policyNoS=record.getCode(),locationS=record.getType();
        String emailS=record.getLabel(),mobileS=record.getValue();

        // Only the level is uppercased, so it needs a non-null name. The other values are prefixed
        // with an empty string, which turns a null into the text "null".
        holder.level.setText(levelS.toUpperCase());
        holder.policyNo.setText(""+policyNoS);
        holder.location.setText(""+locationS);
        holder.email.setText(""+emailS);
        holder.mobileNo.setText(""+mobileS);

    }
     /**
      * Replaces the list by reference without notifying the RecyclerView; the caller triggers the
      * refresh.
      */
     public void setItems(List<OptionItem> items) {
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Binds a list of PolicyDetails to cards that show the policy number, name and policy start date,
 * one card per item. setItems supplies the list, onBindViewHolder reads it by position and
 * getItemCount follows its size.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.PolicyDetails;

import java.util.ArrayList;
import java.util.List;

public class PolicyDetailsAdapter extends RecyclerView.Adapter<PolicyDetailsAdapter.PolicyDetailsViewHolder> {

    /**
     * Starts empty, so the list shows no cards until setItems is called.
     */
    private List<PolicyDetails> items = new ArrayList<>();

    public static class PolicyDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView
                policyNoText,
                nameText,
                policyFromText;

        public PolicyDetailsViewHolder(View itemView) {
            super(itemView);
            policyNoText = itemView.findViewById(R.id.policyNoTextView);
            nameText = itemView.findViewById(R.id.nameTextView);
            policyFromText = itemView.findViewById(R.id.policyfromTextView);
        }
    }
    @Override
    public PolicyDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.card_view_policy_details_new, parent, false);
        return new PolicyDetailsViewHolder(v);
    }
    @Override
    public void onBindViewHolder(PolicyDetailsViewHolder holder, int position) {
        // The three values are read once per bind and each goes straight into its own text view.
        PolicyDetails policyDetails = items.get(position);
        String
            policyNo = policyDetails.getPolicyNumber(),
            name = policyDetails.getName(),
            policyFrom = policyDetails.getPolicyFrom();
        // Appending "" turns a null value into the text "null", so a policy with no number shows
        // "null" rather than an empty field.
        holder.policyNoText.setText(policyNo+"");
        holder.nameText.setText(name+"");
        holder.policyFromText.setText(policyFrom+"");
    }
    /**
     * Keeps the given list itself, not a copy, and sends no change notification. A null list would
     * make getItemCount throw NullPointerException.
     */
    public void setItems(List<PolicyDetails> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}

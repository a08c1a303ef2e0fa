/*
 * Shows RecordDetails rows with description, code and type, plus two buttons of which exactly one
 * is visible per row, chosen by the record's status. setItems supplies the data and setListener a
 * PolicyActionListener. Each button click forwards the bind-time position to the listener when one
 * is set.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.RecordDetails;

import java.util.ArrayList;
import java.util.List;

public class PolicyAdapter extends RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setItems.
     */
    private List<RecordDetails> items = new ArrayList<>();

    /**
     * defaultButton calls onClaimDetailsClick and makeDefaultButton calls onCashlessClick, each
     * with the row's bind-time position.
     */
    public interface PolicyActionListener {
        void onClaimDetailsClick(int position);
        void onCashlessClick(int position);
    }

    private PolicyActionListener listener;

    public static class PolicyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView policyNoText;
        private TextView policyFromText;
        private Button makeDefaultButton;
        private Button defaultButton;

        public PolicyViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.nameTextView);
            policyNoText = itemView.findViewById(R.id.policyNoTextView);
            policyFromText = itemView.findViewById(R.id.policyfromTextView);
            defaultButton = itemView.findViewById(R.id.btn_default);
            makeDefaultButton = itemView.findViewById(R.id.btn_makedefault);
        }
    }

    public PolicyAdapter() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PolicyViewHolder holder, final int position) {
        RecordDetails record = items.get(position);
        holder.nameText.setText(record.getDescription());
        // Appending "" makes the argument a String, so setText treats it as text; a bare int would
        // be read as a resource id.
        holder.policyNoText.setText(record.getCode() + "");
        holder.policyFromText.setText(record.getType() + "");

        // The handler captures the position given to this bind and is replaced on each rebind.
        holder.defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("claim details : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onClaimDetailsClick(position);
                }
            }
        });
        holder.makeDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("cashless : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onCashlessClick(position);
                }
            }
        });

        // Exactly "1", ignoring case, shows defaultButton and hides makeDefaultButton; any other
        // status, such as "0" or "", does the reverse. Both branches set both views because a
        // recycled holder keeps the previous row's visibility. A null status throws
        // NullPointerException.
        if(record.getStatus().equalsIgnoreCase("1")){
            holder.defaultButton.setVisibility(View.VISIBLE);
            holder.makeDefaultButton.setVisibility(View.GONE);
        }else{
            holder.defaultButton.setVisibility(View.GONE);
            holder.makeDefaultButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_policy_new, parent, false);
        return new PolicyViewHolder(v);
    }

    /**
     * Replaces the list without notifying; the host must call a notify method for shown rows to
     * change.
     */
    public void setItems(List<RecordDetails> items) {
        this.items = items;
    }

    public void setListener(PolicyActionListener listener) {
        this.listener = listener;
    }
}

/*
 * Lists terms-and-conditions entries from KeyValuePair items, one card each. The key is shown in
 * upper case as the condition and the value as its remark. setItems swaps in the list that
 * onBindViewHolder reads by position.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class PolicyTncAdapter extends RecyclerView.Adapter<PolicyTncAdapter.TncViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<KeyValuePair> items = new ArrayList<>();

    public static class TncViewHolder extends RecyclerView.ViewHolder {
        private TextView
                conditionText,
                remarksText;

        public TncViewHolder(View itemView) {
            super(itemView);
            conditionText = itemView.findViewById(R.id.conditionTextView);
            remarksText = itemView.findViewById(R.id.remarksTextView);
        }
    }

    @Override
    public TncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_policy_tnc, parent, false);
        return new TncViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TncViewHolder holder, int position) {
        KeyValuePair keyValuePair = items.get(position);
        String
                condition = keyValuePair.getKey(),
                remarks = keyValuePair.getValue();
        // toUpperCase uses the default locale and throws NullPointerException on a null key, so
        // every item needs a key. For example, "waiting period" shows as "WAITING PERIOD".
        holder.conditionText.setText(condition.toUpperCase());
        holder.remarksText.setText(remarks);
    }

    /**
     * Stores the list reference itself with no change notification. A null list would make
     * getItemCount throw.
     */
    public void setItems(List<KeyValuePair> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Fills previous-query rows from a list of BankDetails, one row_previous_query_details row per
 * item. setItems supplies the list, and onBindViewHolder copies five of each item's fields into
 * the row's text views.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.BankDetails;

import java.util.ArrayList;
import java.util.List;

public class PreviousQueryAdapter extends RecyclerView.Adapter<PreviousQueryAdapter.QueryViewHolder> {

    /**
     * Starts empty, so no rows show until setItems is called.
     */
    private List<BankDetails> items = new ArrayList<>();

    public static class QueryViewHolder extends RecyclerView.ViewHolder {
        TextView
                insuredName,
                proposerName,
                queryRemarks,
                queryReply,
                queryDate;

        public QueryViewHolder(View itemView) {
            super(itemView);
            insuredName = itemView.findViewById(R.id.tv_insured_name);
            proposerName = itemView.findViewById(R.id.tv_proposer_name);
            queryRemarks = itemView.findViewById(R.id.tv_query_remarks);
            queryReply = itemView.findViewById(R.id.tv_query_reply);
            queryDate = itemView.findViewById(R.id.tv_query_date);
        }
    }

    /**
     * Inflates each row with attachToRoot false, since RecyclerView attaches item views itself.
     */
    @Override
    public QueryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_previous_query_details, parent, false);
        return new QueryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QueryViewHolder holder, int position) {
        // The fields map across as follows: bank name to insured name, account number to proposer
        // name, branch to query date, city to query remarks and state to query reply.
        BankDetails bankDetails = items.get(position);

        holder.insuredName.setText(bankDetails.getBankName());
        holder.proposerName.setText(bankDetails.getAccountNumber());
        holder.queryDate.setText(bankDetails.getBranch());
        holder.queryRemarks.setText(bankDetails.getCity());
        holder.queryReply.setText(bankDetails.getState());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list itself, not a copy, and sends no change notification. A null list would
     * make getItemCount throw.
     */
    public void setItems(List<BankDetails> items) {
        this.items = items;
    }
}

/*
 * Shows bills in a RecyclerView, one card per Bill inflated from card_view_add_bill.
 * onCreateViewHolder inflates a card, and BillViewHolder looks up its text views once.
 * onBindViewHolder then fills those views from the Bill at the given position and wires the delete
 * control. The adapter reads the caller's list directly, so the caller edits that list and
 * notifies the adapter; delete taps go back out through BillDeleteListener as a row position.
 */
package com.zenrerio.selfcare.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.dto.Bill;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {

    private List<Bill> bills = new ArrayList<>();
    private BillDeleteListener listener;

    /**
     * Keeps the given list reference rather than copying it, replacing the empty default, so it
     * must be non-null because getItemCount calls size() on it.
     */
    public BillAdapter(List<Bill> bills, BillDeleteListener listener) {
        this.bills = bills;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, final int position) {
        Bill bill = bills.get(position);

        holder.billNumberText.setText(bill.getBillNo() != null
                ? bill.getBillNo() : "");
        holder.dateText.setText(bill.getBillDate() != null
                ? bill.getBillDate() : "");
        holder.supplierNameText.setText(bill.getSupplierName() != null
                ? bill.getSupplierName() : "");
        holder.expenseNatureText.setText(bill.getNatureOfExpenses() != null
                ? bill.getNatureOfExpenses() : "");
        // The amount has no empty-string fallback; it goes through String.valueOf, unlike the four
        // text fields above.
        holder.amountText.setText(String.valueOf(bill.getBillAmount()));

        // A new listener replaces the old one on every bind, so a reused card reports the position
        // it was bound to last. With a null listener the tap does nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_add_bill, parent, false);
        return new BillViewHolder(itemView);
    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {
        private TextView billNumberText;
        private TextView dateText;
        private TextView supplierNameText;
        private TextView expenseNatureText;
        private TextView amountText;
        private TextView deleteButton;

        public BillViewHolder(View itemView) {
            super(itemView);
            billNumberText = itemView.findViewById(R.id.tv_bill_number);
            dateText = itemView.findViewById(R.id.tv_date);
            supplierNameText = itemView.findViewById(R.id.tv_supplier_name);
            expenseNatureText = itemView.findViewById(R.id.tv_expense_nature);
            amountText = itemView.findViewById(R.id.tv_amount);
            deleteButton = itemView.findViewById(R.id.img_btn_delete);
        }
    }

    /**
     * Implemented by the host to remove a bill; it receives only the position, so the host must
     * resolve it against the same list the adapter shows.
     */
    public interface BillDeleteListener {
        void onDeleteClick(int position);
    }
}

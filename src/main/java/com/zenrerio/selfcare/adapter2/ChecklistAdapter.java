/*
 * Renders checklist items as a RecyclerView of checkboxes from card_view_checklist and reports
 * each toggle back to the host. onBindViewHolder copies the item's checked state and label onto
 * the reused CheckBox. It then attaches a listener that forwards the position, the new state and
 * the item name to ChecklistItemListener.
 */
package com.zenrerio.selfcare.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.dto.CheckListItem;

import java.util.ArrayList;
import java.util.List;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ChecklistViewHolder> {

    private List<CheckListItem> items = new ArrayList<>();
    private ChecklistItemListener listener;

    public ChecklistAdapter(List<CheckListItem> items, ChecklistItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ChecklistViewHolder holder, final int position) {
        final CheckListItem item = items.get(position);

        // A recycled box still has the listener of its earlier row, which setChecked would call.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        // A mandatory item gets a trailing asterisk, so a label "Consent form" with isMandatory()
        // true shows as "Consent form*".
        String text = item.getCheckList() + (item.isMandatory() ? "*" : "");
        holder.checkBox.setText(text);

        // Non-editable items are made unclickable, so the user cannot toggle them by touch, while
        // the state set from code above still shows.
        holder.checkBox.setClickable(item.isEditable());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The name passed back is the raw getCheckList() value, without the asterisk added
                // to the visible label.
                listener.onItemChecked(position, isChecked, item.getCheckList());
            }
        });
    }

    @Override
    public ChecklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_checklist, parent, false);
        return new ChecklistViewHolder(itemView);
    }

    public static class ChecklistViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public ChecklistViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface ChecklistItemListener {
        void onItemChecked(int position, boolean isChecked, String checkListName);
    }
}

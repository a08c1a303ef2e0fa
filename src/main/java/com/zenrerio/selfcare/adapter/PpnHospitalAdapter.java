/*
 * Shows ReportDetails rows (member id, member name, start and end dates, status) with a text
 * filter over seven fields and a directions button per row. The host calls setData to supply a
 * Context and the list, which becomes both the full and the shown list. The filter searches the
 * full list and publishes its matches as the shown list, which counting and binding read. Until
 * setData runs, both lists are empty and the context is null.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.ReportDetails;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PpnHospitalAdapter extends RecyclerView.Adapter<PpnHospitalAdapter.PpnHospitalViewHolder> implements Filterable {

    /**
     * Both lists start empty, so getItemCount returns 0 before setData.
     */
    private List<ReportDetails> allItems = new ArrayList<>();
    private List<ReportDetails> filteredItems = new ArrayList<>();
    private Context context;

    public static class PpnHospitalViewHolder extends RecyclerView.ViewHolder {
        private TextView levelText;
        private TextView locationText;
        private TextView pincodeText;
        private TextView phoneText;
        private TextView faxText;
        private FloatingActionButton directionFab;

        public PpnHospitalViewHolder(View itemView) {
            super(itemView);

            levelText = itemView.findViewById(R.id.levelTextView);
            locationText = itemView.findViewById(R.id.locationTextView);
            pincodeText = itemView.findViewById(R.id.pincodeTextView);
            phoneText = itemView.findViewById(R.id.phoneNoTextView);
            faxText = itemView.findViewById(R.id.faxTextView);
            directionFab = itemView.findViewById(R.id.fab_direction);
        }
    }

    /**
     * Does not notify, so a list already on screen needs a notify call to refresh. It also resets
     * the shown list to the full one, dropping any filter result.
     */
    public void setData(Context context, List<ReportDetails> items) {
        this.allItems = items;
        this.context = context;
        this.filteredItems = items;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence input) {
                // The query is lower-cased like the fields, so a match ignores case. A null input
                // throws.
                String charString = input.toString().toLowerCase();
                // The result stays local on the filter worker thread; publishResults alone swaps
                // the list in use, then notifies.
                List<ReportDetails> matched;
                if (charString.isEmpty()) {
                    matched = allItems;
                } else {
                    List<ReportDetails> filteredList = new ArrayList<>();
                    for (ReportDetails reportDetails : allItems) {
                        // A row is kept if the query is a substring of any of seven lower-cased
                        // fields, checked in order up to the first match, so "active" matches a
                        // status of "Active". A null in a field that is reached throws
                        // NullPointerException.
                        if (reportDetails.getPolicyNumber().toLowerCase().contains(charString) || reportDetails.getMemberName().toLowerCase().contains(charString) ||
                                reportDetails.getMemberId().toLowerCase().contains(charString) || reportDetails.getStatus().toLowerCase().contains(charString)||
                                reportDetails.getEndDate().toLowerCase().contains(charString) ||reportDetails.getStartDate().toLowerCase().contains(charString)||reportDetails.getPlanName().toLowerCase().contains(charString)) {
                            filteredList.add(reportDetails);
                        }
                    }

                    matched = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matched;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list with the filter's result and rebinds all rows.
                filteredItems = (ArrayList<ReportDetails>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(PpnHospitalViewHolder holder, int position) {
        // The record is captured here, so the click handler acts on the row that was bound even if
        // the lists are swapped before the next bind.
        final ReportDetails report = filteredItems.get(position);
        holder.levelText.setText(report.getMemberId());
        holder.locationText.setText(report.getMemberName());
        // Appending "" turns each value into a String, and a null value is shown as "null".
        holder.pincodeText.setText(report.getStartDate() + "");
        holder.phoneText.setText(report.getEndDate() + "");
        holder.faxText.setText(report.getStatus()+"");

        holder.directionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both city and state must be non-null to build a destination of the form
                // daddr=<city>,<state>. Otherwise an alert is shown through AppUtils.showAlert. An
                // empty string passes this check.
                if(report.getCity()!=null && report.getState()!=null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + report.getCity() + "," + report.getState()));
                    context.startActivity(intent);
                }else{
                    AppUtils.showAlert(context, "Location Not Provided!!!");
                }
            }
        });
    }

    @Override
    public PpnHospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_ppn_hospital_new,parent,false);
        return new PpnHospitalViewHolder(v);
    }
}

/*
 * Shows a searchable list of NetworkHospital entries with name, address, ppn text and insurance
 * company, plus a button that opens map directions to each entry's coordinates. The constructor
 * shares one list between allItems and filteredItems. Each getFilter call returns a new filter
 * that searches allItems and publishes its matches as filteredItems. Counting, binding and clicks
 * all read filteredItems.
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
import com.zenrerio.selfcare.model.NetworkHospital;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;

public class NetworkListAdapter extends RecyclerView.Adapter<NetworkListAdapter.NetworkListViewHolder> implements Filterable {
    /**
     * Assigned only in the constructor; every filter run searches this list.
     */
    private ArrayList<NetworkHospital> allItems;
    /**
     * The list on screen; counting, binding and clicks index into it.
     */
    private ArrayList<NetworkHospital> filteredItems;

    private Context context;

    public class NetworkListViewHolder extends RecyclerView.ViewHolder {
        private TextView levelText;
        private TextView addressText;
        private TextView ppnText;
        private TextView insuranceCompText;
        private FloatingActionButton directionFab;

        public NetworkListViewHolder(View itemView) {
            super(itemView);

            levelText = itemView.findViewById(R.id.levelTextView);
            addressText = itemView.findViewById(R.id.tv_address);
            ppnText = itemView.findViewById(R.id.tv_ppn);
            insuranceCompText = itemView.findViewById(R.id.tv_insurance_comp);
            directionFab = itemView.findViewById(R.id.fab_direction);
        }
    }

    public NetworkListAdapter(Context context, ArrayList<NetworkHospital> networkHospitalList) {
        this.allItems = networkHospitalList;
        this.filteredItems = networkHospitalList;
        this.context = context;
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
                ArrayList<NetworkHospital> matched;
                if (charString.isEmpty()) {
                    // An empty query publishes allItems itself rather than a copy, so the shown
                    // list is again the constructor's list.
                    matched = allItems;
                } else {
                    ArrayList<NetworkHospital> filteredList = new ArrayList<>();
                    for (NetworkHospital networkHospital : allItems) {
                        // A row is kept if the query is a substring of any of four lower-cased
                        // fields, checked in order up to the first match. A null among the fields
                        // checked throws NullPointerException.
                        if (networkHospital.getNetworkName().toLowerCase().contains(charString) || networkHospital.getAddress().toLowerCase().contains(charString) ||
                                networkHospital.getPpn().toLowerCase().contains(charString) || networkHospital.getInsuranceComp().toLowerCase().contains(charString)) {
                            filteredList.add(networkHospital);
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
                // Swaps in the match list, then rebinds all rows so positions captured in click
                // handlers refer to it.
                filteredItems = (ArrayList<NetworkHospital>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(NetworkListViewHolder holder, final int position) {
        // The name is only title-cased. The other three fields are title-cased first and then
        // passed through AppUtils.formatAddressLines.
        holder.levelText.setText(AppUtils.toTitleCase(filteredItems.get(position).getNetworkName()));
        holder.addressText.setText(
                AppUtils.formatAddressLines(
                        AppUtils.toTitleCase(
                                filteredItems.get(position).getAddress())));
        holder.ppnText.setText(
                AppUtils.formatAddressLines(
                        AppUtils.toTitleCase(
                                filteredItems.get(position).getPpn())));
        holder.insuranceCompText.setText(
                AppUtils.formatAddressLines(
                        AppUtils.toTitleCase(
                                filteredItems.get(position).getInsuranceComp())));

        // Reads filteredItems at click time with the bind-time position. The destination is
        // latitude,longitude, and the URL is opened with ACTION_VIEW.
        holder.directionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + filteredItems.get(position).getLatitude() + "," + filteredItems.get(position).getLongitude()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public NetworkListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_networklist_new,parent,false);
        return new NetworkListViewHolder(v);
    }
}

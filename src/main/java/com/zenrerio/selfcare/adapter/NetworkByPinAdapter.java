/*
 * Lists Hospital entries with name, address, phone and fax, and filters them by name ignoring
 * case. setItems sets both the full and the shown list to the given list. The filter searches the
 * full list and publishes its matches as the shown list, which counting and binding read.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.Hospital;

import java.util.ArrayList;
import java.util.List;

public class NetworkByPinAdapter extends RecyclerView.Adapter<NetworkByPinAdapter.NetworkByPinViewHolder> implements Filterable {
    /**
     * Both lists start empty, so nothing shows until setItems.
     */
    private List<Hospital> allItems = new ArrayList<>();
    private List<Hospital> filteredItems = new ArrayList<>();

    public static class NetworkByPinViewHolder extends RecyclerView.ViewHolder {
        private TextView hospitalNameText;
        private TextView addressText;
        private TextView phoneText;
        private TextView faxText;

        public NetworkByPinViewHolder(View itemView) {
            super(itemView);

            hospitalNameText = itemView.findViewById(R.id.networkByPinHospitalNameTextView);
            addressText = itemView.findViewById(R.id.networkByPinAddressTextView);
            phoneText = itemView.findViewById(R.id.networkByPinPhoneTextView);
            faxText = itemView.findViewById(R.id.networkByPinFaxTextView);
        }
    }

    public NetworkByPinAdapter() {
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and cached, so every caller gets the same filter instance.
        if(filter == null) {
            filter = new NetworkByPinFilter();
        }

        return filter;
    }

    private NetworkByPinFilter filter;

    @Override
    public void onBindViewHolder(NetworkByPinViewHolder holder, int position) {
        Hospital hospital = filteredItems.get(position);
        String hospitalName = hospital.getName();
        String address = hospital.getAddress();
        String phoneNo = hospital.getPhone();
        String faxNo = hospital.getFax();

        holder.hospitalNameText.setText(hospitalName);
        holder.addressText.setText(address);
        // Phone and fax get a ": " prefix; string concatenation turns a null value into ": null".
        holder.phoneText.setText(": " + phoneNo);
        holder.faxText.setText(": " + faxNo);
    }

    @Override
    public NetworkByPinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_network_by_pin,parent,false);
        return new NetworkByPinViewHolder(v);
    }

    /**
     * Does not notify, so visible rows change only after the host calls a notify method. It also
     * drops any filter result in effect, because the shown list becomes the full one.
     */
    public void setItems(List<Hospital> items) {
        this.allItems = items;
        this.filteredItems = items;
    }

    private class NetworkByPinFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself. Otherwise name and query are
            // both lower-cased, so "city" matches "City Hospital".
            if(charSequence != null && charSequence.length() > 0) {
                List<Hospital> tempAllItems = new ArrayList<>();
                for(Hospital hospital : allItems) {
                    if(hospital.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        tempAllItems.add(hospital);
                    }
                }

                // count is filled alongside values, but publishResults reads only values.
                results.count = tempAllItems.size();
                results.values = tempAllItems;
            } else {
                results.count = allItems.size();
                results.values = allItems;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the shown list with whatever performFiltering returned, then rebinds all
            // rows.
            filteredItems = (List<Hospital>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}

/*
 * Lists hospital providers as tappable cards from card_view_hospitallist, showing name, address,
 * city and state. onBindViewHolder fills the cached text views from the HospitalProvider at the
 * given position. It then makes the whole card report that provider object to
 * HospitalClickListener.
 */
package com.zenrerio.selfcare.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.dto.HospitalProvider;

import java.util.ArrayList;
import java.util.List;

public class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.HospitalViewHolder> {

    private List<HospitalProvider> hospitals = new ArrayList<>();
    private HospitalClickListener listener;

    /**
     * Requires an ArrayList but stores it as a plain List reference without copying, so the
     * caller's later changes show once the adapter is notified.
     */
    public HospitalListAdapter(ArrayList<HospitalProvider> hospitals, HospitalClickListener listener) {
        this.hospitals = hospitals;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    @Override
    public void onBindViewHolder(HospitalViewHolder holder, int position) {
        // Declared final so the click listener below can capture it; the callback then gets the
        // object bound to this card rather than an index that could shift.
        final HospitalProvider hospital = hospitals.get(position);

        // Each null field shows as an empty string instead of being skipped.
        holder.addressText.setText(hospital.getProviderAddress() != null
                ? hospital.getProviderAddress() : "");
        holder.providerNameText.setText(hospital.getProviderName() != null
                ? hospital.getProviderName() : "");
        holder.cityText.setText(hospital.getCity() != null
                ? hospital.getCity() : "");
        holder.stateText.setText(hospital.getState() != null
                ? hospital.getState() : "");

        // The whole card is the touch target; with a null listener the tap does nothing.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHospitalClick(hospital);
                }
            }
        });
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_hospitallist, parent, false);
        return new HospitalViewHolder(itemView);
    }

    public static class HospitalViewHolder extends RecyclerView.ViewHolder {

        private TextView providerNameText, addressText, cityText, stateText;
        private CardView cardView;

        public HospitalViewHolder(View itemView) {

            super(itemView);
            providerNameText = itemView.findViewById(R.id.tv_provider_name);
            addressText = itemView.findViewById(R.id.tv_provider_address);
            cityText = itemView.findViewById(R.id.tv_provider_city);
            stateText = itemView.findViewById(R.id.tv_provider_State);
            cardView = itemView.findViewById(R.id.card_view_hospital);
        }
    }

    /**
     * Receives the tapped provider itself, so the host needs no lookup by position.
     */
    public interface HospitalClickListener {
        void onHospitalClick(HospitalProvider hospital);
    }
}

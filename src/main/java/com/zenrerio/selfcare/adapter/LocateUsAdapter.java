/*
 * Shows a searchable list of CityLocation entries, each with a title-cased city, a formatted
 * area-code text and a button that opens map directions to the entry's coordinates. The
 * constructor points allItems and filteredItems at the same list. getFilter builds a filter that
 * searches allItems and publishes its matches as filteredItems. Counting, binding and clicks all
 * read filteredItems, so they follow the latest published result.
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
import com.zenrerio.selfcare.model.CityLocation;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;

public class LocateUsAdapter extends RecyclerView.Adapter<LocateUsAdapter.LocateUsViewHolder> implements Filterable {
    /**
     * The full list the filter searches; it is assigned only in the constructor.
     */
    private ArrayList<CityLocation> allItems;
    /**
     * The list on screen; it is the same object as allItems until a filter publishes.
     */
    private ArrayList<CityLocation> filteredItems;

    private Context context;

    public class LocateUsViewHolder extends RecyclerView.ViewHolder {
        private TextView levelText;
        private TextView locationText;
        private FloatingActionButton directionFab;

        public LocateUsViewHolder(View itemView) {
            super(itemView);

            levelText = itemView.findViewById(R.id.levelTextView);
            locationText = itemView.findViewById(R.id.locationTextView);
            directionFab = itemView.findViewById(R.id.fab_direction);
        }
    }

    public LocateUsAdapter(Context context, ArrayList<CityLocation> cityLocationList) {
        this.allItems = cityLocationList;
        this.filteredItems = cityLocationList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, so no filter state is kept between calls.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence input) {
                // A null query throws NullPointerException here.
                String charString = input.toString();
                // The result stays local on the filter worker thread; publishResults alone swaps
                // the list in use, then notifies.
                ArrayList<CityLocation> matched;
                if (charString.isEmpty()) {
                    matched = allItems;
                } else {
                    ArrayList<CityLocation> filteredList = new ArrayList<>();
                    for (CityLocation cityLocation : allItems) {
                        // City and area code are lower-cased before the substring test, while the
                        // query is compared exactly as given.
                        if (cityLocation.getCity().toLowerCase().contains(charString) || cityLocation.getAreaCode().toLowerCase().contains(charString)) {
                            filteredList.add(cityLocation);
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
                // notifyDataSetChanged rebinds every row against the new list, so click handlers
                // get indexes into it.
                filteredItems = (ArrayList<CityLocation>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(LocateUsViewHolder holder, final int position) {
        holder.levelText.setText(AppUtils.toTitleCase(filteredItems.get(position).getCity()));
        holder.locationText.setText(AppUtils.formatAddressLines(filteredItems.get(position).getAreaCode()));

        holder.directionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a maps URL with latitude and longitude as the destination, e.g.
                // daddr=12.9,77.6. Any activity that handles ACTION_VIEW for it is started.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + filteredItems.get(position).getLatitude() + "," + filteredItems.get(position).getLongitude()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public LocateUsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_locateuslist_new,parent,false);
        return new LocateUsViewHolder(v);
    }
}

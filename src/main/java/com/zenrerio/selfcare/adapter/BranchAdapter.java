/*
 * Shows a list of branch offices as cards in a RecyclerView, one BranchInfo per card. The host
 * passes the list through setBranches, onCreateViewHolder inflates card_view_branch and caches its
 * views in the holder, and onBindViewHolder fills them from the branch at that position. A map
 * icon appears only when the branch has a latitude, and tapping it opens a map query for the
 * branch's coordinates.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.BranchInfo;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setBranches is called. setBranches replaces
     * it wholesale.
     */
    private List<BranchInfo> branches = new ArrayList<>();


    /**
     * Holds the card's views. They are looked up once per inflated card, so binding a recycled
     * card needs no further lookups.
     */
    public static class BranchViewHolder extends RecyclerView.ViewHolder {
        private TextView cityText;
        private TextView locationText;
        private TextView pincodeText;
        private TextView phoneText;
        private TextView faxText;
        private TextView emailText;
        private ImageView mapImage;

        public BranchViewHolder(@NonNull View itemView) {
            super(itemView);
            cityText=itemView.findViewById(R.id.cityTextView);
            locationText=itemView.findViewById(R.id.locationTextView);
            pincodeText=itemView.findViewById(R.id.pincodeTextView);
            phoneText=itemView.findViewById(R.id.phoneTextView);
            faxText=itemView.findViewById(R.id.faxTextView);
            emailText=itemView.findViewById(R.id.emailTextView);
            mapImage=itemView.findViewById(R.id.img_on_map);

        }
    }

    @NonNull
    @Override
    public BranchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_branch,parent,false);
        return new BranchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BranchViewHolder holder, int position) {
        BranchInfo branchInfo=branches.get(position);
        // Builds the address line as address, separator, location, city. If the address already
        // ends in a comma, only a space is added. With location Andheri and city Pune, both "12
        // Main St," and "12 Main St" become "12 Main St, Andheri, Pune".
        StringBuilder sb=new StringBuilder();
        String s=branchInfo.getAddress();
        int n = s.length();
        // An empty address has no last character; BranchInfo starts every field as "", and the
        // parsing stops at a missing key, so the address is never null.
        String lastCharacter = n > 0 ? s.substring(n - 1) : "";

        if (lastCharacter.equals(",")){
            sb.append(branchInfo.getAddress()).append(" ");
        }else {
            sb.append(branchInfo.getAddress()).append(", ");
        }

        String address=sb.append(branchInfo.getLocation()).append(", ").append(branchInfo.getCity()).toString();

        // The card's heading shows the location, not the city. The city appears only at the end of
        // the address line.
        holder.cityText.setText(branchInfo.getLocation());
        holder.locationText.setText(address);
        // Each value gets a ": " prefix, so an empty field shows just ": ".
        holder.pincodeText.setText(": "+branchInfo.getPincode());
        holder.phoneText.setText(": "+branchInfo.getPhone());
        holder.faxText.setText(": "+branchInfo.getFax());
        holder.emailText.setText(": "+branchInfo.getEmail());
        // A branch with an empty latitude gets no map icon. Both branches of the test set
        // visibility because a recycled card may still carry the state of an earlier branch.
        if (branchInfo.getLatitude().equalsIgnoreCase("")){
            holder.mapImage.setVisibility(View.GONE);
        }else {
            holder.mapImage.setVisibility(View.VISIBLE);
        }
        // The listener captures this branch, so a tap uses the coordinates of the branch bound
        // most recently to the card.
        holder.mapImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The toast shows latitude and longitude joined by a hyphen, e.g. "19.07-72.87".
                String location=branchInfo.getLatitude()+"-"+branchInfo.getLongitude();
                Toast.makeText(v.getContext(), location, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI puts the coordinates after loc: as lat,lng, and the branch location in
                // brackets after them.
                intent.setData(Uri.parse("http://maps.google.com/maps?q=loc:"+branchInfo.getLatitude()+","+branchInfo.getLongitude()+" ("+branchInfo.getLocation()+")"));
                // If no app can handle the intent, startActivity throws. The exception is caught
                // and printed, so the tap only shows the toast.
                try {
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }



    @Override
    public int getItemCount() {
        return branches.size();
    }

    /**
     * Stores the caller's list itself and does not notify the RecyclerView, so the caller must
     * refresh it after setting the list.
     */
    public void setBranches(List<BranchInfo> branches){
        this.branches=branches;
    }
}

/*
 * Lists ProfileInfo records as cards inflated from card_view_insured_detail, one card per item,
 * each with five image buttons that report the row position. onBindViewHolder writes twelve values
 * into text views, each after a ": " prefix, and sets fresh click listeners. Each listener prints
 * a line to standard output and then calls the matching ItemClickListener method if one has been
 * set. Only positions are passed out, so the receiver looks up the item itself.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class InsuredDetailAdapter extends RecyclerView.Adapter<InsuredDetailAdapter.InsuredViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems is called.
     */
    private List<ProfileInfo> items = new ArrayList<>();
    /**
     * Stays null until setListener is called; until then a click only prints its log line.
     */
    private ItemClickListener listener;

    /**
     * Every method receives the row position captured at bind time rather than the item, so the
     * receiver must resolve it against the same list the adapter shows.
     */
    public interface ItemClickListener {
        void onClaimIntimationClick(int position);

        void onClaimDetailsClick(int position);

        void onPolicyTncClick(int position);

        void onCashlessDetailsClick(int position);

        void onEcardPdfClick(int position);
    }

    /**
     * Static, so it holds no reference to the adapter; all seventeen views are found once per
     * inflated card.
     */
    public static class InsuredViewHolder extends RecyclerView.ViewHolder {
        private TextView patientNameText;
        private TextView policyNumberText;
        private TextView idCardNoText;
        private TextView ageText;
        private TextView genderText;
        private TextView empCodeText;
        private TextView policyPeriodText;
        private TextView coverageDateText;
        private TextView sumInsuredText;
        private TextView balanceSumInsuredText;
        private TextView statusText;
        private TextView corporateIdText;
        private ImageButton claimIntimationButton;
        private ImageButton claimDetailsButton;
        private ImageButton policyTncButton;
        private ImageButton cashlessDetailsButton;
        private ImageButton ecardPdfButton;

        public InsuredViewHolder(View itemView) {
            super(itemView);
            patientNameText = itemView.findViewById(R.id.puposerNameextView);
            policyNumberText = itemView.findViewById(R.id.policyNTextView);
            idCardNoText = itemView.findViewById(R.id.idCardNoTextView);
            ageText = itemView.findViewById(R.id.ageTextView);
            genderText = itemView.findViewById(R.id.genderTextView);
            empCodeText = itemView.findViewById(R.id.empCodeTextView);
            policyPeriodText = itemView.findViewById(R.id.policyPeriodTextView);
            coverageDateText = itemView.findViewById(R.id.dateOfCoverageTextView);
            sumInsuredText = itemView.findViewById(R.id.sumInsuredTextView);
            balanceSumInsuredText = itemView.findViewById(R.id.balaceSumInsuredTextView);
            statusText = itemView.findViewById(R.id.statusTextView);
            corporateIdText = itemView.findViewById(R.id.corporateIdTextView);
            claimIntimationButton = itemView.findViewById(R.id.claimIntimationImageButton);
            claimDetailsButton = itemView.findViewById(R.id.claimDetailsImageButton);
            policyTncButton = itemView.findViewById(R.id.policyTnCImageButton);
            cashlessDetailsButton = itemView.findViewById(R.id.cashlessDetailsImageButton);
            ecardPdfButton = itemView.findViewById(R.id.ecardPdfImageButton);
        }
    }

    @NonNull
    @Override
    public InsuredViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, which leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_insured_detail, parent, false);
        return new InsuredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InsuredViewHolder holder, final int position) {
        // The item is read once per bind; each text view is filled from a getter whose name
        // differs from the view's, such as getHospitalName into patientNameText and getDownloadUrl
        // into policyNumberText.
        ProfileInfo item = items.get(position);
        holder.patientNameText.setText(item.getHospitalName());
        // String concatenation turns a null getter result into ": null" instead of throwing.
        holder.policyNumberText.setText(": " + item.getDownloadUrl());
        holder.idCardNoText.setText(": " + item.getVersion());
        holder.ageText.setText(": " + item.getDisplayName());
        holder.genderText.setText(": " + item.getClaimStatus());
        holder.empCodeText.setText(": " + item.getEmail());
        holder.policyPeriodText.setText(": " + item.getUserType());
        holder.coverageDateText.setText(": " + item.getLanguage());
        holder.sumInsuredText.setText(": " + item.getPolicyNo());
        holder.balanceSumInsuredText.setText(": " + item.getUserName());
        holder.statusText.setText(": " + item.getSupportPhone());
        holder.corporateIdText.setText(": " + item.getProfileImage());

        holder.claimIntimationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is logged before the listener check, so this line prints even when
                // no listener is set.
                System.out.println("claim intimation : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onClaimIntimationClick(position);
                }
            }
        });

        holder.claimDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("claim details : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onClaimDetailsClick(position);
                }
            }
        });

        holder.policyTncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("policy tnc : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onPolicyTncClick(position);
                }
            }
        });

        holder.cashlessDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("cashless : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onCashlessDetailsClick(position);
                }
            }
        });

        holder.ecardPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("ecard : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onEcardPdfClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the caller's list itself and sends no change notification, so rows change on screen
     * only once RecyclerView rebinds.
     */
    public void setItems(List<ProfileInfo> items) {
        this.items = items;
    }


    /**
     * Passing null makes every button log-only again.
     */
    public void setListener(ItemClickListener listener) {

        this.listener = listener;

    }

}

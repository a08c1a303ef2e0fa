/*
 * Shows HR search results as expandable cards, binding each row from one HrSearchResult in either
 * an e-card layout or a claims layout, picked once by the searchType string passed to the
 * constructor. onCreateViewHolder inflates one shared card, and HrViewHolder looks up every view
 * of both layouts once. onBindViewHolder fills the chosen layout's texts, hides the views that
 * belong only to the other layout, collapses both detail cards and wires every button. The toggle
 * button opens or closes the active detail card and turns the arrow. Each floating button forwards
 * row data to the optional Listener and does nothing while it is unset.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.HrSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter that renders each HrSearchResult in one of two layouts chosen by searchType.
 * Both layouts live in the same card, and the unused one's views are hidden rather than removed.
 */
public class HrSearchAdapter extends RecyclerView.Adapter<HrSearchAdapter.HrViewHolder> {
    /**
     * Read by index at bind time and again when a button is clicked, so a click uses whatever the
     * list holds at that index at that moment.
     */
    private List<HrSearchResult> items = new ArrayList<>();
    /**
     * Set only in the constructor and compared case-insensitively with "ecard", so one adapter
     * renders all its rows in the same layout and never has to restore the views it hides.
     */
    private String searchType;
    /**
     * Null until setListener is called; every click handler checks it and does nothing while it is
     * null.
     */
    private Listener listener;
    private Context context;

    /**
     * searchType must not be null, because onBindViewHolder and the toggle button both call
     * equalsIgnoreCase on it.
     */
    public HrSearchAdapter(Context context, String searchType) {
        this.context = context;
        this.searchType = searchType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public HrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching to RecyclerView; every holder gets
        // this same card whatever viewType is, since both layouts live inside it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_hr_search_recycle_list, parent, false);
        return new HrViewHolder(view);
    }

    /**
     * Fills one card in three steps: the active layout's texts, then a reset of the expand state,
     * then fresh click listeners that capture this bind's position.
     */
    @Override
    public void onBindViewHolder(@NonNull HrViewHolder holder, final int position) {
        // "ecard" shows the insured member layout, anything else shows the claims layout
        if (searchType.equalsIgnoreCase("ecard")) {
            // In the e-card layout the insured name goes into policyNoText and the ID card number
            // into corpIdText, and policyPeriodText shows only getValidFrom.
            holder.policyNoText.setText(items.get(position).getInsuredName());
            holder.policyNumberText.setText(items.get(position).getPolicyNumber());
            holder.relationshipText.setText(items.get(position).getRelationship());
            holder.empIdText.setText(items.get(position).getEmployeeCode());
            holder.corpIdText.setText(items.get(position).getIdCardNumber());
            holder.policyPeriodText.setText(items.get(position).getValidFrom());
            // Hidden with INVISIBLE rather than GONE, so these claims-layout views still take up
            // their space in the card.
            holder.claimNoText.setVisibility(View.INVISIBLE);
            holder.cardNoIcon.setVisibility(View.INVISIBLE);

            String ageString=items.get(position).getAge();
            // Float.parseFloat throws NumberFormatException for text that is not a number and
            // NullPointerException for null, so every e-card item needs a numeric age string.
            float age = Float.parseFloat(ageString);
            // Math.round rounds half up, so "24.5" shows as "25yrs". The icon test below uses the
            // unrounded value, so "25.3" shows "25yrs" and gets the adult icon, while "25.0" also
            // shows "25yrs" but gets the child icon.
            int rounded = Math.round(age);
            holder.ageText.setText(String.valueOf(rounded)+"yrs");
            // A null gender makes the switch throw a
            // NullPointerException, and any value other than exactly "Male" or "Female"
            // (case-sensitive) leaves the icon unchanged. A recycled holder can therefore keep the
            // previous row's icon.
            String gender=items.get(position).getGender();
            // adult icon above 25 years, child icon otherwise
            switch (gender) {
                case "Male":
                    if(age > 25) {
                        holder.genderIcon.setImageResource(R.drawable.ic_icon_male);
                    } else {
                        holder.genderIcon.setImageResource(R.drawable.ic_icon_son);
                    }
                    break;
                case "Female":
                    if(age > 25) {
                        holder.genderIcon.setImageResource(R.drawable.ic_icon_woman);
                    } else {
                        holder.genderIcon.setImageResource(R.drawable.ic_icon_female);
                    }
                    break;
            }

        } else {
            // In the claims layout the ID card number is written twice, into corpIdText and
            // claimCorpIdText; every value is shown exactly as its getter returns it.
            holder.policyNoText.setText(items.get(position).getInsuredName());
            holder.corpIdText.setText(items.get(position).getIdCardNumber());
            holder.claimNoText.setText(items.get(position).getClaimNo());
            holder.claimStatusText.setText(items.get(position).getClaimStatus());
            holder.claimCorpIdText.setText(items.get(position).getIdCardNumber());
            holder.admissionDateText.setText(items.get(position).getAdmissionDate());
            holder.dischargeDateText.setText(items.get(position).getDischargeDate());
            holder.receivedDateText.setText(items.get(position).getClaimReceivedDate());
            holder.claimTypeText.setText(items.get(position).getClaimType());
            holder.claimAmountText.setText(items.get(position).getClaimAmount());
            // Hides the e-card-only views, including policyNumberText, which this branch never
            // fills.
            holder.relationshipText.setVisibility(View.INVISIBLE);
            holder.genderIcon.setVisibility(View.INVISIBLE);
            holder.ageText.setVisibility(View.INVISIBLE);
            holder.policyNumberText.setVisibility(View.INVISIBLE);
            holder.policyNumberIcon.setVisibility(View.INVISIBLE);

        }

        // Each row opens collapsed with its arrow at rest, since a recycled holder may still show
        // an earlier row's open details.
        holder.insuredDetailsCard.setVisibility(View.GONE);
        holder.claimsDetailsCard.setVisibility(View.GONE);
        // clearAnimation drops the rotation that setFillAfter keeps, so the arrow returns to its
        // unrotated angle.
        holder.downArrow.clearAnimation();
        // A new listener is set on every bind and replaces the one left from the holder's previous
        // row; the same button toggles whichever detail card matches searchType.
        holder.makeDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType.equalsIgnoreCase("ecard")) {
                    // The expand state is read from the view itself rather than stored per item;
                    // each bind collapses it.
                    if (holder.insuredDetailsCard.getVisibility() ==View.VISIBLE){
                        holder.insuredDetailsCard.setVisibility(View.GONE);
                        // Collapsing turns the arrow from 180 to 360 degrees about its centre,
                        // which ends at the same look as its starting angle; setFillAfter holds
                        // that end angle after the 300 ms run.
                        RotateAnimation animation = new RotateAnimation(180.0f, 360.0f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setRepeatCount(0);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        holder.downArrow.startAnimation(animation);
                    }else{
                        holder.insuredDetailsCard.setVisibility(View.VISIBLE);
                        // Expanding turns the arrow from 0 to 180 degrees so it stays flipped
                        // while the card is open; the two animations differ only in their angles.
                        RotateAnimation animation = new RotateAnimation(0.0f, 180.0f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setRepeatCount(0);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        holder.downArrow.startAnimation(animation);
                    }
                } else {
                    // Same toggle as the e-card branch, applied to the claims detail card, with
                    // the same arrow turns.
                    if (holder.claimsDetailsCard.getVisibility() ==View.VISIBLE){
                        holder.claimsDetailsCard.setVisibility(View.GONE);
                        RotateAnimation animation = new RotateAnimation(180.0f, 360.0f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setRepeatCount(0);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        holder.downArrow.startAnimation(animation);
                    }else{
                        holder.claimsDetailsCard.setVisibility(View.VISIBLE);
                        RotateAnimation animation = new RotateAnimation(0.0f, 180.0f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setRepeatCount(0);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        holder.downArrow.startAnimation(animation);
                    }
                }

            }
        });

        // Each action has one button in each layout; every pair is wired to the same listener call
        // with the same arguments, so the two copies behave alike.
        holder.insuredDetailsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at this bind, not looked up at click time, so
                    // the item at that index is read when the click happens.
                    listener.onInsuredDetailsClick(position, items.get(position).getUserName());
                }
            }
        });

        holder.claimsInsuredDetailsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInsuredDetailsClick(position, items.get(position).getUserName());
                }
            }
        });

        holder.cashlessDetailsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The user name fills the parameter named diagnosis, and the ID card number
                    // fills the one named providerName.
                    listener.onCashlessDetailsClick(position, items.get(position).getUserName(),
                            items.get(position).getIdCardNumber());
                }
            }
        });
        holder.claimsCashlessDetailsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCashlessDetailsClick(position, items.get(position).getUserName(),
                            items.get(position).getIdCardNumber());
                }
            }
        });

        holder.ecardPdfFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives getIdCardNumber and getPolicyNumber, which fill the
                    // parameters named proposerName and typeOfCard.
                    listener.onEcardPdfClick(items.get(position).getIdCardNumber(),
                            items.get(position).getPolicyNumber());
                }
            }
        });

        holder.claimsEcardPdfFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEcardPdfClick(items.get(position).getIdCardNumber(),
                            items.get(position).getPolicyNumber());
                }
            }
        });

        holder.claimIntimationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes insured name, ID card number and policy number, which fill
                    // patientName, cardNo and empId in that order.
                    listener.onClaimIntimationClick(items.get(position).getInsuredName(),
                            items.get(position).getIdCardNumber(), items.get(position).getPolicyNumber());
                }
            }
        });

        holder.claimsClaimIntimationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClaimIntimationClick(items.get(position).getInsuredName(),
                            items.get(position).getIdCardNumber(), items.get(position).getPolicyNumber());
                }
            }
        });

        holder.policyTncFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Carries no row data, so the terms button on every row makes the same call.
                    listener.onPolicyTncClick();
                }
            }
        });

        holder.claimsPolicyTncFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPolicyTncClick();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy and raises no change notification,
     * so new rows appear only once RecyclerView rebinds.
     */
    public void setItems(List<HrSearchResult> items) {
        this.items = items;
    }

    /**
     * The click handlers in onBindViewHolder decide every argument and put user name, ID card
     * number, policy number and insured name into these parameters whatever their names say.
     */
    public interface Listener {
        void onInsuredDetailsClick(int pos, String diagnosis);

        void onCashlessDetailsClick(int pos, String diagnosis, String providerName);

        void onEcardPdfClick(String proposerName, String typeOfCard);

        void onClaimIntimationClick(String patientName, String cardNo, String empId);

        void onPolicyTncClick();
    }

    /**
     * Non-static inner class holding both layouts' views, each found once when the holder is built
     * so that binds do not search the view tree.
     */
    public class HrViewHolder extends RecyclerView.ViewHolder {
        private TextView policyNoText;
        private TextView policyNumberText;
        private Button makeDefaultButton;
        private ImageView genderIcon;
        private TextView ageText;
        private TextView corpIdText;
        private TextView policyPeriodText;
        private TextView relationshipText;
        private ImageView policyNumberIcon;
        private ImageView cardNoIcon;
        private ImageView downArrow;
        private TextView empIdText;
        private CardView insuredDetailsCard;
        private FloatingActionButton insuredDetailsFab;
        private FloatingActionButton cashlessDetailsFab;
        private FloatingActionButton claimIntimationFab;
        private FloatingActionButton ecardPdfFab;
        private FloatingActionButton policyTncFab;
        private CardView claimsDetailsCard;
        private TextView claimNoText;
        private TextView claimStatusText;
        private TextView claimCorpIdText;
        private TextView admissionDateText;
        private TextView dischargeDateText;
        private TextView receivedDateText;
        private TextView claimTypeText;
        private TextView claimAmountText;
        private FloatingActionButton claimsInsuredDetailsFab;
        private FloatingActionButton claimsClaimIntimationFab;
        private FloatingActionButton claimsEcardPdfFab;
        private FloatingActionButton claimsPolicyTncFab;
        private FloatingActionButton claimsCashlessDetailsFab;

        public HrViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById returns null when the inflated card lacks an ID, and the first bind
            // that uses that field would then throw.
            policyNoText = itemView.findViewById(R.id.hrpolicyNoTextView);
            policyNumberText = itemView.findViewById(R.id.hrtvPolicyNumber);
            makeDefaultButton = itemView.findViewById(R.id.hrbtn_makedefault);
            genderIcon = itemView.findViewById(R.id.hrivGender);
            ageText = itemView.findViewById(R.id.hrtvAge);
            empIdText = itemView.findViewById(R.id.hrtv_emp_id);
            corpIdText = itemView.findViewById(R.id.hrtv_corp_id);
            policyPeriodText = itemView.findViewById(R.id.hrtv_policy_period);
            relationshipText = itemView.findViewById(R.id.hrtv_relationship);
            policyNumberIcon = itemView.findViewById(R.id.hrimageView11);
            cardNoIcon = itemView.findViewById(R.id.hrivCardNo);
            downArrow = itemView.findViewById(R.id.hriv_down_arrow);
            insuredDetailsCard = itemView.findViewById(R.id.hrcv_insured_details);
            cashlessDetailsFab = itemView.findViewById(R.id.hrfab_cashless_details);
            claimIntimationFab = itemView.findViewById(R.id.hrfab_claimIntimation);
            ecardPdfFab = itemView.findViewById(R.id.hrfab_ecard_pdf);
            policyTncFab = itemView.findViewById(R.id.hrfab_policy_tandc);
            insuredDetailsFab = itemView.findViewById(R.id.hrinsureddetails);
            claimsInsuredDetailsFab = itemView.findViewById(R.id.hrclaimsinsureddetails);
            claimsClaimIntimationFab = itemView.findViewById(R.id.hrclaimsfab_claimIntimation);
            claimsEcardPdfFab = itemView.findViewById(R.id.hrclaimsfab_ecard_pdf);
            claimsPolicyTncFab = itemView.findViewById(R.id.hrclaimsfab_policy_tandc);
            claimsCashlessDetailsFab = itemView.findViewById(R.id.hrclaimsfab_cashless_details);
            // Claims-layout views sit under IDs with the hrclaims prefix, except claimNoText and
            // claimsDetailsCard.
            claimNoText = itemView.findViewById(R.id.hrClaimNo);
            claimStatusText = itemView.findViewById(R.id.hrclaimstv_claimstatus);
            claimCorpIdText = itemView.findViewById(R.id.hrclaimstv_corp_id);
            admissionDateText = itemView.findViewById(R.id.hrclaimstv_admissiondate);
            dischargeDateText = itemView.findViewById(R.id.hrclaimstv_dischargedate);
            receivedDateText = itemView.findViewById(R.id.hrclaimstv_receiveddate);
            claimTypeText = itemView.findViewById(R.id.hrclaimstv_claimtype);
            claimAmountText = itemView.findViewById(R.id.hrclaimstv_claimsamount);
            claimsDetailsCard = itemView.findViewById(R.id.hrcv_claims_details);
        }
    }
}

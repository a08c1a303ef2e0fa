/*
 * Binds a list of ProfileInfo records to claim-status cards in a RecyclerView. Each card's text
 * views are filled from the record's getters, gender and status icons and colours are picked from
 * string values, and its buttons are wired to an OnClaimActionListener. The host builds the
 * adapter with a Context, supplies the list through setItems and a callback through setListener.
 * onBindViewHolder then reads the list by position, and each click forwards a position to the
 * listener, skipping the call while it is null. One button toggles a hidden details section per
 * card and rotates an arrow to match; that open state is kept on the view, not the record.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class ClaimStatusAdapter extends RecyclerView.Adapter<ClaimStatusAdapter.ClaimStatusViewHolder> {

    public static final String TAG = "ClaimStatusAdapter";
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private List<ProfileInfo> items = new ArrayList<>();
    /**
     * Used only to resolve colour resources for the status text and the line icon.
     */
    private Context context;

    /**
     * Each method receives a position in the list passed to setItems. That position belongs to the
     * card whose control was tapped.
     */
    public interface OnClaimActionListener {
        void onClaimDetailsClick(int position);
        void onClaimIntimationClick(int position);
        void onPolicyTncClick(int position);
        void onCashlessClick(int position);
        void onEcardClick(int position);
    }

    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnClaimActionListener listener;

    public ClaimStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without calling any notify method, so a list already on screen
     * changes only after the host notifies the adapter.
     */
    public void setItems(List<ProfileInfo> items) {
        this.items = items;
    }

    public void setListener(OnClaimActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view once in the constructor, so binding a recycled holder does no
     * findViewById calls.
     */
    public static class ClaimStatusViewHolder extends RecyclerView.ViewHolder {
        private TextView policyNoText;
        private TextView policyNumberText;
        private TextView activeStatusText;
        private Button makeDefaultButton;
        private Button defaultButton;
        private ImageView genderIcon;
        private TextView ageText;
        private TextView empIdText;
        private TextView corpIdText;
        private TextView policyPeriodText;
        private TextView dateOfCoverageText;
        private TextView sumInsuredText;
        private TextView balSumInsuredText;
        private TextView relationshipText;
        private ImageView activeStatusIcon;
        private ImageView lineIcon;
        private ImageView downArrowIcon;
        private CardView insuredDetailsCard;
        private FloatingActionButton cashlessFab;
        private FloatingActionButton claimIntimationFab;
        private FloatingActionButton ecardFab;
        private FloatingActionButton policyTncFab;

        public ClaimStatusViewHolder(View itemView) {
            super(itemView);

            policyNoText = itemView.findViewById(R.id.policyNoTextView);
            policyNumberText = itemView.findViewById(R.id.tvPolicyNumber);
            activeStatusText = itemView.findViewById(R.id.tvActiveStatus);
            makeDefaultButton = itemView.findViewById(R.id.btn_makedefault);
            defaultButton = itemView.findViewById(R.id.btn_default);
            genderIcon = itemView.findViewById(R.id.ivGender);
            ageText = itemView.findViewById(R.id.tvAge);
            empIdText = itemView.findViewById(R.id.tv_emp_id);
            corpIdText = itemView.findViewById(R.id.tv_corp_id);
            policyPeriodText = itemView.findViewById(R.id.tv_policy_period);
            dateOfCoverageText = itemView.findViewById(R.id.tv_date_of_coverage);
            sumInsuredText = itemView.findViewById(R.id.tv_sum_insured);
            balSumInsuredText = itemView.findViewById(R.id.tv_bal_sum_insured);
            relationshipText = itemView.findViewById(R.id.tv_relationship);
            activeStatusIcon = itemView.findViewById(R.id.ivActiveStatus);
            lineIcon = itemView.findViewById(R.id.iv_line);
            downArrowIcon = itemView.findViewById(R.id.iv_down_arrow);

            insuredDetailsCard = itemView.findViewById(R.id.cv_insured_details);

            cashlessFab = itemView.findViewById(R.id.fab_cashless_details);
            claimIntimationFab = itemView.findViewById(R.id.fab_claimIntimation);
            ecardFab = itemView.findViewById(R.id.fab_ecard_pdf);
            policyTncFab = itemView.findViewById(R.id.fab_policy_tandc);
        }
    }

    @Override
    public ClaimStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here as
        // well would fail when the holder is added.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_claim_status_new,parent,false);
        return new ClaimStatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ClaimStatusViewHolder holder, final int position) {
        Log.i(TAG,"onBindViewHolder: =============");
        holder.policyNoText.setText(items.get(position).getDownloadUrl());

        // insert a space after every four characters
        StringBuilder builder = new StringBuilder(items.get(position).getVersion());
        // Each insert lengthens the string by one, so the index steps by five to land after the
        // next four original characters. For "123456789012", spaces go in at 4 and 9, giving "1234
        // 5678 9012", and the loop stops at 14 with no trailing space. Four or fewer characters
        // are left unchanged.
        for (int i = 4; i < builder.length(); i += 4 + 1) {
            builder.insert(i, " ");
        }
        holder.policyNumberText.setText(builder.toString());

        holder.activeStatusText.setText(items.get(position).getSupportPhone());

        // The age is parsed from getDisplayName(); a value that is not a plain integer throws
        // NumberFormatException and ends the bind.
        Integer age = Integer.valueOf(items.get(position).getDisplayName());
        holder.ageText.setText(items.get(position).getDisplayName() + " years");

        holder.relationshipText.setText(items.get(position).getAuthToken());

        String gender = items.get(position).getClaimStatus();
        // Switching on a null string throws NullPointerException, and a value other than exact
        // "Male" or "Female" sets no icon. Above 25 picks the adult drawable: age 26 with "Male"
        // gives ic_icon_male, while age 25 gives ic_icon_son.
        switch(gender) {
            case "Male":
                if(age > 25)
                    holder.genderIcon.setImageResource(R.drawable.ic_icon_male);
                else
                    holder.genderIcon.setImageResource(R.drawable.ic_icon_son);
                break;
            case "Female":
                if(age > 25)
                    holder.genderIcon.setImageResource(R.drawable.ic_icon_woman);
                else
                    holder.genderIcon.setImageResource(R.drawable.ic_icon_female);
                break;
        }

        String activeStatus = items.get(position).getSupportPhone();
        // Reads the same value shown in activeStatusText. Only exact, case-sensitive "Valid" or
        // "Cancelled" sets the text colour, the status icon and the line colour together; any
        // other value sets none of them.
        switch(activeStatus) {
            case "Valid":
                holder.activeStatusText.setTextColor(ContextCompat.getColor(context, R.color.green_g1));
                holder.activeStatusIcon.setImageResource(R.drawable.ic_active);
                holder.lineIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.green_g1));
                break;
            case "Cancelled":
                holder.activeStatusText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                holder.activeStatusIcon.setImageResource(R.drawable.ic_icon_inactive);
                holder.lineIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.red_500));
                break;
        }

        // Uses getAdapterPosition() at click time, so the position reflects moves since this bind.
        // It is RecyclerView.NO_POSITION (-1) if the item has been removed.
        holder.defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("claim details : position : " + String.valueOf(holder.getAdapterPosition()));
                if (listener != null) {
                    listener.onClaimDetailsClick(holder.getAdapterPosition());
                }
            }
        });

        // Each card opens collapsed with its arrow at rest, since a recycled holder may still show
        // an earlier item's open details.
        holder.insuredDetailsCard.setVisibility(View.GONE);
        holder.downArrowIcon.clearAnimation();
        holder.makeDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility of the details card is state on the view, not on the item; each bind
                // collapses it.
                if(holder.insuredDetailsCard.getVisibility() == View.VISIBLE) {
                    // hide section
                    holder.insuredDetailsCard.setVisibility(View.GONE);

                    // Rotates around the arrow's centre from 180 back to 360 degrees, which looks
                    // the same as the resting angle, over 300 ms.
                    Animation anim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setRepeatCount(0);
                    anim.setFillAfter(true);
                    anim.setDuration(300);
                    holder.downArrowIcon.startAnimation(anim);
                } else {
                    // show section
                    holder.insuredDetailsCard.setVisibility(View.VISIBLE);

                    // setFillAfter keeps the arrow turned 180 degrees while the section is open;
                    // without it the arrow would snap back when the 300 ms rotation ends.
                    Animation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setRepeatCount(0);
                    anim.setFillAfter(true);
                    anim.setDuration(300);
                    holder.downArrowIcon.startAnimation(anim);
                }
            }
        });

        // The details fields are filled on every bind even while the section is hidden, so
        // expanding shows this record's values.
        holder.empIdText.setText(items.get(position).getEmail());
        holder.corpIdText.setText(items.get(position).getProfileImage());
        holder.policyPeriodText.setText(items.get(position).getUserType());
        holder.dateOfCoverageText.setText(items.get(position).getLanguage());
        holder.sumInsuredText.setText(items.get(position).getPolicyNo());
        holder.balSumInsuredText.setText(items.get(position).getUserName());

        // Unlike the details button, the four fab handlers capture the position given to this
        // bind, so they report that index until the holder is bound again.
        holder.claimIntimationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("claim intimation : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onClaimIntimationClick(position);
                }
            }
        });

        holder.policyTncFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("policy tnc : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onPolicyTncClick(position);
                }
            }
        });

        holder.cashlessFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("cashless : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onCashlessClick(position);
                }
            }
        });

        holder.ecardFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("ecard : position : " + String.valueOf(position));
                if (listener != null) {
                    listener.onEcardClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the whole list, because this adapter has no filtering.
        return items.size();
    }
}

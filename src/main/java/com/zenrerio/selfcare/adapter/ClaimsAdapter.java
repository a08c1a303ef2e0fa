/*
 * Shows a scrolling list of claim cards built from ProviderDetails records and, on request, loads
 * one claim's full details into its card. onBindViewHolder fills the summary fields and wires two
 * controls. The PDF icon opens PdfViewActivity with the policy number from setClaims and the
 * record's id card number. The More button either collapses an open panel or calls
 * fetchClaimDetails. That method reads the stored username, reports loading through the optional
 * LoadingListener and asks the ApiClient instance for the claim by number, and the response
 * callback fills the detail views and opens the panel. The claim number text set on the holder
 * during binding also tells that callback whether the holder still shows the claim it asked for.
 */
package com.zenrerio.selfcare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.ProviderDetails;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimsAdapter extends RecyclerView.Adapter<ClaimsAdapter.ClaimViewHolder> {
    /**
     * Looks up each view of card_view_claim_new once, so binding and the detail callback both work
     * on these stored references.
     */
    public static class ClaimViewHolder extends RecyclerView.ViewHolder {

        private TextView claimNumber, policyNumber, admissionDate, dischargeDate, moreText, treatmentType, billAmount ;
        private TextView approveDate, paymentDate, receivedDate, claimAmount, paymentRef, hospital, patientName;
        private Button moreButton;
        private ImageView moreIcon, pdfIcon, statusIcon;
        private ConstraintLayout moreDetails;
        private View divider;
        private TextView copayDeduction, excessDeduction, otherDeduction, deductionReason;

        public ClaimViewHolder(View itemView) {
            super(itemView);
            claimNumber = itemView.findViewById(R.id.tv_claim_num);
            policyNumber = itemView.findViewById(R.id.tv_policy_num);
            admissionDate = itemView.findViewById(R.id.tv_adm_date);
            dischargeDate = itemView.findViewById(R.id.tv_discarge_date);
            moreText = itemView.findViewById(R.id.tv_more);
            moreButton = itemView.findViewById(R.id.v_more);

            moreIcon = itemView.findViewById(R.id.iv_more);
            pdfIcon = itemView.findViewById(R.id.iv_pdf);
            statusIcon = itemView.findViewById(R.id.iv_claim_status);
            moreDetails = itemView.findViewById(R.id.cl_more_details);
            divider = itemView.findViewById(R.id.iv_line);
            treatmentType = itemView.findViewById(R.id.tv_treatment_type);
            billAmount = itemView.findViewById(R.id.tv_bill_amount);
            approveDate = itemView.findViewById(R.id.tv_approve_date);
            paymentDate = itemView.findViewById(R.id.tv_payment_date);
            receivedDate = itemView.findViewById(R.id.tv_claim_recv_date);
            claimAmount = itemView.findViewById(R.id.tv_claim_amnt);
            paymentRef = itemView.findViewById(R.id.tv_payment_ref);
            copayDeduction = itemView.findViewById(R.id.tv_copay_deduc);
            excessDeduction = itemView.findViewById(R.id.tv_excess_deduction);
            otherDeduction = itemView.findViewById(R.id.tv_other_deductin);
            deductionReason = itemView.findViewById(R.id.tv_deduction_reason);
            hospital = itemView.findViewById(R.id.tv_hospital);
            patientName = itemView.findViewById(R.id.tv_paitent_name);
        }
    }
    /**
     * Starts empty, so getItemCount returns 0 and no row binds before setClaims runs.
     */
    private List<ProviderDetails> claims = new ArrayList<>();
    private Context context;
    /**
     * One policy number shared by every row, sent with the PDF request; it is read when the icon
     * is tapped, not when the row is bound.
     */
    private String policyNumber;
    /**
     * Optional; when it is null, loading changes are simply not reported.
     */
    private LoadingListener loadingListener;
    /**
     * The context serves resources, preferences, toasts and the start of the PDF activity, so it
     * must stay usable while the list is shown.
     */
    public ClaimsAdapter(Context context) {
        this.context = context;
    }
    // Interface to get loading status
    public interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }
    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_claim_new, parent, false);
        return new ClaimViewHolder(view);
    }
    /**
     * Loads one claim's full record and writes it into the given holder, which the response
     * callback captures; the views are touched only from that callback.
     */
    private void fetchClaimDetails(String claimNo,ClaimViewHolder holder){
        // The username comes from the app's private preferences. An empty or absent value stops
        // here with a toast, before any loading signal or request.
        SharedPreferences preferences = context.getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
        String username = preferences.getString("username","");
        if(username.isEmpty()){
            Toast.makeText(context, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Loading is switched on only once a username exists, and both callbacks below switch it
        // off again.
        if (loadingListener != null) loadingListener.onLoadingChanged(true);
        // The listener is registered on this instance before fetchClaimByClaimNo is called, so it
        // is in place when the response arrives.
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setClaimByClaimNoListener(new ApiClient.ClaimByClaimNoListener() {
            @Override
            public void onClaimByClaimNoLoaded(JSONArray response) {
                // Loading is cleared first, ahead of the staleness check and the error test, so
                // the indicator stops even when the result is dropped.
                if (loadingListener != null) loadingListener.onLoadingChanged(false);
                System.out.println("Claim Details : "+ response.toString());
                // The holder may have been recycled for another claim while this one loaded.
                if (!claimNo.equals(holder.claimNumber.getText().toString())) return;
                String claimNumber="",patientName="",idCardNumber="";
                int coPayDeduction = 0;
                int excessDeduction = 0;
                int otherDeduction = 0;
                int claimAmount = 0;
                int billAmount = 0;
                String claimAmountS,billAmountS,claimRecDate="",treatmentType="",admissionDate="",dischargeDate="",hospitalName="",claimStatus="",claimApprovalDate="";
                String coPayDeductionS, excessDeductionS, otherDeductionS;
                int approvedAmount = 0;
                String orderStatus ="", approvedAmountS = "", paymentDate ="", paymentRefNo="", deductionReason= "";
                String code="",orderNo ="",type="";
                try {
                    // The error test works through the exception. If the first object has an error
                    // key, getString returns its value, the toast shows and nothing is parsed. If
                    // the key is absent, getString throws, the exception is only printed and
                    // parsing goes on. An empty array throws here and again in the next block, so
                    // no view changes.
                    if(response.getJSONObject(0).getString("error") != null){
                        Toast.makeText(context, "Data not found.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                         // Every view update comes after all the keys are read. A single missing
                         // key or non-numeric amount therefore aborts the whole block, leaving the
                         // panel collapsed and no field updated. The discharge date alone may be
                         // absent, while the patient is still in hospital.
                         JSONObject details  = response.getJSONObject(0);
                         claimNumber = details.getString("Claim No");
                         claimRecDate = details.getString("Claim Received Date");
                         // getInt accepts a number or a numeric string, so 1500 or "1500" both
                         // give 1500, shown as the rs string, a space and 1500. Any other text
                         // throws and ends the block.
                         claimAmount = details.getInt("Claim Amount");
                         claimAmountS = context.getString(R.string.rs) +" "+String.valueOf(claimAmount);
                         billAmount = details.getInt("Bill Amount");
                         billAmountS = context.getString(R.string.rs) +" "+String.valueOf(billAmount);
                         treatmentType = details.getString("Treatment Type");
                         admissionDate = details.getString("Admission Date");
                         dischargeDate = details.optString("Discharge Date");
                         hospitalName = details.getString("Hospital Name");
                         claimStatus = details.getString("Claim status");
                         claimApprovalDate = details.getString("Claim Approval Date");

                         approvedAmount = details.getInt("Approved Amount");
                         approvedAmountS = String.valueOf(approvedAmount);

                         paymentDate = details.getString("Payment Date");
                         paymentRefNo = details.getString("Payment Ref No");
                         patientName = details.getString("Patient Name");
                         idCardNumber = details.getString("ID Card Number");
                         coPayDeduction = details.getInt("Co-Pay Deduction");
                         coPayDeductionS = context.getString(R.string.rs) +" "+String.valueOf(coPayDeduction);
                         excessDeduction = details.getInt("Excess Deduction");
                         excessDeductionS = context.getString(R.string.rs) +" "+String.valueOf(excessDeduction);
                         otherDeduction = details.getInt("Other Deduction Amount");
                        otherDeductionS = context.getString(R.string.rs) +" "+String.valueOf(otherDeduction);

                        deductionReason = details.getString("Deduction Reason");
                         code = details.getString("CODENO");
                         // orderNo must also be numeric: it is read as an int and then turned back
                         // into text.
                         orderNo = String.valueOf(details.getInt("orderNo"));
                         type = details.getString("Type");
                         orderStatus = details.getString("orderStatus");

                        if (claimRecDate != null) {
                            holder.receivedDate.setText(claimRecDate);
                        }
                        if (claimAmountS != null) {
                            holder.claimAmount.setText(claimAmountS);
                        }
                        if (billAmountS != null) {
                            holder.billAmount.setText(billAmountS);
                        }
                        if (treatmentType != null) {
                            holder.treatmentType.setText(AppUtils.toTitleCase(treatmentType));
                        }
                        if (hospitalName != null) {
                            holder.hospital.setText(hospitalName);
                        }
                        if (claimApprovalDate != null) {
                            holder.approveDate.setText(claimApprovalDate);
                        }

                        if (paymentDate != null) {
                            holder.paymentDate.setText(paymentDate);
                        }
                        if (paymentRefNo != null) {
                            holder.paymentRef.setText(paymentRefNo);
                        }
                        if (coPayDeductionS != null) {
                            holder.copayDeduction.setText(coPayDeductionS);
                        }
                        if (excessDeductionS != null) {
                            holder.excessDeduction.setText(excessDeductionS);
                        }
                        if (otherDeductionS != null) {
                            holder.otherDeduction.setText(otherDeductionS);
                        }
                        if (deductionReason != null) {
                            holder.deductionReason.setText(deductionReason);
                        }


                        // The panel expands only after a successful parse.
                        holder.moreDetails.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                        // With the panel now visible, the next tap on the More button takes the
                        // collapse branch and makes no request.
                        holder.moreText.setText("Less");
                        holder.moreIcon.setBackgroundResource(R.drawable.ic_less_arrow);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onClaimByClaimNoError(VolleyError error) {
                // On a network error only the loading state is cleared. The panel stays collapsed
                // and no message appears, so tapping More again repeats the request.
                if (loadingListener != null) loadingListener.onLoadingChanged(false);
            }
        });
        apiClient.fetchClaimByClaimNo(username,claimNo);
    }
    @Override
    public void onBindViewHolder(ClaimViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ProviderDetails claimRecord = claims.get(position);
        // The claim number shown here comes from getProviderName, the same value that is passed to
        // fetchClaimDetails and compared in its callback. If one changes without the other, every
        // response is dropped as stale.
        holder.claimNumber.setText(claimRecord.getProviderName()); // ClaimNO
        // The policy number view shows the rs string, a space and getState.
        holder.policyNumber.setText(context.getResources().getString(R.string.rs) +" "+claimRecord.getState());
        holder.admissionDate.setText(claimRecord.getContactNo());
        holder.dischargeDate.setText(claimRecord.getEmail());
        holder.patientName.setText(claimRecord.getCity());
        // Each row opens collapsed, since a recycled holder may still show an earlier claim's
        // open details.
        holder.moreDetails.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.moreText.setText("More");
        holder.moreIcon.setBackgroundResource(R.drawable.ic_icon_expand);
        String status = claimRecord.getFax();
        // Lowercasing makes the match case-insensitive, so "Paid" or "PAID" both pick the paid
        // stamp. A null status skips the switch, and an unlisted status leaves the icon background
        // as it was.
        String lowerCaseStatus = status != null ? status.toLowerCase() : null;
        if (lowerCaseStatus != null) {
            switch (lowerCaseStatus) {
                case "pending":
                    holder.statusIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_icon_pending));
                    break;
                case "accepted":
                    holder.statusIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_icon_accepted));
                    break;
                case "rejected":
                case "closed":
                    holder.statusIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_icon_rejected));
                    break;
                case "paid":
                    holder.statusIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_paid_stamp));
                    break;
            }
        }


        // Both click listeners are set again at every bind, so the record they capture matches the
        // holder's current claim.
        holder.pdfIcon.setOnClickListener(view -> {
            String policyNo = policyNumber;
            // The id card number sent to the PDF screen is the record's getAddress value.
            String idCardNumber = claimRecord.getAddress();
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("ParentActivity","InsuredDetailsActivity");
            intent.putExtra("idCardNumber",idCardNumber);
            intent.putExtra("policyNumber",policyNo);
            context.startActivity(intent);
        });

        // Collapsing happens locally. Expanding goes through fetchClaimDetails, which opens the
        // panel only after a parsed response, so a failed load leaves the row collapsed.
        holder.moreButton.setOnClickListener(v->{
            if (holder.moreDetails.getVisibility() == View.VISIBLE) {
                holder.moreDetails.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE); // Ensure divider is also hidden
                holder.moreText.setText("More");
                holder.moreIcon.setBackgroundResource(R.drawable.ic_icon_expand);
            } else {
                fetchClaimDetails(claimRecord.getProviderName(),holder);
            }
        });

    }
    /**
     * The list is kept by reference and nothing here notifies the RecyclerView, so the caller must
     * trigger a refresh after calling this.
     */
    public void setClaims(List<ProviderDetails> claimRecords, String policyNumber) {
        this.claims = claimRecords;
        this.policyNumber = policyNumber;
    }
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }
    @Override
    public int getItemCount() {
        return claims.size();
    }

}

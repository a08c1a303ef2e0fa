/*
 * Lists e-card summaries from ParcelRecord items, one card_view_ecard_details card per record, and
 * reports card taps by position to an optional EcardClickListener. setData supplies both the
 * records and the context that binding needs for the brand title, so it must run before any row is
 * bound.
 */
package com.zenrerio.selfcare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.ParcelRecord;
import com.zenrerio.selfcare.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EcardAdapter extends RecyclerView.Adapter<EcardAdapter.EcardViewHolder> {

    /**
     * Starts empty, so no rows bind before setData runs.
     */
    private List<ParcelRecord> ecards = new ArrayList<>();
    private EcardClickListener cardClickListener;
    private Context context;
    public interface EcardClickListener {
        void onCardClick(int position);
    }

    public static class EcardViewHolder extends RecyclerView.ViewHolder {

        private TextView name,brandName,validFrom,age,sex,ecardId;
        private ImageView logo;
        private CardView cardView;

        public EcardViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            brandName = itemView.findViewById(R.id.tv_vipul_name);
            logo = itemView.findViewById(R.id.img_ecard_logo);
            validFrom = itemView.findViewById(R.id.tv_valid_from);
            age = itemView.findViewById(R.id.tv_age);
            sex = itemView.findViewById(R.id.tv_sex);
            ecardId = itemView.findViewById(R.id.tv_ecard_id);
            cardView = itemView.findViewById(R.id.ecardDetailsCardView);
        }
    }

    @Override
    public EcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ecard_details, parent, false);
        return new EcardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EcardViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ParcelRecord ecardRecord = ecards.get(position);

        holder.name.setText(ecardRecord.getBranch());
        holder.brandName.setText(AppUtils.buildBrandTitleAlt(context));

        // The position is captured when the row is bound, hence the lint suppression, and the
        // listener receives that bound index. A tap with no listener set does nothing.
        holder.cardView.setOnClickListener(view -> {
            if (cardClickListener != null) {
                cardClickListener.onCardClick(position);
            }
        });

        holder.validFrom.setText(ecardRecord.getReference());
        // Only the reason value is uppercased, and " years" is appended, so "42" shows as "42
        // years". A null reason throws NullPointerException.
        holder.age.setText(ecardRecord.getReason().toUpperCase()+ " years");
        holder.ecardId.setText(AppUtils.addSpacing(4, ecardRecord.getType()));
        // Amount and date are each uppercased and joined with two spaces and parentheses, so "abc"
        // and "def" show as "ABC  (DEF)". A null in either value throws.
        holder.sex.setText(ecardRecord.getAmount().toUpperCase() +"  ("+ecardRecord.getDate().toUpperCase()+")");

    }

    public void setEcardClickListener(EcardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /**
     * Keeps the list by reference and signals no refresh, so the caller notifies the RecyclerView.
     */
    public void setData(Context context,List<ParcelRecord> ecardRecords) {
        this.ecards = ecardRecords;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return ecards.size();
    }

}

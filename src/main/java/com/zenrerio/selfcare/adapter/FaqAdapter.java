/*
 * Shows FAQ entries from LabelValuePair records, putting each label in the question view and each
 * value in the answer view of a card_view_faq card.
 */
package com.zenrerio.selfcare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.LabelValuePair;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private List<LabelValuePair> items = new ArrayList<>();

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        private TextView question, answer;


        public FaqViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.tv_question);
            answer = itemView.findViewById(R.id.tv_answer);
        }
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_faq, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqViewHolder holder, int position) {
        LabelValuePair record = items.get(position);
        String questionS=record.getLabel(), answerS=record.getValue();

        holder.question.setText(questionS);
        holder.answer.setText(answerS);


    }
     /**
      * Keeps the given list by reference; the caller notifies the RecyclerView afterwards so the
      * new entries appear.
      */
     public void setItems(List<LabelValuePair> items) {
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
}

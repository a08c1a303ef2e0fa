/*
 * Presents a titled list of strings as cards in an AlertDialog. A single tap picks an entry,
 * reports it together with a SearchField, and closes the dialog. The setters for items, title,
 * listener and search field must run before onCreateDialog, which reads all of them once. There
 * are no buttons: the card click handler inside the adapter is the only place a choice is
 * reported. The SearchField passed back tells the caller which field the choice belongs to.
 */
package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

public class DocumentTypeDialog extends DialogFragment {

    private DocumentTypeListener listener;
    private List<String> items = new ArrayList<>();
    /**
     * Handed back unchanged with each choice, so one listener can serve several fields; it stays
     * null until setSearchField is called.
     */
    private SearchField searchField;

    /**
     * Never reassigned, so -1 works as the "nothing chosen" value.
     */
    private int originalIndex = -1;
    private String title;
    /**
     * Highlighted row; it is set to -1 while the dialog is built, then to each tapped position.
     */
    private int selectedIndex = 0;

    public interface DocumentTypeListener {
        /**
         * option is the zero-based position in the list given to setItems.
         */
        void onOptionSelected(int option, SearchField searchField);
    }

    public void setListener(DocumentTypeListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSearchField(SearchField searchField) {
        this.searchField = searchField;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title is read once here, so calling setTitle after the dialog is created has no
        // effect on it.
        builder.setTitle(title);

        CharSequence[] items1 = items.toArray(new CharSequence[items.size()]);
        // The argument selectedIndex = originalIndex in this call resets selectedIndex to -1
        // before any row is drawn, so the dialog opens with nothing highlighted. The adapter reads
        // the row texts from the same items list.
        builder.setSingleChoiceItems(new ArrayAdapter<String>(getActivity(), R.layout.card_view_selecting_list_item, items) {
            CardChoiceViewHolder holder;

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Fresh rows are inflated and tagged with their holder once; recycled rows get the
                // holder back from the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.card_view_selecting_list_item, null);
                    holder = new CardChoiceViewHolder();
                    holder.card = convertView.findViewById(R.id.cv_select);
                    holder.checkIcon = convertView.findViewById(R.id.iv_green);
                    holder.answerText = convertView.findViewById(R.id.tv_answer);
                    convertView.setTag(holder);
                } else {
                    holder = (CardChoiceViewHolder) convertView.getTag();
                }

                // Attaching a listener on every bind keeps the captured position matched to the
                // row now shown, even after the view is recycled.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getView(position, v, parent);
                        ImageView checkIcon = view.findViewById(R.id.iv_green);
                        TextView answerText = view.findViewById(R.id.tv_answer);
                        // Example: tapping the first card sets selectedIndex to 0 and redraws the
                        // rows before the choice is reported.
                        selectedIndex = position;
                        notifyDataSetChanged();
                        // originalIndex stays -1, so any tapped position passes. Nothing is
                        // reported unless both a listener and a search field are set.
                        if (listener != null && searchField != null
                                && selectedIndex != originalIndex) {
                            listener.onOptionSelected(selectedIndex, searchField);
                        }
                        // The dialog closes after every tap, whether or not a callback ran.
                        dismiss();
                    }
                });

                // Both branches set all four view properties, so a recycled row never keeps a
                // stale selected look.
                if (selectedIndex == position) {
                    holder.checkIcon.setBackgroundColor(getActivity().getResources().getColor(R.color.green_g1));
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.card.setBackgroundColor(getActivity().getResources().getColor(R.color.overlay_dark_20));
                    holder.answerText.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    holder.checkIcon.setBackgroundColor(getActivity().getResources().getColor(R.color.orange));
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.card.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    holder.answerText.setTextColor(getActivity().getResources().getColor(R.color.grey_600));
                }

                holder.answerText.setText(items.get(position));

                return convertView;
            }

            class CardChoiceViewHolder {
                CardView card;
                ImageView checkIcon;
                TextView answerText;
            }
        }, selectedIndex = originalIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Copies a list click reported by the dialog into selectedIndex; it neither
                // reports the choice nor closes the dialog.
                selectedIndex = which;
            }
        });
        return builder.create();
    }

}

/*
 * Builds one label per document, adding "*" when a document is mandatory, and shows the labels in
 * an AlertDialog through an ArrayAdapter with custom cards. Each card handles its own tap by
 * storing the position in selectedIndex and redrawing the list. OK reads selectedIndex and reports
 * it with the search field.
 */
package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.zenrerio.selfcare.model.dto.DocumentRequirement;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of required document types shown as cards, a mandatory type marked with "*".
 * A tap moves the highlight; OK reports the highlighted index into the given list with the search
 * field, and Cancel only closes. The setters must be called before the dialog is shown.
 */
public class SelectableListDialog extends DialogFragment {

    public interface OnItemConfirmedListener {
        void onDocumentTypeSelected(int position, SearchField searchField);
    }

    private OnItemConfirmedListener listener;
    private SearchField searchField;
    /**
     * The empty default lets the dialog build without setDocuments. A null passed to setDocuments
     * would fail in the label loop.
     */
    private List<DocumentRequirement> documents = new ArrayList<>();
    /**
     * -1 means no card is highlighted. Any other value is a position in both labels and documents.
     */
    private int selectedIndex = -1;

    public void setOnItemConfirmedListener(OnItemConfirmedListener listener) {
        this.listener = listener;
    }

    public void setSearchField(SearchField searchField) {
        this.searchField = searchField;
    }

    public void setDocuments(List<DocumentRequirement> documents) {
        this.documents = documents;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> labels = new ArrayList<>();
        for (DocumentRequirement document : documents) {
            // For example, a mandatory type "ID Proof" becomes the label "ID Proof*".
            labels.add(document.getDocumentType() + (document.isMandatory() ? "*" : ""));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Document Type");
        // The null item listener passed with the adapter means list-item clicks do nothing.
        // Selection comes only from the card listener.
        builder.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.card_view_selecting_list_item, labels) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are reused when convertView is given, so everything below must reset every
                // visual property.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_view_selecting_list_item, parent, false);
                }
                // The click listener is set again on every bind, because a reused card may now
                // show a different position.
                CardView card = (CardView) convertView.findViewById(R.id.cv_select);
                ImageView checkIcon = (ImageView) convertView.findViewById(R.id.iv_green);
                TextView answerText = (TextView) convertView.findViewById(R.id.tv_answer);

                // The card takes the tap itself, as in DocumentTypeDialog, so a pick does not close
                // the dialog.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        // Redrawing every row clears the highlight on the card that was selected
                        // before.
                        notifyDataSetChanged();
                    }
                });

                // Both branches set the icon, background and text colour, so a reused card keeps
                // no styling from its last position.
                if (selectedIndex == position) {
                    checkIcon.setBackgroundColor(getResources().getColor(R.color.green_g1));
                    checkIcon.setVisibility(View.VISIBLE);
                    card.setCardBackgroundColor(getResources().getColor(R.color.overlay_dark_20));
                    answerText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    checkIcon.setVisibility(View.GONE);
                    card.setCardBackgroundColor(getResources().getColor(R.color.white));
                    answerText.setTextColor(getResources().getColor(R.color.grey_600));
                }
                answerText.setText(getItem(position));
                return convertView;
            }
        }, null);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK with nothing highlighted reports nothing.
                if (listener != null && selectedIndex != -1) {
                    // Labels were built in the order of documents, so this index also selects the
                    // matching DocumentRequirement.
                    listener.onDocumentTypeSelected(selectedIndex, searchField);
                }
            }
        });
        // With no listener, Cancel only closes the dialog and reports nothing.
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

}

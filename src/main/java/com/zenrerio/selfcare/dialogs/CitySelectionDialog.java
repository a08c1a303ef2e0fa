/*
 * Shows a single-choice list of strings as tappable cards in an AlertDialog, and reports the
 * picked position through ChoiceListener when OK is pressed. setItems and setListener must be
 * called before the dialog is created, because onCreateDialog reads both fields at that point. The
 * adapter's card taps write selectedIndex and redraw the list. The OK handler then compares that
 * index with originalIndex, which stays -1, to decide whether anything was picked. Cancel only
 * tells the listener that the dialog was closed with that button.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.zenrerio.selfcare.R;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionDialog extends DialogFragment {

    /**
     * Callbacks for the two buttons; onConfirm receives the zero-based position within the list
     * passed to setItems.
     */
    public interface ChoiceListener {
        void onConfirm(int option);

        void onCancel();
    }

    private ChoiceListener listener;
    private List<String> items = new ArrayList<>();
    /**
     * Set to -1 by the constructor and never changed afterwards, so it serves as the "nothing
     * picked" marker for the OK check.
     */
    private int originalIndex;
    /**
     * Position of the highlighted row; it is replaced by -1 when the dialog is built and then by
     * each card tap.
     */
    private int selectedIndex = 0;

    private ListView listView = null;

    public CitySelectionDialog() {
        originalIndex = -1;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        CharSequence[] items1 = items.toArray(new CharSequence[items.size()]);
        // The argument selectedIndex = originalIndex in this call runs after the adapter object is
        // built but before any row is drawn, so the dialog opens with selectedIndex at -1 and no
        // row highlighted. The adapter shares the items list, so the row count and the row texts
        // come from that one list.
        builder.setSingleChoiceItems(new ArrayAdapter<String>(getActivity(), R.layout.card_view_selecting_list_item, items) {
            ChoiceViewHolder holder;

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Fresh rows are inflated and tagged with their holder once; recycled rows get the
                // holder back from the tag and skip the findViewById lookups.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.card_view_selecting_list_item, null);
                    holder = new ChoiceViewHolder();
                    holder.card = convertView.findViewById(R.id.cv_select);
                    holder.checkIcon = convertView.findViewById(R.id.iv_green);
                    holder.answerText = convertView.findViewById(R.id.tv_answer);
                    convertView.setTag(holder);
                } else {
                    holder = (ChoiceViewHolder) convertView.getTag();
                }

                // A new listener is attached on every bind, so the captured position always
                // matches the row currently shown, even after the view is recycled.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getView(position, v, parent);
                        ImageView checkIcon = view.findViewById(R.id.iv_green);
                        TextView answerText = view.findViewById(R.id.tv_answer);
                        // Example: tapping the third card sets selectedIndex to 2, and
                        // notifyDataSetChanged rebinds the visible rows so that only this row
                        // takes the selected style.
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });

                // Both branches set all four view properties, so a recycled row never keeps the
                // look of its previous position.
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

            class ChoiceViewHolder {
                CardView card;
                ImageView checkIcon;
                TextView answerText;
            }
        }, selectedIndex = originalIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Copies a list click reported by the dialog itself into selectedIndex, keeping it
                // in step with the card taps.
                selectedIndex = which;
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no tap, selectedIndex is still -1, equal to originalIndex, so nothing is
                // reported. Tapping row 0 gives 0, and onConfirm(0) runs.
                if (listener != null && selectedIndex != originalIndex) {
                    listener.onConfirm(selectedIndex);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel calls back even when nothing was picked; a missing listener just skips
                // the call.
                if (listener != null) {
                    listener.onCancel();
                }

            }
        });

        return builder.create();
    }

}

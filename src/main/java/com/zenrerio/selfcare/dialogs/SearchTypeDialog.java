/*
 * Offers two fixed search types in a non-cancelable AlertDialog built from a custom layout, and
 * reports the tapped one to SearchTypeListener as a string. Each row sends its own constant,
 * Ecards or Viewclaim, and then closes the dialog.
 */
package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.zenrerio.selfcare.R;

public class SearchTypeDialog extends DialogFragment {

    public interface SearchTypeListener {
        void onSearchTypeSelected(String type);
    }

    private SearchTypeListener listener;

    public void setListener(SearchTypeListener listener) {
        this.listener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_dialog_type_hr_search, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Type Of Search");

        RelativeLayout ecard = view.findViewById(R.id.cv_ecard);
        RelativeLayout claims = view.findViewById(R.id.cv_claims);

        builder.setView(view);
        // With cancel turned off, back presses and outside taps do not close the dialog, so only a
        // row tap can.
        builder.setCancelable(false);
        // The dialog is created before the row listeners so that they can capture this final
        // reference and dismiss it.
        final AlertDialog dialog = builder.create();
        ecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal sits inside the null check, so without a listener a tap neither
                // reports nor closes the dialog.
                if (listener != null) {
                    listener.onSearchTypeSelected("Ecards");
                    dialog.dismiss();
                }
            }
        });
        claims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchTypeSelected("Viewclaim");
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

}

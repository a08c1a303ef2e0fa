package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Lets the user pick the kind of claim to file. The choice is sent out as a fixed string,
 * "hospitalization" or "opd", and the dialog closes.
 */
public class ClaimTypeDialog extends DialogFragment {

    public interface OnClaimTypeListener {
        void onServiceSelected(String selectedService);
    }

    private static final String[] LABELS = {"Hospitalization Claim", "OPD Claim"};
    private static final String[] SERVICES = {"hospitalization", "opd"};

    private OnClaimTypeListener listener;

    public void setOnClaimTypeListener(OnClaimTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Type Of Claim");
        // A list item closes the dialog after its click, so only the listener call is needed.
        builder.setItems(LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onServiceSelected(SERVICES[which]);
                }
            }
        });
        return builder.create();
    }

}

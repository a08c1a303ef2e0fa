/*
 * Confirms one policy as the default through a yes/no AlertDialog, reporting the answer to the
 * listener. The policy number is read when the dialog is built, both for the message and for the
 * confirm callback.
 */
package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Asks whether the given policy should become the user's default. "Yes" hands the policy number
 * to onDefaultPolicyConfirmed; "No" calls onDefaultPolicyDeclined. Both close the dialog. The setters must be
 * called before the dialog is shown.
 */
public class PolicyDetailsDialog extends DialogFragment {

    public interface PolicyDetailsListener {
        void onDefaultPolicyConfirmed(String policyNo);

        void onDefaultPolicyDeclined();
    }

    private PolicyDetailsListener listener;
    /**
     * If this is still null when the dialog is built, Java string concatenation puts "null" in the
     * message.
     */
    private String policyNumber;

    public void setListener(PolicyDetailsListener listener) {
        this.listener = listener;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Default Policy")
                .setMessage("Do you want to make policy " + policyNumber + " your default policy?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // The number reported is the stored field, the same one shown in the
                            // message.
                            listener.onDefaultPolicyConfirmed(policyNumber);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onDefaultPolicyDeclined();
                        }
                    }
                });
        // An AlertDialog button closes the dialog after its click listener returns, so neither
        // handler dismisses it explicitly.
        return builder.create();
    }

}

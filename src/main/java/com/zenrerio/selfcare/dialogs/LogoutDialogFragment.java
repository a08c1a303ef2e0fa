/*
 * Asks the user to confirm logging out in a two-button AlertDialog, and forwards the answer to a
 * LogoutListener set through setLogoutListener before the dialog is shown.
 */
package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LogoutDialogFragment extends DialogFragment {

    public interface LogoutListener {
        void onCancel();

        void onLogout();
    }

    /**
     * Optional; when it is null, both buttons still close the dialog but report nothing.
     */
    private LogoutListener listener;

    public void setLogoutListener(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to logout?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // Only the Logout button leads to onLogout; the dialog itself does no
                            // logout work.
                            listener.onLogout();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // onCancel is reported only for this button; closing the dialog any
                            // other way calls neither method.
                            listener.onCancel();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

}

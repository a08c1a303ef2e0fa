package com.zenrerio.selfcare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled list of actions. onStarted is called when the dialog comes up; a tap reports the index
 * into the given list through onCameraActionSelected and closes the dialog. The setters must be
 * called before the dialog is shown.
 */
public class SingleChoiceDialog extends DialogFragment {

    public interface OnChoiceListener {
        void onStarted();

        void onCameraActionSelected(int position);
    }

    private OnChoiceListener listener;
    private String title;
    private List<String> items = new ArrayList<>();

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // A list item closes the dialog after its click.
        builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCameraActionSelected(which);
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStarted();
        }
    }

}

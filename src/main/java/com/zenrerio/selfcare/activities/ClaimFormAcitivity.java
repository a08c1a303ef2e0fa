/*
 * Drives the six-step claim form. onCreate attaches SixStepFormAdapter to the StepperLayout and
 * registers this screen for its callbacks. The back key and the Up arrow both lead to one
 * confirmation dialog, and completing the last step finishes the screen.
 */
package com.zenrerio.selfcare.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.SixStepFormAdapter;

/**
 * Hosts the six-step hospitalisation claim form (the name is spelled as HomeActivityNew starts
 * it). It shares the OPD form's stepper layout, and clears the saved draft "claim_form_request"
 * when the user leaves through the back dialog. The last step submits the claim and closes this
 * screen itself.
 */
public class ClaimFormAcitivity extends AppCompatActivity implements StepperLayout.StepperListener {
    /**
     * Set once in onCreate and used for the life of the screen; the adapter inside it supplies the
     * step fragments.
     */
    private StepperLayout stepperLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opd_form);

        setupActionBar("Claim Form");

        stepperLayout = findViewById(R.id.stepperLayout);
        // The adapter gets the support FragmentManager, so the step fragments are attached to this
        // activity.
        stepperLayout.setAdapter(new SixStepFormAdapter(getSupportFragmentManager(), this));
        // Registered after the adapter is set. onCompleted, onError, onStepSelected and onReturn
        // below are the calls it receives.
        stepperLayout.setListener(this);
    }

    private void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The view is inflated with a null parent because it is handed to the action bar, not to a
        // layout; the annotation silences lint's warning about that.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView titleView = view.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        actionBar.setCustomView(view);
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so a tap outside it or the back key doesn't close it; only
        // Yes or No does.
        AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Are you sure to get back to Home?\n"
                        + " Filled data will get lost")
                .setCancelable(false)
                .setPositiveButton("Yes,Sure", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences sp = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
                        // commit() so the draft is gone before the screen closes.
                        sp.edit().remove("claim_form_request").commit();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No leaves both the screen and the saved draft as they are.
                        dialog.dismiss();
                    }
                })
                .create();
        alert.setTitle("Alert");
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCompleted(View completeButton) {
        // Called when the user completes the last step. It only closes the screen and does not
        // touch shared preferences.
        Log.d("Stepper new position", "completed");
        finish();
    }

    @Override
    public void onError(VerificationError verificationError) {

    }

    @Override
    public void onStepSelected(int newStepPosition) {
        // newStepPosition is the index of the step now shown, counted from 0.
        Log.d("Stepper new position", "" + newStepPosition);
    }

    @Override
    public void onReturn() {

    }
}

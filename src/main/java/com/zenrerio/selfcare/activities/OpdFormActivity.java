/*
 * Hosts a three-step form on a StepperLayout, fed by ThreeStepFormAdapter, under an action bar
 * with a custom title view. Leaving early, by Back or by the Up arrow, goes through a confirmation
 * dialog. That dialog removes the saved "opd_claim_form_request" preference before finishing.
 * Completing the last step finishes the activity without touching that preference.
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

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.ThreeStepFormAdapter;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

public class OpdFormActivity extends AppCompatActivity implements StepperLayout.StepperListener {
    /**
     * The listener is this activity, so step changes and completion arrive in the StepperListener
     * methods below.
     */
    private StepperLayout stepperLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opd_form);

        setupActionBar(getString(R.string.title_activity_opd_form));

        // Get a reference to the StepperLayout
        stepperLayout = findViewById(R.id.stepperLayout);

        // Create a StepperAdapter to feed the StepperLayout
        // Set the StepperAdapter to the StepperLayout
        stepperLayout.setAdapter(new ThreeStepFormAdapter(getSupportFragmentManager(), this));

        // receive the events of StepperLayout
        stepperLayout.setListener(this);
    }

    /**
     * Switches the action bar to a custom view inflated from custom_action_bar, puts the given
     * title in its text view, and keeps the Up arrow.
     */
    private void setupActionBar(String title) {
        // Get actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));

        // setDisplayOptions replaces all display flags with the custom-view flag alone, so the Up
        // arrow has to be enabled again on the next lines.
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Inflated with a null parent because setCustomView attaches the view itself.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView mTitleTv = view.findViewById(R.id.action_bar_title);
        mTitleTv.setText(title);
        actionBar.setCustomView(view);

    }

    /**
     * Rebuilt on every Back press; the field holds only the latest builder.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * super is not called, so Back never closes the screen directly; only the dialog's positive
     * button does.
     */
    @Override
    public void onBackPressed() {
        // Use alert dialog
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Are you sure to get back to Home?\n"
                + " Filled data will get lost")
                .setCancelable(false)
                .setPositiveButton("Yes,Sure",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences sp = OpdFormActivity.this.getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                // Putting null removes the key, so a later form starts without the
                                // saved request. commit writes synchronously, so the removal is
                                // done before finish runs.
                                editor.putString("opd_claim_form_request", null);
                                editor.commit();

                                OpdFormActivity.this.finish();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = dialogBuilder.create();
        alert.setTitle("Alert");
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same confirmation as the Back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCompleted(View completeButton) {
        Log.d("Stepper new position", "completed");
        // Completion closes the screen with no dialog and leaves the preference as it is.
        finish();
    }

    /**
     * Validation errors from a step cause no action here.
     */
    @Override
    public void onError(VerificationError verificationError) {

    }

    @Override
    public void onStepSelected(int newStepPosition) {
        Log.d("Stepper new position", "" + newStepPosition);
    }

    @Override
    public void onReturn() {

    }
}

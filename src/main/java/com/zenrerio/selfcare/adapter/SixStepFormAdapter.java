/*
 * Builds each page of the six-page stepper as a new fragment when the stepper asks for it, and
 * supplies a title for every page. Each fragment receives its own position in an argument bundle.
 * createStep and getViewModel switch on the same positions, and getCount limits which positions
 * are requested.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;
import com.zenrerio.selfcare.activities.claimform.ClaimDetailsFragment;
import com.zenrerio.selfcare.activities.claimform.ClaimFormDocumentsFragment;
import com.zenrerio.selfcare.activities.claimform.ChequeClaimFragment;
import com.zenrerio.selfcare.activities.claimform.ClaimFormFragment;
import com.zenrerio.selfcare.activities.claimform.HospitalDetailsStep;
import com.zenrerio.selfcare.activities.claimform.UndertakingStep;

/**
 * Stepper adapter for the six-step claim form; the order of steps in createStep() must match the titles in
 * getViewModel() and the count of 6.
 */
public class SixStepFormAdapter extends AbstractFragmentStepAdapter {

    public SixStepFormAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    /**
     * Creates a new fragment on every call and does not cache it, so any state a step needs must
     * come from its arguments or its own saved state.
     */
    @Override
    public Step createStep(int position) {

        ClaimFormFragment claimFormFragment = new ClaimFormFragment();
        Bundle bundle = new Bundle();
        // The position is stored under "CURRENT_STEP_POSITION_KEY", and this same Bundle is
        // attached to the step returned below.
        bundle.putInt("CURRENT_STEP_POSITION_KEY", position);

        claimFormFragment.setArguments(bundle);
        // Every case must create a class that is both a Step and a Fragment, because the step is
        // cast to Fragment after the switch to attach the bundle. Any other class would throw
        // ClassCastException.
        Step step;
        switch (position) {
            case 0:
                step = new ClaimFormFragment();
                break;
            case 1:
                step = new ClaimDetailsFragment();
                break;
            case 2:
                step = new ClaimFormDocumentsFragment();
                break;
            case 3:
                step = new ChequeClaimFragment();
                break;
            case 4:
                step = new HospitalDetailsStep();
                break;
            case 5:
                step = new UndertakingStep();
                break;

            default:
                // Positions outside 0 to 5 return null before any arguments are set.
                return null;
        }
        ((Fragment) step).setArguments(bundle);
        return step;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in createStep; raising it without a new case would make
        // createStep return null for the extra position.
        return 6;
    }

    @Override
    public StepViewModel getViewModel(int position) {
        StepViewModel.Builder builder;
        if (position == 0) {
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Step1");
        } else if (position == 1) {
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Step2");
        } else if (position == 2) {
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Step3");
        } else if (position == 3) {
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Step4");
        } else if (position == 4) {
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Step5");
        } else if (position == 5) {
            // Only the sixth page relabels the end button, so its final action reads "Submit".
            builder = new StepViewModel.Builder(context)
                    .setTitle("Step6")
                    .setEndButtonLabel("Submit");
        } else {
            // Reached only for positions outside 0 to 5, which get the title "Final".
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Final");
        }

        return builder.create();
    }
}

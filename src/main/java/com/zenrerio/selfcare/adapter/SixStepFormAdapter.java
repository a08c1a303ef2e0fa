package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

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
public class SixStepFormAdapter extends com.stepstone.stepper.adapter.AbstractFragmentStepAdapter {

    public SixStepFormAdapter(androidx.fragment.app.FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    @Override
    public com.stepstone.stepper.Step createStep(int i) {

        // This fragment gets the arguments but is never returned; only step, created in the
        // switch, reaches the stepper.
        ClaimFormFragment claimFormFragment = new ClaimFormFragment();
        Bundle bundle = new Bundle();
        // Every step gets its own position under this key, 0 to 5.
        bundle.putInt("CURRENT_STEP_POSITION_KEY", i);

        claimFormFragment.setArguments(bundle);
        com.stepstone.stepper.Step step;
        switch (i) {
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

            // A position outside 0 to 5 yields null rather than a step.
            default:
                return null;
        }
        ((Fragment) step).setArguments(bundle);
        return step;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public com.stepstone.stepper.viewmodel.StepViewModel getViewModel(int position) {
        com.stepstone.stepper.viewmodel.StepViewModel.Builder sub;
        // Titles follow position; only the last step, at position 5, also sets the "Submit" label
        // for its button.
        if (position == 0) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step1");
        } else if (position == 1) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step2");
        } else if (position == 2) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step3");
        } else if (position == 3) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step4");
        } else if (position == 4) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step5");
        } else if (position == 5) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context)
                    .setTitle("Step6")
                    .setEndButtonLabel("Submit");
        } else {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Final");
        }

        return sub.create();
    }
}

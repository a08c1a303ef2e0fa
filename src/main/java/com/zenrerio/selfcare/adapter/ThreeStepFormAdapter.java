package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenrerio.selfcare.activities.claimform.OpdBillsFragment;
import com.zenrerio.selfcare.activities.claimform.OpdClaimFormFragment;
import com.zenrerio.selfcare.activities.claimform.OpdSubmitFragment;

/**
 * Stepper adapter for the three-step OPD claim form; createStep(), getViewModel() and getCount() must agree on the
 * three positions 0 to 2.
 */
public class ThreeStepFormAdapter extends com.stepstone.stepper.adapter.AbstractFragmentStepAdapter {

    public ThreeStepFormAdapter(androidx.fragment.app.FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    @Override
    public com.stepstone.stepper.Step createStep(int i) {

        // This instance receives the bundle but is never returned; the step made in the switch is
        // used instead.
        OpdClaimFormFragment opdClaimFormFragment = new OpdClaimFormFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CURRENT_STEP_POSITION_KEY", i);

        opdClaimFormFragment.setArguments(bundle);
        com.stepstone.stepper.Step step;
        switch (i) {
            case 0:
                step = new OpdClaimFormFragment();
                break;
            case 1:
                step = new OpdBillsFragment();
                break;
            case 2:
                step = new OpdSubmitFragment();
                break;

            // Positions beyond 2 return null.
            default:
                return null;
        }
        ((Fragment) step).setArguments(bundle);
        return step;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public com.stepstone.stepper.viewmodel.StepViewModel getViewModel(int position) {
        com.stepstone.stepper.viewmodel.StepViewModel.Builder sub;
        if (position == 0) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step1");
        } else if (position == 1) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step2");
        } else if (position == 2) {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Step3");
        } else {
            sub = new com.stepstone.stepper.viewmodel.StepViewModel.Builder(context);
            sub = sub.setTitle("Final");
        }

        return sub.create();
    }
}

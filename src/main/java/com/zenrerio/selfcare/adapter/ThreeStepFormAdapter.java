/*
 * Builds the three OPD claim pages as fresh fragments for the stepper, each carrying its position
 * in an argument bundle, and supplies a title for each page. createStep and getViewModel switch on
 * the same positions, and getCount bounds them.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;
import com.zenrerio.selfcare.activities.claimform.OpdBillsFragment;
import com.zenrerio.selfcare.activities.claimform.OpdClaimFormFragment;
import com.zenrerio.selfcare.activities.claimform.OpdSubmitFragment;

/**
 * Stepper adapter for the three-step OPD claim form; createStep(), getViewModel() and getCount() must agree on the
 * three positions 0 to 2.
 */
public class ThreeStepFormAdapter extends AbstractFragmentStepAdapter {

    public ThreeStepFormAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    @Override
    public Step createStep(int position) {

        OpdClaimFormFragment opdClaimFormFragment = new OpdClaimFormFragment();
        Bundle bundle = new Bundle();
        // The position is stored under "CURRENT_STEP_POSITION_KEY", the same key the six-step
        // adapter uses, and this Bundle is attached to the step returned below.
        bundle.putInt("CURRENT_STEP_POSITION_KEY", position);

        opdClaimFormFragment.setArguments(bundle);
        // Each case must create a class that is both a Step and a Fragment, because the step is
        // cast to Fragment after the switch to set its arguments.
        Step step;
        switch (position) {
            case 0:
                step = new OpdClaimFormFragment();
                break;
            case 1:
                step = new OpdBillsFragment();
                break;
            case 2:
                step = new OpdSubmitFragment();
                break;

            default:
                // Any position other than 0, 1 or 2 returns null.
                return null;
        }
        ((Fragment) step).setArguments(bundle);
        return step;
    }

    @Override
    public int getCount() {
        // Must match the three cases in createStep and the titles in getViewModel.
        return 3;
    }

    @Override
    public StepViewModel getViewModel(int position) {
        // Positions 0 to 2 get the titles "Step1" to "Step3", and no end-button label is set here.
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
        } else {
            builder = new StepViewModel.Builder(context);
            builder = builder.setTitle("Final");
        }

        return builder.create();
    }
}

/*
 * Stand-in for com.stepstone.stepper.adapter.AbstractFragmentStepAdapter (material-stepper
 * library, not served here). A small replacement: the steps are Fragments paged by a legacy
 * FragmentPagerAdapter (BEHAVIOR_SET_USER_VISIBLE_HINT), so a step gets setUserVisibleHint(true)
 * when it is shown, as with the library.
 */
package com.stepstone.stepper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractFragmentStepAdapter extends FragmentPagerAdapter {

    protected final Context context;

    /** The step Fragment the pager holds at each position, new or restored by the FragmentManager. */
    private final SparseArray<Step> mSteps = new SparseArray<>();

    @SuppressWarnings("deprecation")
    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
    }

    /** Makes the step shown at the position; the pager calls it once per position. */
    public abstract Step createStep(int position);

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        mSteps.put(position, (Step) fragment);
        return fragment;
    }

    /** The step at the position once the pager has made it, otherwise null. */
    public Step findStep(int position) {
        return mSteps.get(position);
    }

    /** The title and end-button label of the step at the position; none by default. */
    public StepViewModel getViewModel(int position) {
        return new StepViewModel.Builder(context).create();
    }
}

/*
 * Stand-in for com.stepstone.stepper.StepperLayout (material-stepper library, not served here).
 * A small replacement, built in code from XML's (Context, AttributeSet) constructor and reading no
 * attributes: a vertical LinearLayout holding a ViewPager of step Fragments (not swipeable; the
 * buttons move it) above a bar with Back, Next and Complete buttons.
 *
 * As in the library: Next verifies the current step (a non-null VerificationError goes to the
 * step's onError and the listener's onError); a valid BlockingStep gets onNextClicked(callback) and
 * moves on when it calls goToNextStep(), any other step moves on at once. On the last step Complete
 * replaces Next; it verifies, then calls the BlockingStep's onCompleteClicked(callback), or, for
 * another step, the listener's onCompleted. Back calls the BlockingStep's onBackClicked(callback),
 * whose goToPrevStep() moves back, or moves back at once; Back is hidden on the first step, where
 * goToPrevStep() calls the listener's onReturn(). Each move calls the listener's onStepSelected and
 * the new step's onSelected(). The Next/Complete label is the step's StepViewModel end-button label
 * where one is set.
 */
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

public class StepperLayout extends LinearLayout {

    /** Receives the stepper's events. */
    public interface StepperListener {

        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        /** Back was pressed on the first step. */
        void onReturn();
    }

    /** Base of the callbacks handed to a BlockingStep. */
    public abstract class AbstractOnButtonClickedCallback {

        public StepperLayout getStepperLayout() {
            return StepperLayout.this;
        }
    }

    public class OnNextClickedCallback extends AbstractOnButtonClickedCallback {

        /** Moves to the next step; does nothing on the last one. */
        public void goToNextStep() {
            if (mCurrentStepPosition >= mAdapter.getCount() - 1) {
                return;
            }
            mCurrentStepPosition++;
            onUpdate(mCurrentStepPosition);
        }
    }

    public class OnBackClickedCallback extends AbstractOnButtonClickedCallback {

        /** Moves to the previous step; on the first one, tells the listener onReturn(). */
        public void goToPrevStep() {
            if (mCurrentStepPosition <= 0) {
                mListener.onReturn();
                return;
            }
            mCurrentStepPosition--;
            onUpdate(mCurrentStepPosition);
        }
    }

    public class OnCompleteClickedCallback extends AbstractOnButtonClickedCallback {

        /** Tells the listener onCompleted(completeButton). */
        public void complete() {
            mListener.onCompleted(mCompleteButton);
        }
    }

    private static final StepperListener NULL_LISTENER = new StepperListener() {
        @Override
        public void onCompleted(View completeButton) {
        }

        @Override
        public void onError(VerificationError verificationError) {
        }

        @Override
        public void onStepSelected(int newStepPosition) {
        }

        @Override
        public void onReturn() {
        }
    };

    /**
     * A fixed id for the pager (a FragmentPagerAdapter needs one, and it names the step Fragments
     * after it, so it must stay the same when the activity is recreated). It lies far above the
     * ids View.generateViewId() hands out and outside the 0x7f.. range of the app's resource ids.
     */
    private static final int PAGER_ID = 0x00f00001;

    private static final String BACK = "Back";
    private static final String NEXT = "Next";
    private static final String COMPLETE = "Complete";

    private final ViewPager mPager;
    private final Button mBackButton;
    private final Button mNextButton;
    private final Button mCompleteButton;

    private AbstractFragmentStepAdapter mAdapter;
    private StepperListener mListener = NULL_LISTENER;
    private int mCurrentStepPosition;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mPager = new StepPager(context);
        mPager.setId(PAGER_ID);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        mBackButton = new Button(context);
        mBackButton.setText(BACK);
        mBackButton.setVisibility(INVISIBLE);
        mNextButton = new Button(context);
        mNextButton.setText(NEXT);
        mNextButton.setVisibility(GONE);
        mCompleteButton = new Button(context);
        mCompleteButton.setText(COMPLETE);
        mCompleteButton.setVisibility(GONE);
        bar.addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LayoutParams(0, 0, 1f));
        bar.addView(mNextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(mCompleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBackButton.setOnClickListener(v -> onBackClicked());
        mNextButton.setOnClickListener(v -> onNextClicked());
        mCompleteButton.setOnClickListener(v -> onCompleteClicked());
    }

    /** Shows the adapter's steps, starting with the first. */
    public void setAdapter(AbstractFragmentStepAdapter stepAdapter) {
        mAdapter = stepAdapter;
        mPager.setAdapter(stepAdapter);
        updateButtons(mPager.getCurrentItem());
        // As in the library, the first update waits until the pager has made the step Fragments.
        // The pager restores its page when the activity is recreated, so the position is read from
        // it then.
        post(new Runnable() {
            @Override
            public void run() {
                mCurrentStepPosition = mPager.getCurrentItem();
                onUpdate(mCurrentStepPosition);
            }
        });
    }

    public void setListener(StepperListener listener) {
        mListener = listener;
    }

    public int getCurrentStepPosition() {
        return mCurrentStepPosition;
    }

    /** Nothing here shows progress (showProgress is not part of this stand-in), so nothing to hide. */
    public void hideProgress() {
    }

    /** The Back button (stand-in extra, for tests). */
    public Button getBackButton() {
        return mBackButton;
    }

    /** The Next button (stand-in extra, for tests). */
    public Button getNextButton() {
        return mNextButton;
    }

    /** The Complete button (stand-in extra, for tests). */
    public Button getCompleteButton() {
        return mCompleteButton;
    }

    private Step findCurrentStep() {
        return mAdapter.findStep(mCurrentStepPosition);
    }

    /** Runs the step's verifyStep(); true, after reporting the error, when it is not valid. */
    private boolean verifyFails(Step step) {
        VerificationError error = step == null ? null : step.verifyStep();
        if (error == null) {
            return false;
        }
        step.onError(error);
        mListener.onError(error);
        return true;
    }

    private void onNextClicked() {
        Step step = findCurrentStep();
        if (verifyFails(step)) {
            return;
        }
        OnNextClickedCallback callback = new OnNextClickedCallback();
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onNextClicked(callback);
        } else {
            callback.goToNextStep();
        }
    }

    private void onBackClicked() {
        Step step = findCurrentStep();
        OnBackClickedCallback callback = new OnBackClickedCallback();
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onBackClicked(callback);
        } else {
            callback.goToPrevStep();
        }
    }

    private void onCompleteClicked() {
        Step step = findCurrentStep();
        if (verifyFails(step)) {
            return;
        }
        OnCompleteClickedCallback callback = new OnCompleteClickedCallback();
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onCompleteClicked(callback);
        } else {
            callback.complete();
        }
    }

    private void onUpdate(int newStepPosition) {
        mPager.setCurrentItem(newStepPosition, false);
        updateButtons(newStepPosition);
        mListener.onStepSelected(newStepPosition);
        Step step = mAdapter.findStep(newStepPosition);
        if (step != null) {
            step.onSelected();
        }
    }

    private void updateButtons(int position) {
        boolean last = position >= mAdapter.getCount() - 1;
        StepViewModel viewModel = mAdapter.getViewModel(position);
        CharSequence endLabel = viewModel == null ? null : viewModel.getEndButtonLabel();
        mBackButton.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        mNextButton.setVisibility(last ? GONE : VISIBLE);
        mCompleteButton.setVisibility(last ? VISIBLE : GONE);
        mNextButton.setText(endLabel != null ? endLabel : NEXT);
        mCompleteButton.setText(endLabel != null ? endLabel : COMPLETE);
    }

    /** A ViewPager that ignores swipes: only the stepper's buttons change the step. */
    private static class StepPager extends ViewPager {

        StepPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }
}

/*
 * Stand-in for com.stepstone.stepper.viewmodel.StepViewModel (material-stepper library, not served
 * here). A small replacement: the title of a step and the label of its end button (Next, or
 * Complete on the last step), built with StepViewModel.Builder.
 */
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {

    private final CharSequence mTitle;
    private final CharSequence mEndButtonLabel;

    private StepViewModel(CharSequence title, CharSequence endButtonLabel) {
        mTitle = title;
        mEndButtonLabel = endButtonLabel;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /** The label of the Next/Complete button on this step, or null for the default label. */
    public CharSequence getEndButtonLabel() {
        return mEndButtonLabel;
    }

    public static class Builder {

        private CharSequence mTitle;
        private CharSequence mEndButtonLabel;

        public Builder(Context context) {
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setEndButtonLabel(CharSequence endButtonLabel) {
            mEndButtonLabel = endButtonLabel;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(mTitle, mEndButtonLabel);
        }
    }
}

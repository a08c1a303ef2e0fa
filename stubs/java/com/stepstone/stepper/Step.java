/*
 * Stand-in for com.stepstone.stepper.Step (material-stepper library, not served here).
 * A small replacement: a step Fragment shown by StepperLayout.
 */
package com.stepstone.stepper;

public interface Step {

    /** Checks the step's data before moving on; null means the step is valid. */
    VerificationError verifyStep();

    /** Called when the step becomes the shown one. */
    void onSelected();

    /** Called with the error that verifyStep() returned. */
    void onError(VerificationError error);
}

/*
 * Stand-in for com.stepstone.stepper.BlockingStep (material-stepper library, not served here).
 * A small replacement: a step that decides itself when the stepper moves on, back or completes,
 * through the callback it is handed.
 */
package com.stepstone.stepper;

public interface BlockingStep extends Step {

    /** Next was pressed and verifyStep() passed; callback.goToNextStep() moves on. */
    void onNextClicked(StepperLayout.OnNextClickedCallback callback);

    /** Complete was pressed on the last step and verifyStep() passed. */
    void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback);

    /** Back was pressed; callback.goToPrevStep() moves back. */
    void onBackClicked(StepperLayout.OnBackClickedCallback callback);
}

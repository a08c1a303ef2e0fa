/*
 * Stand-in for com.stepstone.stepper.VerificationError (material-stepper library, not served here).
 * A small replacement: what Step.verifyStep() returns when the step's data are not valid.
 */
package com.stepstone.stepper;

public class VerificationError {

    private final String mErrorMessage;

    public VerificationError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}

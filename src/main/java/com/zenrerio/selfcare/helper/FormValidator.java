/*
 * Static checks for form fields. Each check reads an EditText, puts an error message on its
 * TextInputLayout when the value fails, and returns false. On success it clears the error with
 * setErrorEnabled(false) and returns true. The phone check trims the text and matches it against a
 * ten-digit pattern, and the password check compares two fields exactly.
 */
package com.zenrerio.selfcare.helper;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

public class FormValidator {

    public static boolean validateNotEmpty(
            final TextInputLayout tilt, final EditText editText) {
        // TextUtils.isEmpty only tests for zero length, so a field of spaces counts as filled.
        if (TextUtils.isEmpty(editText.getText())) {
            tilt.setError("Required");
            return false;
        }
        tilt.setErrorEnabled(false);
        return true;
    }

    public static boolean validatePhoneNumber(
            final TextInputLayout tilt,
            final EditText editText, final boolean isRequired) {
        // Must match the whole string: ten digits, the first from 6 to 9. For example,
        // "9876543210" passes, while "5876543210" or a nine-digit number fails.
        final String PHONENO_PATTERN = "^[6-9][0-9]{9}$";
        return validateWithPattern(tilt, editText, PHONENO_PATTERN,
                "Invalid phone number", isRequired);
    }

    public static boolean validateConfirmPassword(
            final TextInputLayout tilt,
            final EditText password, final EditText confirmPassword) {
        return validatePasswordMatch(tilt, password, confirmPassword);
    }

    public static boolean validatePasswordMatch(
            final TextInputLayout tilt,
            final EditText password, final EditText confirmPassword) {
        // The comparison is exact and case-sensitive with no trimming, so "abc" and "abc " differ,
        // while two empty fields count as matching.
        if (password.getText().toString()
                .equals(confirmPassword.getText().toString())) {
            tilt.setErrorEnabled(false);
            return true;
        } else {
            tilt.setError("Password Not Match");
            return false;
        }
    }

    public static boolean validateRequired(
            final TextInputLayout tilt, final EditText editText) {
        if (TextUtils.isEmpty(editText.getText())) {
            tilt.setError("Required");
            return false;
        }
        tilt.setErrorEnabled(false);
        return true;
    }

    private static boolean validateWithPattern(
            final TextInputLayout tilt,
            final EditText editText, final String PATTERN,
            final String error, boolean isRequired) {
        // Trimmed before matching, so " 9876543210 " passes the pattern.
        String input = editText.getText().toString().trim();
        // Clears any error left by an earlier check before the field is checked again.
        tilt.setError(null);
        // The empty check uses the untrimmed text, so an entry of only spaces gets past it and
        // then fails the pattern with the given error message.
        if (isRequired && !validateNotEmpty(tilt, editText)) {
            return false;
        }
        // An optional field may be left empty, but what it holds must match too.
        if ((isRequired || !input.isEmpty()) && !Pattern.matches(PATTERN, input)) {
            tilt.setError(error);
            return false;
        }
        tilt.setErrorEnabled(false);
        return true;
    }

}

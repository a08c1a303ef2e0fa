/*
 * Runs a sign-up form that collects policy, contact and account details, checks them locally, then
 * sends them to the server through the shared ApiClient. onCreate inflates the layout, binds every
 * field with a watcher that clears its error on edit, and wires the Sign Up and Reset buttons. A
 * tap on Sign Up runs validateForm and, only if it passes, submitSignUp shows a progress indicator
 * and registers this activity as the signup listener before the request. The server reply arrives
 * in onSignupResponse or onSignupError, and both dismiss that progress indicator first.
 */
package com.zenrerio.selfcare.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.helper.FormValidator;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.vendors.ClickToSelectEditText;
import com.zenrerio.selfcare.vendors.SelectableItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUPActivity extends BaseActivity implements ApiClient.LoginListener,
        View.OnClickListener, ApiClient.SignupListener {

    // UI references.
    private TextInputLayout cardNumberLayout;
    private TextInputLayout policyNumberLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout dobLayout;
    private TextInputLayout userNameLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmPasswordLayout;
    private TextInputLayout secretQuestionLayout;
    private TextInputLayout secretAnswerLayout;

    private TextInputEditText cardNumberInput;
    private TextInputEditText policyNumberInput;
    private TextInputEditText emailInput;
    private TextInputEditText mobileInput;
    private TextInputEditText dobInput;
    private TextInputEditText userNameInput;
    private TextInputEditText passwordInput;
    private TextInputEditText confirmPasswordInput;
    private ClickToSelectEditText secretQuestionInput;
    private TextInputEditText secretAnswerInput;
    private Button signUpButton;
    private Button resetButton;
    /**
     * Current date captured each time the birth-date field is tapped, used as the date the picker
     * opens on.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    // Create listener
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog
            .OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, hence the +1; picking day 5 of month index 0 in
            // 1990 yields "05/01/1990".
            String date = padTwoDigits(dayOfMonth) + "/" + padTwoDigits(monthOfYear + 1) +
                    "/" + year;

            dobInput.setText(date);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_signup);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        bindViews();

        // Set up the sign-up form buttons.
        signUpButton = findViewById(R.id.SignUpButton);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs on every tap and marks all failing fields at once; no request is
                // sent while any field fails.
                if (validateForm()) {
                    // perform the user registration attempt.
                    submitSignUp();
                }
            }
        });

        resetButton = findViewById(R.id.ResetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties every input; since setText fires each field's TextWatcher, any error
                // messages on the form are cleared as well.
                clearFields();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu holds no entries of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The settings item is consumed with no action; the Up arrow closes this screen and
        // returns to the previous one.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoginSuccess(JSONObject response) {
        dismissProgress();


        // Error
        try {
            // org.json's getString throws instead of returning null, so when "error" is present
            // its text is toasted and the method stops; when it is absent the exception is logged
            // and execution falls through to saving the user details.
            String loginError = response.getString("error");

            if (loginError != null) {

                Toast.makeText(SignUPActivity.this, loginError, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }



        // save user info
        try {
            // If any of these three keys is missing, getString throws and the rest of this block,
            // including the move to the login screen, is skipped.
            String userName = response.getString("UserName");
            String userPolicyNumber = response.getString("PolicyNo");
            String cardNo = response.getString("CardNo");

            // Each value is trimmed before being stored in private preferences under "username",
            // "policyNo" and "cardNo", with commit writing synchronously after each put.
            SharedPreferences sharedPreferences = getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (userName != null) {
                userName = trimValue(userName);

                System.out.println("username :"+userName+"end");
                editor.putString("username", userName);
                editor.commit();
            }
            if (userPolicyNumber != null) {
                userPolicyNumber = trimValue(userPolicyNumber);
                System.out.println("policyNo :"+userPolicyNumber+"end");
                editor.putString("policyNo", userPolicyNumber);
                editor.commit();
            }

            if (cardNo != null) {
                cardNo = trimValue(cardNo);
                System.out.println("cardNo :"+cardNo+"end");
                editor.putString("cardNo", cardNo);
                editor.commit();
            }

            // Runs only after all three values were read and stored.
            openLoginScreen();

        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
    }

    @Override
    public void onLoginError(VolleyError error) {
        // Hides the progress indicator before reporting the network failure, as in the signup
        // error path.
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onClick(View v) {

        // Show the datepickerdialog
        if (v.getId() == R.id.et_dob) {
            final Calendar myCalendar = Calendar.getInstance();

            selectedYear = myCalendar.get(Calendar.YEAR);
            selectedMonth = myCalendar.get(Calendar.MONTH);
            selectedDay = myCalendar.get(Calendar.DAY_OF_MONTH);
            // Create date picker dialog
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.set(selectedYear + 70, selectedMonth, selectedDay, 0, 0, 0);
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
            DatePickerDialog dateDialog = new DatePickerDialog(SignUPActivity.this, dateSetListener, selectedYear, selectedMonth, selectedDay);
            // Caps the picker at the current moment, so future birth dates cannot be chosen.
            dateDialog.getDatePicker().setMaxDate(new Date().getTime());

            // Add cancel button to date picker dialog
            dateDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                        dobInput.setText("");
                    }
                }
            });
            dateDialog.show();
        }
    }

    /**
     * Looks up every layout and input and attaches a watcher to each input so a validation error
     * disappears as soon as the user edits that field.
     */
    private void bindViews() {
        // Set up the sign-up form.

        cardNumberLayout = findViewById(R.id.til_card_number);
        policyNumberLayout = findViewById(R.id.til_policy_number);
        emailLayout = findViewById(R.id.til_email_id);
        mobileLayout = findViewById(R.id.til_mobile_number);
        dobLayout = findViewById(R.id.til_dob);

        userNameLayout = findViewById(R.id.til_user_name);
        passwordLayout = findViewById(R.id.til_password);
        confirmPasswordLayout = findViewById(R.id.til_confirm_password);
        secretQuestionLayout = findViewById(R.id.til_secret_question);
        secretAnswerLayout = findViewById(R.id.til_secret_answer);

        cardNumberInput = findViewById(R.id.et_card_number);
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(cardNumberLayout);
            }
        });

        policyNumberInput = findViewById(R.id.et_policy_number);
        policyNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(policyNumberLayout);
            }
        });

        emailInput = findViewById(R.id.et_email_id);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(emailLayout);
            }
        });

        mobileInput = findViewById(R.id.et_mobile_number);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(mobileLayout);
            }
        });

        dobInput = findViewById(R.id.et_dob);
        dobInput.setOnClickListener(this);
        dobInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(dobLayout);
            }
        });

        userNameInput = findViewById(R.id.et_user_name);
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(userNameLayout);
            }
        });

        passwordInput = findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(passwordLayout);
            }
        });

        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(confirmPasswordLayout);
            }
        });


        // Fixed list of security questions offered in the popup; the chosen title becomes the
        // field's text and is sent as the secret question.
        List<String> secretQuestions = new ArrayList<String>();
        secretQuestions.add("Your favourite place?");
        secretQuestions.add("Your favourite color?");
        secretQuestions.add("Your favourite pasttime?");
        secretQuestions.add("Your favourite petsname?");
        secretQuestions.add("Your first schoolname?");
        secretQuestions.add("Your favourite Vacation Spot?");
        secretQuestions.add("Your best friend at school?");


        // Wraps each question string in a SelectableItem, keeping the list order, because the
        // popup field takes SelectableItem objects.
        List<SelectableItem> questionItems = new ArrayList<>();
        for (int i = 0; i < secretQuestions.size(); i++) {
            SelectableItem questionItem = new SelectableItem();
            questionItem.setTitle(secretQuestions.get(i));
            questionItems.add(questionItem);
        }

        secretQuestionInput = findViewById(R.id.et_secret_question);
        // Opens the question list when the field is tapped; the field starts out not selected.
        secretQuestionInput.setShowPopupOnClick(true);
        secretQuestionInput.setSelected(false);
        secretQuestionInput.setItems(questionItems);

        secretQuestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(secretQuestionLayout);
            }
        });


        secretAnswerInput = findViewById(R.id.et_secret_answer);
        secretAnswerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearInputError(secretAnswerLayout);
            }
        });

    }

    /**
     * Sends the raw field text without trimming, while validateForm checks the trimmed card,
     * policy and email values; the confirm-password value is compared locally and never sent.
     */
    private void submitSignUp() {
        String cardNo = cardNumberInput.getText().toString();
        String policyNo = policyNumberInput.getText().toString();
        String emailID = emailInput.getText().toString();
        String phoneNo = mobileInput.getText().toString();
        String dob = dobInput.getText().toString();
        String userName = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String secretQuestion = secretQuestionInput.getText().toString();
        String secretAnswer = secretAnswerInput.getText().toString();

        // The progress indicator shown here is dismissed in onSignupResponse or onSignupError.
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is set on the shared singleton right before the call so the reply is routed
        // back to this activity.
        apiClient.setSignupListener(this);
        apiClient.signUp(cardNo, policyNo, emailID, phoneNo, dob, userName, password,secretQuestion,secretAnswer);

    }

    /**
     * Left-pads with a zero only for values up to 9: 7 becomes "07" while 12 stays "12".
     */
    public static String padTwoDigits(int i) {
        return (i <= 9) ? ("0" + i) : String.valueOf(i);
    }


    /**
     * Clears the fields only; the date fields, the ApiClient listener and any request already in
     * flight are left as they are.
     */
    private void clearFields() {
        cardNumberInput.setText("");
        policyNumberInput.setText("");
        emailInput.setText("");
        mobileInput.setText("");
        dobInput.setText("");
        userNameInput.setText("");
        passwordInput.setText("");
        confirmPasswordInput.setText("");
        secretQuestionInput.setText("");
        secretAnswerInput.setText("");
    }

    /**
     * Fills the error text of every failing field and returns true only if all checks pass.
     */
    private boolean validateForm() {
        boolean valid = true;
        String requiredMsg = "Required !!!";

        // Trimming first means a value made only of spaces counts as empty and gets the "Required
        // !!!" message.
        String cardNum = trimValue(cardNumberInput.getText().toString());
        if (cardNum.isEmpty()) {
            valid = false;
            setInputError(cardNumberLayout, requiredMsg);
        }
        String policyNumber = trimValue(policyNumberInput.getText().toString());
        if (policyNumber.isEmpty()) {
            valid = false;
            setInputError(policyNumberLayout, requiredMsg);
        }

        String emailId = trimValue(emailInput.getText().toString());
        if (emailId.isEmpty()) {
            valid = false;
            setInputError(emailLayout, requiredMsg);
        } else if (!isValidEmail(emailId)) {
            valid = false;
            setInputError(emailLayout, "Please enter valid email Id");
        }

        // Each validator is written before "&& valid" so it always runs and shows its error even
        // after an earlier failure; with the order reversed, short-circuiting would skip the
        // remaining checks.
        valid = FormValidator.validatePhoneNumber(mobileLayout, mobileInput, true) && valid;
        valid = FormValidator.validateRequired(dobLayout, dobInput) && valid;
        valid = FormValidator.validateRequired(userNameLayout, userNameInput) && valid;
        valid = FormValidator.validateRequired(passwordLayout, passwordInput) && valid;
        // Compares the confirmation against the password field, setting the error on the
        // confirmation layout when they differ.
        valid = FormValidator.validatePasswordMatch(confirmPasswordLayout, passwordInput,confirmPasswordInput) && valid;
        valid = FormValidator.validateRequired(secretQuestionLayout, secretQuestionInput) && valid;
        valid = FormValidator.validateRequired(secretAnswerLayout, secretAnswerInput) && valid;

        return valid;
    }

    @Override
    public void onSignupResponse(JSONObject response) {
        // Dismissed first so the indicator goes away whatever the status turns out to be.
        dismissProgress();
        try {
            String msg = response.getString("Status");
            if (msg != null) {
                // Any status containing "Successfully" (case-sensitive) is toasted and closes the
                // screen; the equalsIgnoreCase branch also accepts differently cased forms of that
                // exact sentence; every other message is toasted and the form stays open for
                // correction.
                if (msg.contains("Successfully")) {
                    Toast.makeText(SignUPActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else if (msg.equalsIgnoreCase("Account Successfully Created. Please Login")) {
                    Toast.makeText(SignUPActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SignUPActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only from the two success branches; it returns to the previous screen
                // rather than opening LoginActivity.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
    }

    @Override
    public void onSignupError(VolleyError error) {
        // Hides the progress indicator, then reports the network error; the form keeps its entered
        // values so the user can retry.
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Starts LoginActivity and finishes this one, so Back from the login screen does not come back
     * to the sign-up form.
     */
    private void openLoginScreen() {
        startActivity(new Intent(SignUPActivity.this, LoginActivity.class));
        finish();
    }
}

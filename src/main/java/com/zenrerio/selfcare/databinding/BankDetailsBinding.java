/*
 * Caches the views of the bank-details form: eight text fields, a TextInputLayout for each, a
 * cheque image and three buttons. All of them are looked up by id under the root view once, when
 * the binding is built, and never reassigned. BankDetailsBindingImpl passes a local field count of
 * zero, so the binding watches no observable fields and only holds views. Callers read the public
 * final fields instead of searching the view tree themselves.
 */
package com.zenrerio.selfcare.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_ecsintimation that ECSIntimation reads through its binding.
 * Written by hand in place of the data-binding compiler's output; BankDetailsBindingImpl is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class BankDetailsBinding extends ViewDataBinding {

    /**
     * The text inputs. Each field is null if no view under root carries its id.
     */
    public final EditText accountHolderNameEditText;
    public final EditText accountNumberEditText;
    public final EditText accountTypeEditText;
    public final EditText bankNameEditText;
    public final EditText ifscCodeEditText;
    public final EditText bankAddressEditText;
    public final EditText mobileNumberEditText;
    public final EditText emailEditText;
    /**
     * One wrapper per text input above, in the same order. A caller can show or clear a field's
     * error message on these through TextInputLayout.
     */
    public final TextInputLayout accountHolderNameLayout;
    public final TextInputLayout accountNumberLayout;
    public final TextInputLayout accountTypeLayout;
    public final TextInputLayout bankNameLayout;
    public final TextInputLayout ifscCodeLayout;
    public final TextInputLayout bankAddressLayout;
    public final TextInputLayout mobileNumberLayout;
    public final TextInputLayout emailLayout;
    /**
     * Preview of the uploaded cheque, then the three form actions.
     */
    public final ImageView chequeImageView;
    public final Button uploadChequeButton;
    public final Button submitButton;
    public final Button resetButton;

    /**
     * super must run first, as Java requires, so ViewDataBinding holds root before any lookup.
     * After that, every field is fixed for the life of the binding.
     */
    protected BankDetailsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // findViewById searches root and all its descendants. Its result is cast to the field's
        // type, so a view of another class under the same id throws ClassCastException here.
        accountHolderNameEditText = root.findViewById(R.id.accountHolderNameEditText);
        accountNumberEditText = root.findViewById(R.id.accountNumberEditText);
        accountTypeEditText = root.findViewById(R.id.accountTypeEditText);
        bankNameEditText = root.findViewById(R.id.bankNameEditText);
        ifscCodeEditText = root.findViewById(R.id.ifscCodeEditText);
        bankAddressEditText = root.findViewById(R.id.bankAddressEditText);
        mobileNumberEditText = root.findViewById(R.id.mobileNumberEditText);
        emailEditText = root.findViewById(R.id.emailEditText);
        accountHolderNameLayout = root.findViewById(R.id.accountHolderNameLayout);
        accountNumberLayout = root.findViewById(R.id.accountNumberLayout);
        accountTypeLayout = root.findViewById(R.id.accountTypeLayout);
        bankNameLayout = root.findViewById(R.id.bankNameLayout);
        ifscCodeLayout = root.findViewById(R.id.ifscCodeLayout);
        bankAddressLayout = root.findViewById(R.id.bankAddressLayout);
        mobileNumberLayout = root.findViewById(R.id.mobileNumberLayout);
        emailLayout = root.findViewById(R.id.emailLayout);
        chequeImageView = root.findViewById(R.id.chequeImageView);
        uploadChequeButton = root.findViewById(R.id.uploadChequeButton);
        submitButton = root.findViewById(R.id.submitButton);
        resetButton = root.findViewById(R.id.resetButton);
    }
}

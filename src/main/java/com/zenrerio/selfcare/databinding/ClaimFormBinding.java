/*
 * Caches the views of the claim-intimation form: fourteen text fields, a TextInputLayout for each,
 * a radio group and two buttons. Every view is found by id under the root view once, when the
 * binding is built, and is kept in a final field from then on. ClaimFormBindingImpl passes a local
 * field count of zero, so the binding watches no observable fields and only holds views. Callers
 * read the fields directly rather than searching the tree each time they need a view.
 */
package com.zenrerio.selfcare.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_claim_intimation_new that ClaimIntimationNew reads through its binding.
 * Written by hand in place of the data-binding compiler's output; ClaimFormBindingImpl is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class ClaimFormBinding extends ViewDataBinding {

    /**
     * The text inputs. A field is null if the layout has no view under root with its id.
     */
    public final EditText patientNameEditText;
    public final EditText policyNumberEditText;
    public final EditText idCardNumberEditText;
    public final EditText hospitalNameEditText;
    /**
     * These two are EditText fields like the rest, even though their names end in Text rather than
     * EditText.
     */
    public final EditText hospitalStateText;
    public final EditText hospitalCityText;
    public final EditText hospitalAddressEditText;
    public final EditText hospitalPhoneEditText;
    public final EditText admissionDateEditText;
    public final EditText dischargeDateEditText;
    public final EditText intimationDateEditText;
    public final EditText estimatedCostEditText;
    public final EditText contactNumberEditText;
    public final EditText emailEditText;
    /**
     * One wrapper per text input above, in the same order and with the same name prefix. A caller
     * can show or clear a field's error message on these through TextInputLayout.
     */
    public final TextInputLayout patientNameLayout;
    public final TextInputLayout policyNumberLayout;
    public final TextInputLayout idCardNumberLayout;
    public final TextInputLayout hospitalNameLayout;
    public final TextInputLayout hospitalStateLayout;
    public final TextInputLayout hospitalCityLayout;
    public final TextInputLayout hospitalAddressLayout;
    public final TextInputLayout hospitalPhoneLayout;
    public final TextInputLayout admissionDateLayout;
    public final TextInputLayout dischargeDateLayout;
    public final TextInputLayout intimationDateLayout;
    public final TextInputLayout estimatedCostLayout;
    public final TextInputLayout contactNumberLayout;
    public final TextInputLayout emailLayout;
    /**
     * The radio group is the only choice control here. Its checked button id is -1 while nothing
     * is selected.
     */
    public final RadioGroup radioGroup;
    /**
     * The two form actions. They are wired up by the caller, not here.
     */
    public final Button submitButton;
    public final Button resetButton;

    /**
     * super runs first, as Java requires, handing root and the field count to ViewDataBinding. The
     * lookups below only read the view tree and do not change it.
     */
    protected ClaimFormBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Each findViewById walks root's subtree, and its result is cast to the field's declared
        // type. A view of another class under the same id throws ClassCastException while the
        // binding is built.
        patientNameEditText = root.findViewById(R.id.patientNameEditText);
        policyNumberEditText = root.findViewById(R.id.policyNumberEditText);
        idCardNumberEditText = root.findViewById(R.id.idCardNumberEditText);
        hospitalNameEditText = root.findViewById(R.id.hospitalNameEditText);
        hospitalStateText = root.findViewById(R.id.hospitalStateText);
        hospitalCityText = root.findViewById(R.id.hospitalCityText);
        hospitalAddressEditText = root.findViewById(R.id.hospitalAddressEditText);
        hospitalPhoneEditText = root.findViewById(R.id.hospitalPhoneEditText);
        admissionDateEditText = root.findViewById(R.id.admissionDateEditText);
        dischargeDateEditText = root.findViewById(R.id.dischargeDateEditText);
        intimationDateEditText = root.findViewById(R.id.intimationDateEditText);
        estimatedCostEditText = root.findViewById(R.id.estimatedCostEditText);
        contactNumberEditText = root.findViewById(R.id.contactNumberEditText);
        emailEditText = root.findViewById(R.id.emailEditText);
        patientNameLayout = root.findViewById(R.id.patientNameLayout);
        policyNumberLayout = root.findViewById(R.id.policyNumberLayout);
        idCardNumberLayout = root.findViewById(R.id.idCardNumberLayout);
        hospitalNameLayout = root.findViewById(R.id.hospitalNameLayout);
        hospitalStateLayout = root.findViewById(R.id.hospitalStateLayout);
        hospitalCityLayout = root.findViewById(R.id.hospitalCityLayout);
        hospitalAddressLayout = root.findViewById(R.id.hospitalAddressLayout);
        hospitalPhoneLayout = root.findViewById(R.id.hospitalPhoneLayout);
        admissionDateLayout = root.findViewById(R.id.admissionDateLayout);
        dischargeDateLayout = root.findViewById(R.id.dischargeDateLayout);
        intimationDateLayout = root.findViewById(R.id.intimationDateLayout);
        estimatedCostLayout = root.findViewById(R.id.estimatedCostLayout);
        contactNumberLayout = root.findViewById(R.id.contactNumberLayout);
        emailLayout = root.findViewById(R.id.emailLayout);
        // The group's own id is looked up here, not the ids of its buttons. Callers reach a button
        // through the group.
        radioGroup = root.findViewById(R.id.radioGroup);
        submitButton = root.findViewById(R.id.submitButton);
        resetButton = root.findViewById(R.id.resetButton);
    }
}

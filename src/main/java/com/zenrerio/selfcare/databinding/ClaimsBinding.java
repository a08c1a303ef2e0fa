package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Built by DataBinderMapperImpl for the root tagged "layout/activity_reimbursement_0". */
public class ClaimsBinding extends ClaimsBaseBinding {

    public ClaimsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Built by DataBinderMapperImpl for the root tagged "layout/activity_claim_intimation_new_0". */
public class ClaimFormBindingImpl extends ClaimFormBinding {

    public ClaimFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

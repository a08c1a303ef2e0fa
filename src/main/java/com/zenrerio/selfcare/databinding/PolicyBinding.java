package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Built by DataBinderMapperImpl for the root tagged "layout/activity_policy_0". */
public class PolicyBinding extends PolicyBaseBinding {

    public PolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Built by DataBinderMapperImpl for the root tagged "layout/activity_ppnnetwork_0". */
public class SelectCityBinding extends SelectCityBaseBinding {

    public SelectCityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

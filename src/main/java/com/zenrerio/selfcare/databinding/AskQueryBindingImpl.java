package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Built by DataBinderMapperImpl for the root tagged "layout/activity_ask_aquery_0". */
public class AskQueryBindingImpl extends AskQueryBinding {

    public AskQueryBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

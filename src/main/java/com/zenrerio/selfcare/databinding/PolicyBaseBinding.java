package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_policy that PolicyActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; PolicyBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class PolicyBaseBinding extends ViewDataBinding {

    public final RecyclerView policyRecyclerView;

    protected PolicyBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        policyRecyclerView = root.findViewById(R.id.policyRecyclerView);
    }
}

package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_reimbursement that CashlessClaimsActivityNew reads through its binding.
 * Written by hand in place of the data-binding compiler's output; ClaimsBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class ClaimsBaseBinding extends ViewDataBinding {

    public final RecyclerView claimsRecyclerView;

    protected ClaimsBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        claimsRecyclerView = root.findViewById(R.id.claimsRecyclerView);
    }
}

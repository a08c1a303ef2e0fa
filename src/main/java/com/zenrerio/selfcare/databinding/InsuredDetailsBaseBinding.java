package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_insured_details that InsuredListActivityNew reads through its binding.
 * Written by hand in place of the data-binding compiler's output; InsuredDetailsBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class InsuredDetailsBaseBinding extends ViewDataBinding {

    public final RecyclerView insuredDetailsRecyclerView;

    protected InsuredDetailsBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        insuredDetailsRecyclerView = root.findViewById(R.id.insuredDetailsRecyclerView);
    }
}

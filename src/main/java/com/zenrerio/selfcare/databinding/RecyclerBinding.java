package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_escalation_matrix that EscalationMatrixActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; EscalationMatrixBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class RecyclerBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected RecyclerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        recyclerView = root.findViewById(R.id.recyclerView);
    }
}

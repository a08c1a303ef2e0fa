package com.zenrerio.selfcare.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_ecard_details that EcardDetailsActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; EcardListBindingImpl is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class EcardListBinding extends ViewDataBinding {

    public final RecyclerView ecardRecyclerView;

    protected EcardListBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        ecardRecyclerView = root.findViewById(R.id.ecardRecyclerView);
    }
}

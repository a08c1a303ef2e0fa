package com.zenrerio.selfcare.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_ask_aquery that AskAQueryActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; AskQueryBindingImpl is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class AskQueryBinding extends ViewDataBinding {

    public final EditText categoryEditText;
    public final EditText queryRelatedEditText;
    public final EditText askQueryEditText;
    public final Button askButton;
    public final Button previousQueryButton;

    protected AskQueryBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        categoryEditText = root.findViewById(R.id.et_category);
        queryRelatedEditText = root.findViewById(R.id.et_queryRelated);
        askQueryEditText = root.findViewById(R.id.askQueryEditText);
        askButton = root.findViewById(R.id.askButton);
        previousQueryButton = root.findViewById(R.id.previousQueryButton);
    }
}

package com.zenrerio.selfcare.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_hr_search that HrSearchActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; HrSearchBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class HrSearchBaseBinding extends ViewDataBinding {

    public final EditText etSearchType;
    public final TextInputLayout tilCriteria;
    public final EditText etCriteria;
    public final Button searchButton;
    public final RecyclerView hrSearchDataRecyclerView;

    protected HrSearchBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        etSearchType = root.findViewById(R.id.et_searchType);
        tilCriteria = root.findViewById(R.id.til_criteria);
        etCriteria = root.findViewById(R.id.et_criteria);
        searchButton = root.findViewById(R.id.search_button);
        hrSearchDataRecyclerView = root.findViewById(R.id.hrSearchDataRecyclerView);
    }
}

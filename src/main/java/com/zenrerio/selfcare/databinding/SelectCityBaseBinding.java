package com.zenrerio.selfcare.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_ppnnetwork that PPNNetworkActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; SelectCityBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class SelectCityBaseBinding extends ViewDataBinding {

    public final EditText etSelectCity;
    public final Button selectCityButton;
    public final SearchView searchView;
    public final RecyclerView ppnHospitalRecyclerView;

    protected SelectCityBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        etSelectCity = root.findViewById(R.id.et_select_city);
        selectCityButton = root.findViewById(R.id.selectCityButton);
        searchView = root.findViewById(R.id.searchView);
        ppnHospitalRecyclerView = root.findViewById(R.id.ppnHospitalRecyclerView);
    }
}

/*
 * Shows a list of NetworkHospital entries in a full-height bottom sheet, with a search box that
 * filters the list as the user types. setMapList must be called before the sheet is shown, because
 * onCreateDialog hands mapList to the adapter once. onCreateDialog inflates the layout, takes the
 * BottomSheetBehavior from the sheet container, and wires up the list, the search box and the
 * close button; onStart then expands the sheet. The behavior callback sizes the app bar to the
 * action bar height when the sheet expands, and dismisses the sheet when it collapses or hides.
 */
package com.zenrerio.selfcare.dialogs;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.common.MapUtils;
import com.zenrerio.selfcare.adapter.NetworkListAdapter;
import com.zenrerio.selfcare.model.NetworkHospital;

import java.util.ArrayList;

public class NetworkListDialog extends BottomSheetDialogFragment {

    /**
     * Read only when the adapter is built; assigning a new list afterwards does not change the
     * list already shown.
     */
    ArrayList<NetworkHospital> mapList;

    private NetworkListAdapter adapter;
    private RecyclerView recyclerView;
    private BottomSheetBehavior behavior;
    private AppBarLayout appBarLayout;

    /**
     * Resolves the theme's actionBarSize attribute to pixels, falling back to 0 when the theme
     * does not define it.
     */
    private int getActionBarHeight() {
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        return (int) styledAttributes.getDimension(0, 0);
    }

    /**
     * Filtering runs only from onQueryTextChange(), so the list follows the typing. onQueryTextSubmit()
     * leaves the list as it is.
     */
    private void setupSearch(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to the SearchView's default behavior.
                return false;
            }
        });
    }

    /**
     * Writes the height into the view's existing layout params and sets them back, so the view is
     * laid out again at that height.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public void setMapList(ArrayList<NetworkHospital> list) {
        mapList = list;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_map_list_dialog_full, null);
        dialog.setContentView(view);
        // The behavior belongs to the parent container that setContentView placed the view in, so
        // this call must come after setContentView.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        recyclerView = view.findViewById(R.id.maplist_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NetworkListAdapter(getActivity(), mapList);
        recyclerView.setAdapter(adapter);

        SearchView searchView = view.findViewById(R.id.search_view);
        setupSearch(searchView);

        view.findViewById(R.id.lyt_spacer).setMinimumHeight(MapUtils.getSpacerHeight());

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    setViewHeight(appBarLayout, getActionBarHeight());
                }
                // Because onStart expands the sheet, dragging it down to the collapsed state
                // closes it instead of leaving a peeking sheet.
                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    dismiss();
                }
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                }
            }
        });

        // manual control
        ImageButton closeButton = view.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior already exists here because onCreateDialog runs before onStart. Expanding the
        // sheet opens it at full height, and the state change triggers the app bar resize.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}

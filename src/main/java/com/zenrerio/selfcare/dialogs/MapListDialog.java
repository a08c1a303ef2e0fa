/*
 * Shows the branch locations in a bottom sheet whose state controls how long it lives.
 * onCreateDialog inflates the sheet, gives the adapter the list set earlier (or an empty list),
 * wires the search box to the adapter's filter and installs a state callback. onStart then expands
 * the sheet. Expanding sizes the app bar to the theme's action bar height. Collapsing or hiding
 * the sheet dismisses the fragment, and so does the close button.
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
import com.zenrerio.selfcare.adapter.LocateUsAdapter;
import com.zenrerio.selfcare.common.MapUtils;
import com.zenrerio.selfcare.model.CityLocation;

import java.util.ArrayList;

/**
 * Full-height bottom sheet that lists the branch locations with a search box, each row with a
 * directions button. It uses the same sheet layout as NetworkListDialog, and closes instead of
 * staying collapsed or hidden.
 */
public class MapListDialog extends BottomSheetDialogFragment {

    /**
     * The caller's list reference is passed to the adapter when the dialog is created. If it is
     * still null then, the adapter gets a new empty list instead.
     */
    private ArrayList<CityLocation> locations;

    /**
     * These three fields are set in onCreateDialog and read later by the search listener, the
     * state callback and onStart.
     */
    private LocateUsAdapter adapter;
    private BottomSheetBehavior behavior;
    private AppBarLayout appBarLayout;

    /**
     * Must be set before the dialog is created, because the adapter takes this list then.
     */
    public void setLocations(ArrayList<CityLocation> locations) {
        this.locations = locations;
    }

    /**
     * Reads the theme's actionBarSize attribute as pixels, and falls back to 0 if the theme has
     * none. The TypedArray is recycled once the value is read.
     */
    private int getActionBarHeight() {
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return actionBarSize;
    }

    /**
     * This changes the view's existing layout params, so the view must already have them from its
     * parent.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The adapter matches the lower-cased city and address against the query, so the query is
     * lower-cased too.
     */
    private void setupSearch(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query.toLowerCase());
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // already happens on every text change.
                return false;
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For a BottomSheetDialogFragment, super returns a BottomSheetDialog, so the cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_map_list_dialog_full, null);
        dialog.setContentView(view);
        // After setContentView, the sheet container that carries the behavior is the inflated
        // view's parent, so this line must come after that call.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        appBarLayout = view.findViewById(R.id.app_bar_layout);

        RecyclerView recyclerView = view.findViewById(R.id.maplist_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fallback list keeps the adapter from receiving null when setLocations was never
        // called.
        adapter = new LocateUsAdapter(getActivity(), locations != null ? locations : new ArrayList<CityLocation>());
        recyclerView.setAdapter(adapter);

        setupSearch(view.findViewById(R.id.search_view));

        view.findViewById(R.id.lyt_spacer).setMinimumHeight(MapUtils.getSpacerHeight());

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // For example, with a 56dp action bar at density 2, the app bar is set to 112
                // pixels once the sheet is fully open.
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    setViewHeight(appBarLayout, getActionBarHeight());
                }
                // A drag down that ends collapsed or hidden closes the dialog rather than leaving
                // it peeking.
                if (BottomSheetBehavior.STATE_COLLAPSED == newState
                        || BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                }
            }
        });

        ImageButton closeButton = view.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateDialog, so behavior is already set here. Expanding at this
        // point opens the sheet at full height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}

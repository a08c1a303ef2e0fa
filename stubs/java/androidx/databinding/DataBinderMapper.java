/*
 * Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not served here).
 * A small replacement with the members that com.zenrerio.selfcare.DataBinderMapperImpl overrides,
 * so that class compiles as written: it maps a layout id and its inflated root view to the
 * binding for that layout.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The binding for a layout whose content is the single root view; null for an unknown layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The binding for a layout whose content is several top-level views; null by default. */
    public ViewDataBinding getDataBinderForViews(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    /** Further mappers (of libraries) to ask for layouts this one does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

/*
 * Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not served here).
 * A small replacement: the base class of the app's hand-written binding classes, which keeps the
 * root view of the bound layout. The app binds no variables or observables, so nothing else of
 * the runtime (pending bindings, observable fields) is here.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }
}

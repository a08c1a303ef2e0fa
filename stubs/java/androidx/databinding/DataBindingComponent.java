/*
 * Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served here).
 * A small replacement: the data-binding compiler generates this interface with one getter per
 * binding-adapter class; the app has none, so it is empty and only passed along as a type.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

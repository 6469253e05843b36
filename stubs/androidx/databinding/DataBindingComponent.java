// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which the registry does not serve.
package androidx.databinding;

/** Holds the instance binding adapters of an app; this app has none, so it is only a parameter type. */
public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The component interface the bindings are built with. The app's layouts use no binding adapters
 * that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}

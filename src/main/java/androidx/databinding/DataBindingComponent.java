// Stands in for the interface the Android build's data-binding compiler generates; this app has
// no binding adapters, so it is empty.
package androidx.databinding;

/**
 * The mappers here accept it but never read it.
 */
public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The data binding compiler generates this interface in every app (one getter per class of
 * instance binding adapters); the runtime only refers to it. The app has no instance adapters.
 */
public interface DataBindingComponent {
}

/*
 * Declares the data-binding base class for a single-text item layout and exposes its text view.
 * Inflation goes through ViewDataBinding.inflateInternal, which picks the concrete binding from
 * the layout id. The result is cast to this type, so the layout must map to a TextItemBinding
 * subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;
    /**
     * Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)} for the full inflation to ensure correct setup.
     */
    protected TextItemBinding(@Nullable final Object bindingComponent, @NonNull final View root_, final int localFieldCount
        , @NonNull final android.widget.TextView textView
    ) {
        super(bindingComponent, root_, localFieldCount);
        // Stored here so that subclasses only need to supply the view from their bindings array.
        this.textView = textView;
    }
    @NonNull
    public static TextItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // A null component is passed, so no custom DataBindingComponent reaches the binding.
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }
    @NonNull
    public static TextItemBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // parent and attachToParent are passed straight to inflation, so the item can be attached
        // immediately or only given parent layout params.
        return (TextItemBinding)ViewDataBinding.inflateInternal(inflater, 2131492949, parent, attachToParent, bindingComponent);
    }
}

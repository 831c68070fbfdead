/*
 * Declares the data-binding base class for a label layout and exposes its one text view. The
 * concrete binding is chosen inside ViewDataBinding.inflateInternal from the layout id and then
 * cast to this type. inflate fills in a null binding component and delegates to
 * inflateWithComponent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView labelView;
    /**
     * Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)} for the full inflation to ensure correct setup.
     */
    protected LabelBinding(@Nullable final Object bindingComponent, @NonNull final View root_, final int localFieldCount
        , @NonNull final android.widget.TextView labelView
    ) {
        super(bindingComponent, root_, localFieldCount);
        // The label view is stored by the base constructor, so subclasses only need to pass it in
        // from their bindings array.
        this.labelView = labelView;
    }
    @NonNull
    public static LabelBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // A null component is passed, so no custom DataBindingComponent reaches the generated
        // binding.
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }
    @NonNull
    public static LabelBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // The cast succeeds only if the data-binding registry maps this layout id to a
        // LabelBinding subclass.
        return (LabelBinding)ViewDataBinding.inflateInternal(inflater, 2131492950, parent, attachToParent, bindingComponent);
    }
}

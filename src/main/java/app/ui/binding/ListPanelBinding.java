/*
 * Declares the data-binding base class for a list panel and exposes its icon, list container and
 * RecyclerView. Inflation goes through ViewDataBinding.inflateInternal with no parent. The result
 * is cast to this type, so the layout id must map to a ListPanelBinding subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ListPanelBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.LinearLayout listContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Use {@link #inflate(android.view.LayoutInflater)} for the full inflation to ensure correct setup.
     */
    protected ListPanelBinding(@Nullable final Object bindingComponent, @NonNull final View root_, final int localFieldCount
        , @NonNull final android.widget.ImageView iconView, @NonNull final android.widget.LinearLayout listContainer, @NonNull final androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        // The three views are stored here so that subclasses only need to supply them from their
        // bindings array.
        super(bindingComponent, root_, localFieldCount);
        this.iconView = iconView;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static ListPanelBinding inflate(@NonNull final LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // A null component is passed, so no custom DataBindingComponent reaches the binding.
        return inflateWithComponent(inflater, null);
    }
    @NonNull
    public static ListPanelBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        // The layout is inflated with a null parent and is not attached, so the caller must add
        // the root to a container itself.
        return (ListPanelBinding)ViewDataBinding.inflateInternal(inflater, 2131492895, null, false, bindingComponent);
    }
}

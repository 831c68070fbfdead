/*
 * Base for the melon web toolbar. It exposes the close button and the ConstraintLayout container,
 * and declares the visible and view model variables that WebMelonToolbarBindingImpl implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class WebMelonToolbarBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ConstraintLayout container;
    /**
     * Set by the Impl's setVisible and read in executeBindings; viewModel below is only stored.
     */
    protected boolean visible;
    protected app.viewmodel.TitleViewModel viewModel;

    protected WebMelonToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton closeButton
        , androidx.constraintlayout.widget.ConstraintLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.container = container;
    }
    public abstract void setVisible(boolean visible);
    public abstract void setViewModel(@Nullable app.viewmodel.TitleViewModel viewModel);
}

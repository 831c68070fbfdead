/*
 * Base for the default web toolbar. It holds the close button and container views and declares two
 * variables, a visibility flag and a TitleViewModel, which WebDefaultToolbarBindingImpl stores and
 * binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class WebDefaultToolbarBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout container;
    /**
     * Written by the Impl setters and read once per executeBindings pass.
     */
    protected boolean visible;
    protected app.viewmodel.TitleViewModel viewModel;

    protected WebDefaultToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton closeButton
        , android.widget.LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.container = container;
    }
    public abstract void setVisible(boolean visible);
    public abstract void setViewModel(@Nullable app.viewmodel.TitleViewModel viewModel);
}

/*
 * Abstract base for the item-info layout binding; it holds four views as public final fields and
 * offers static inflate methods. The three-argument inflate looks up the default component,
 * ignores it, and delegates with a null component. The four-argument form inflates the layout
 * through inflateInternal and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView valueText;

    protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, android.widget.TextView titleText, android.widget.TextView subtitleText
        , android.widget.TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal returns a ViewDataBinding, so the cast holds only when this layout
        // resource maps to a subclass of this type.
        return (ItemInfoBinding)inflateInternal(inflater,
          2131492968, root, attachToRoot, bindingComponent);
    }
}

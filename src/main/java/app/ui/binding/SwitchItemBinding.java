/*
 * Abstract base for a switch row binding that holds a SwitchCompat and a title TextView as public
 * final fields. Subclasses pass both views to the protected constructor. The static inflate
 * methods inflate the layout through inflateInternal and cast the result, the shorter one with a
 * null component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBinding extends ViewDataBinding {

    @NonNull
    public final SwitchCompat  switchView;
    @NonNull
    public final android.widget.TextView titleText;

    protected SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwitchCompat  switchView, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchView = switchView;
        this.titleText = titleText;
    }

    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast fails if the inflated layout's binding is not a subclass of this type.
        return (SwitchItemBinding)inflateInternal(inflater,
          2131492967, root, attachToRoot, bindingComponent);
    }
}

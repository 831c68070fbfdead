/*
 * Abstract base for a menu layout binding that holds an icon and seven LinearLayout rows as public
 * final fields. A subclass such as SettingsBinding supplies the views to the protected
 * constructor, which stores them after passing the component, root and observed-field count to
 * ViewDataBinding. The static inflate methods inflate the layout via inflateInternal, the shorter
 * one with a null component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MenuBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.LinearLayout rowOne;
    @NonNull
    public final android.widget.LinearLayout rowTwo;
    @NonNull
    public final android.widget.LinearLayout rowThree;
    @NonNull
    public final android.widget.LinearLayout rowFour;
    @NonNull
    public final android.widget.LinearLayout rowFive;
    @NonNull
    public final android.widget.LinearLayout rowSix;
    @NonNull
    public final android.widget.LinearLayout rowSeven;

    /**
     * The seven rows share one type, so a swapped argument in a subclass compiles and binds the
     * wrong row without any error.
     */
    protected MenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView, android.widget.LinearLayout rowOne, android.widget.LinearLayout rowTwo
        , android.widget.LinearLayout rowThree, android.widget.LinearLayout rowFour, android.widget.LinearLayout rowFive
        , android.widget.LinearLayout rowSix, android.widget.LinearLayout rowSeven) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
    }

    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is fetched and discarded; null is what reaches inflateInternal.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MenuBinding)inflateInternal(inflater,
          2131492934, root, attachToRoot, bindingComponent);
    }
}

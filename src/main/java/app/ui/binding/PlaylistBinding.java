/*
 * Typed view holder for the fragment_setting layout. The static inflate methods inflate that
 * layout with data binding and cast the result, and PlaylistBindingImpl supplies the thumbnail,
 * container, item list and title views through the protected constructor. Callers read the views
 * from these public fields after inflation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

/**
 * Holds the views of the fragment_setting layout. Every field is final and set once by the
 * constructor.
 */
public abstract class PlaylistBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Parameter order is thumbnail, container, itemList, titleText. PlaylistBindingImpl passes
     * mapped views by position, so changing this order means changing its casts to match.
     */
    protected PlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView thumbnail
        , android.widget.RelativeLayout container
        , androidx.recyclerview.widget.RecyclerView itemList
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.container = container;
        this.itemList = itemList;
        this.titleText = titleText;
    }
    /**
     * Shorthand that forwards to the four-argument overload with a null component.
     */
    @NonNull
    public static PlaylistBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static PlaylistBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast only holds while fragment_setting's binding class extends PlaylistBinding.
        return (PlaylistBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
    }
}

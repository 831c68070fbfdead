/*
 * Typed view holder for fragment_search. The inflate methods inflate that layout with data binding
 * and cast the result, and SearchBarBindingImpl supplies the seven views through the protected
 * constructor. Code using the search screen reaches the input field, the three buttons, the bar,
 * the result list and the divider through these public fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

/**
 * Holds the views of the fragment_search layout. Each field is assigned once in the constructor
 * and never reassigned.
 */
public abstract class SearchBarBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.ImageButton clearButton;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;
    @NonNull
    public final android.widget.EditText searchInput;
    @NonNull
    public final android.widget.RelativeLayout searchBar;
    @NonNull
    public final android.widget.ImageButton searchButton;

    /**
     * Parameter order is input, search button, clear button, back button, bar, result list,
     * divider. SearchBarBindingImpl passes mapped views by position, so this order and its casts
     * must change together.
     */
    protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText searchInput
        , android.widget.ImageButton searchButton
        , android.widget.ImageButton clearButton
        , android.widget.ImageButton backButton
        , android.widget.RelativeLayout searchBar
        , androidx.recyclerview.widget.RecyclerView resultList
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.searchButton = searchButton;
        this.clearButton = clearButton;
        this.backButton = backButton;
        this.searchBar = searchBar;
        this.resultList = resultList;
        this.divider = divider;
    }
    /**
     * Forwards to the four-argument overload with a null component.
     */
    @NonNull
    public static SearchBarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static SearchBarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while fragment_search's binding class extends SearchBarBinding.
        return (SearchBarBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
    }
}

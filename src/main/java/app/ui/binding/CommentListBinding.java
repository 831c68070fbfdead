/*
 * Typed view holder for the fragment_sub_setting layout. The two static inflate methods inflate
 * that layout through data binding and cast the result. CommentListBindingImpl fills the four
 * public view fields by passing them to the protected constructor. Callers then reach the avatar,
 * container, comment list and empty text through those fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

/**
 * Holds the views of the fragment_sub_setting layout. Every field is final and set once by the
 * constructor.
 */
public abstract class CommentListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentList;
    @NonNull
    public final android.widget.TextView emptyText;

    /**
     * Parameters arrive in the order avatar, container, commentList, emptyText.
     * CommentListBindingImpl passes its mapped views by position, so reordering them here needs
     * the same change to its casts.
     */
    protected CommentListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatar
        , android.widget.RelativeLayout container
        , androidx.recyclerview.widget.RecyclerView commentList
        , android.widget.TextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.container = container;
        this.commentList = commentList;
        this.emptyText = emptyText;
    }
    /**
     * Convenience overload that forwards to the four-argument version with a null binding
     * component.
     */
    @NonNull
    public static CommentListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static CommentListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast only holds while fragment_sub_setting's binding class extends CommentListBinding.
        return (CommentListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sub_setting, root, attachToRoot, component);
    }
}

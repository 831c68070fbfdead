/*
 * Binds a row layout holding one text view, without data binding: inflate creates the views, and
 * bind looks up the title by id and wraps it together with the RelativeLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleItemBinding implements ViewBinding {
    @NonNull
    public final TextView title;

    @NonNull
    private final RelativeLayout root;

    private TitleItemBinding(@NonNull RelativeLayout root, @NonNull TextView title) {
        this.root = root;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so bind runs on the detached root. When
        // attachToParent is true, parent must be non-null, since addView is then called on it.
        View root = inflater.inflate(2131492965, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static TitleItemBinding bind(@NonNull View rootView) {
        // A missing title throws NullPointerException naming the resource, so a layout that drops
        // the view fails at bind time.
        TextView title = ViewBindings.findChildViewById(rootView, 2131297091);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(2131297091);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a RelativeLayout; any other root type throws
        // ClassCastException.
        return new TitleItemBinding((RelativeLayout) rootView, title);
    }
}

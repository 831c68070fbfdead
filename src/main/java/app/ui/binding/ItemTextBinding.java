/*
 * Binds a row layout whose RelativeLayout root also serves as its container and holds one required
 * title text view. bind casts the root first and then looks up the text by id, throwing with that
 * id's resource name if it is absent. The inflate methods create the row and then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextBinding implements ViewBinding {
    private final RelativeLayout root;

    public final RelativeLayout container;
    public final TextView titleView;

    private ItemTextBinding(RelativeLayout root, RelativeLayout container, TextView titleView) {
        this.root = root;
        this.container = container;
        this.titleView = titleView;
    }

    public static ItemTextBinding bind(View view) {
        // The cast happens before the child lookup, so a root of another type fails with
        // ClassCastException before the missing-view check runs.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131297064);
        if (textView != null) {
            return new ItemTextBinding(relativeLayout, relativeLayout, textView);
        }
        // Only one child is required, so the id in the message is fixed rather than tracked in a
        // variable.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131297064)));
    }

    public static ItemTextBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    public static ItemTextBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The view is added to parent only when attach is true, which needs a non-null parent;
        // bind works on the view either way.
        View inflate = inflater.inflate(2131492948, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}

/*
 * View binding for a layout whose root LinearLayout holds one FragmentContainerView. inflate loads
 * the layout and optionally attaches it, then bind looks up the container by id and throws at once
 * when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private FragmentHostBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The view is inflated unattached and added afterwards, so calling with attachToRoot true
        // and a null root fails at addView.
        View rootView = layoutInflater.inflate(2131492906, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labeled block leaves id holding the id whose lookup failed, and the
        // code after the block turns it into a resource name for the exception message.
        missingId: {
            id = 2131296526;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FragmentHostBinding((LinearLayout) rootView, fragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}

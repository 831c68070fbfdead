/*
 * Binds the style guide screen, whose close button, description text and confirm button sit in a
 * ConstraintLayout root. inflate creates the tree, attaches it to the parent only when asked, and
 * passes the root to bind. bind resolves the three ids in that order. The first it cannot find
 * ends the search with a NullPointerException naming it, so a returned binding always holds all
 * three views.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_style_guide (the main style guide).
 */
public final class StyleGuideBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final Button confirmButton;

    private StyleGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView descriptionView, @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.descriptionView = descriptionView;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StyleGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StyleGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the root passed to bind the layout's own top view; the
        // parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_style_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyleGuideBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup jumps to the single exit, where id still names the view just tried.
        missingId: {
            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The cast needs the top element to be a ConstraintLayout; otherwise a
            // ClassCastException is thrown.
            return new StyleGuideBinding((ConstraintLayout) rootView, closeButton, descriptionView, confirmButton);
        }
        // getResourceName gives the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

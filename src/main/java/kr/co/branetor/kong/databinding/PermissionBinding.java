/*
 * Binds the access-permission notice screen: a notice text and a request button in a
 * ConstraintLayout root. inflate creates the tree, adds it to the parent only when asked, and
 * passes the root to bind. bind resolves both ids or throws a NullPointerException naming the
 * first one missing.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_permission (the access-permission notice).
 */
public final class PermissionBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView notiView;

    @NonNull
    public final Button requestButton;

    private PermissionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView notiView, @NonNull Button requestButton) {
        this.rootView = rootView;
        this.notiView = notiView;
        this.requestButton = requestButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps bind working on the layout root; the parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionBinding bind(@NonNull View rootView) {
        int id;
        // Both lookups break to one exit, where id still holds the id that was not found.
        missingId: {
            id = R.id.notiView;
            TextView notiView = ViewBindings.findChildViewById(rootView, id);
            if (notiView == null) {
                break missingId;
            }

            id = R.id.requestButton;
            Button requestButton = ViewBindings.findChildViewById(rootView, id);
            if (requestButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new PermissionBinding((ConstraintLayout) rootView, notiView, requestButton);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the version page layout by plain id lookup. inflate builds the tree, adds it to the parent
 * only when asked, and passes the root to bind. bind looks up the back button, message text,
 * update button and version text in that order. The first id it cannot find ends the search and
 * raises a NullPointerException naming that resource; only when all four resolve is a binding
 * built, and its fields then stay fixed.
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
 * View binding of fragment_version (the version page).
 */
public final class FragmentVersionBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final Button updateButton;

    @NonNull
    public final TextView versionText;

    private FragmentVersionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton, @NonNull TextView messageText, @NonNull Button updateButton, @NonNull TextView versionText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.messageText = messageText;
        this.updateButton = updateButton;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards means bind always gets the layout's
        // own root rather than the parent, while the parent still supplies the root's layout
        // params.
        View root = inflater.inflate(R.layout.fragment_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVersionBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks to this one exit, and id then still holds the id just tried,
        // which is the missing one.
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.updateButton;
            Button updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) {
                break missingId;
            }

            id = R.id.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout; any other root
            // type fails here with a ClassCastException.
            return new FragmentVersionBinding((ConstraintLayout) rootView, backButton, messageText, updateButton, versionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

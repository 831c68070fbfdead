/*
 * Binds the inquiry layout's back button, three text inputs, send button and title text to final
 * fields. inflate creates the view tree and hands its root to bind, and bind can also be given a
 * tree inflated elsewhere. bind resolves the six ids in a fixed order. It either builds the
 * binding with all of them or throws naming the first one absent, so a constructed binding never
 * holds a null view.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_qna (the inquiry form).
 */
public final class ActivityQnaBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final EditText contactInput;

    @NonNull
    public final EditText contentInput;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final EditText titleInput;

    @NonNull
    public final TextView titleText;

    private ActivityQnaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton, @NonNull EditText contactInput, @NonNull EditText contentInput, @NonNull Button sendButton, @NonNull EditText titleInput, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contactInput = contactInput;
        this.contentInput = contentInput;
        this.sendButton = sendButton;
        this.titleInput = titleInput;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQnaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQnaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params. Attaching is left to the branch
        // below, which calls addView on parent and so requires it to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_qna, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQnaBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so on a break it names the view that failed.
        // Trace: with backButton present and contactInput absent, the second check breaks with id
        // = R.id.contactInput. The lines after the block then resolve that id to its full resource
        // name, in package:id/name form, for the exception.
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.contactInput;
            EditText contactInput = ViewBindings.findChildViewById(rootView, id);
            if (contactInput == null) {
                break missingId;
            }

            id = R.id.contentInput;
            EditText contentInput = ViewBindings.findChildViewById(rootView, id);
            if (contentInput == null) {
                break missingId;
            }

            id = R.id.sendButton;
            Button sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.titleInput;
            EditText titleInput = ViewBindings.findChildViewById(rootView, id);
            if (titleInput == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast needs the root to be a
            // ConstraintLayout.
            return new ActivityQnaBinding((ConstraintLayout) rootView, backButton, contactInput, contentInput, sendButton, titleInput, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name rather
        // than returned as null, so callers of bind never see a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated activity_event_web_view layout: a ConstraintLayout root with cancel and
 * confirm buttons and a web view. inflate inflates without attaching, adds the root to the parent
 * when asked, and calls bind. bind looks up each required child by id and builds the binding only
 * when all three exist. Otherwise it throws, naming the first missing id.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_event_web_view (the event popup).
 */
public final class ActivityEventWebViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null once bind succeeds, as are confirmButton and webView.
     */
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final WebView webView;

    private ActivityEventWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull WebView webView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEventWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEventWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the layout root itself, which bind needs.
        View root = inflater.inflate(R.layout.activity_event_web_view, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEventWebViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a break leaves the block it still holds the id
        // that was not found.
        missingId: {
            id = R.id.cancelButton;
            // Searches the root's children, not the root itself.
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all three lookups found a view. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new ActivityEventWebViewBinding((ConstraintLayout) rootView, cancelButton, confirmButton, webView);
        }
        // getResourceName gives the full package:type/name form of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

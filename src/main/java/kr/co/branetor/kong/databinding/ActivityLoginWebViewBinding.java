/*
 * Wraps an inflated activity_login_web_view layout: a ConstraintLayout root with a close
 * ImageButton, an account Button and a web view. inflate inflates without attaching, optionally
 * adds the root to the given parent, and hands it to bind. bind resolves the three children in
 * order: close, account, web view. If all are present it builds the binding; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_login_web_view (the login web page, its close button and the server
 * picker button).
 */
public final class ActivityLoginWebViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Guaranteed non-null after bind, like the other two child fields.
     */
    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final Button accountButton;

    @NonNull
    public final WebView webView;

    private ActivityLoginWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull Button accountButton, @NonNull WebView webView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.accountButton = accountButton;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view the layout root; attaching, if asked, is
        // done by hand below.
        View root = inflater.inflate(R.layout.activity_login_web_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id first, so a break out of this block carries the id of the
        // missing view to the throw below.
        missingId: {
            id = R.id.closeButton;
            // Looks only among the root's children; a root that itself has this id would not
            // match.
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.accountButton;
            // Must be a Button; a view of another type here fails with ClassCastException.
            Button accountButton = ViewBindings.findChildViewById(rootView, id);
            if (accountButton == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded. The root must be a ConstraintLayout or the
            // cast throws.
            return new ActivityLoginWebViewBinding((ConstraintLayout) rootView, closeButton, accountButton, webView);
        }
        // Turns the numeric id into its package:type/name form so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

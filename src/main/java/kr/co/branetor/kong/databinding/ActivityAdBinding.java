/*
 * Wraps an inflated activity_ad layout whose root must be a FrameLayout; no child views are looked
 * up. inflate always inflates without attaching, adds the view to the parent itself when asked,
 * then passes the root to bind, which casts it.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_ad (the start-ad screen).
 */
public final class ActivityAdBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private ActivityAdBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the layout root rather than the
        // parent, while the parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_ad, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdBinding bind(@NonNull View rootView) {
        // Guards callers that pass null despite the annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout fails here with ClassCastException.
        return new ActivityAdBinding((FrameLayout) rootView);
    }
}

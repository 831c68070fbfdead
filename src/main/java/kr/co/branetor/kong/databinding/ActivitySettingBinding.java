/*
 * Wraps the FrameLayout root of activity_setting; no child views are exposed, so binding needs no
 * lookups.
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
 * View binding of activity_setting, which only hosts the settings navigation.
 */
public final class ActivitySettingBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private ActivitySettingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens in the branch below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // No id is checked, so the only failure is a ClassCastException when the given root is not
        // a FrameLayout.
        return new ActivitySettingBinding((FrameLayout) rootView);
    }
}

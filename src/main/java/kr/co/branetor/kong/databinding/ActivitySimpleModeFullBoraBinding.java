/*
 * Binds six views of activity_simple_mode_full_bora: a SurfaceView, a LinearLayout, two
 * ImageButtons, a TextView and a ProgressBar. inflate hands the root it creates to bind, and bind
 * can also wrap an existing tree. bind returns an instance only when every id resolves. Otherwise
 * it throws, naming the first view not found.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.branetor.kong.R;

/**
 * View binding of activity_simple_mode_full_bora (full-screen bora video of the simple mode).
 */
public final class ActivitySimpleModeFullBoraBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SurfaceView videoSurface;

    @NonNull
    public final LinearLayout lController;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageButton btnPlayPause;

    /**
     * Typed as ProgressBar. The view with this id must be one or a subclass, or bind's assignment
     * throws ClassCastException.
     */
    @NonNull
    public final ProgressBar seekBar;

    /**
     * Private so that instances come only from bind, with all six views present.
     */
    private ActivitySimpleModeFullBoraBinding(@NonNull ConstraintLayout rootView, @NonNull SurfaceView videoSurface, @NonNull LinearLayout lController, @NonNull ImageButton btnClose, @NonNull TextView tvTitle, @NonNull ImageButton btnPlayPause, @NonNull ProgressBar seekBar) {
        this.rootView = rootView;
        this.videoSurface = videoSurface;
        this.lController = lController;
        this.btnClose = btnClose;
        this.tvTitle = tvTitle;
        this.btnPlayPause = btnPlayPause;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimpleModeFullBoraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimpleModeFullBoraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only supplies layout params. When attachToParent is true, the branch
        // below adds the root to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_simple_mode_full_bora, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimpleModeFullBoraBinding bind(@NonNull View rootView) {
        int id;
        // Each check first stores its id. With videoSurface and lController present but btnClose
        // absent, the third check breaks with id = R.id.btnClose, and the remaining three lookups
        // are skipped.
        missingId: {
            id = R.id.videoSurface;
            SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
            if (videoSurface == null) {
                break missingId;
            }

            id = R.id.lController;
            LinearLayout lController = ViewBindings.findChildViewById(rootView, id);
            if (lController == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.btnPlayPause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.seekBar;
            ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            // Only reached when all six lookups found a view; the root must be a ConstraintLayout
            // for this cast.
            return new ActivitySimpleModeFullBoraBinding((ConstraintLayout) rootView, videoSurface, lController, btnClose, tvTitle, btnPlayPause, seekBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the first missing id, so the failing view
        // can be identified without a debugger.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

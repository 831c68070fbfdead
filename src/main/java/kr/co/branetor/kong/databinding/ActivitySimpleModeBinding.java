/*
 * Exposes nineteen views of activity_simple_mode: a SurfaceView, ImageViews, TextViews, a
 * ProgressBar, LinearLayouts and ImageButtons. inflate builds the tree and passes its root to
 * bind, which can also adopt a tree built elsewhere. bind resolves every id in declaration order
 * and returns a binding only when all nineteen are found. Otherwise it throws, naming the first
 * absent view.
 */
package kr.co.branetor.kong.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * View binding of activity_simple_mode (the large-control player).
 */
public final class ActivitySimpleModeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SurfaceView videoSurface;

    @NonNull
    public final ImageView ivProgramImg;

    @NonNull
    public final ImageView ivChannel;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTimeRange;

    /**
     * Typed as ProgressBar, so bind's assignment casts the found view to ProgressBar. The view in
     * the layout must be a ProgressBar or a subclass such as SeekBar.
     */
    @NonNull
    public final ProgressBar seekBar;

    @NonNull
    public final LinearLayout overlayControls;

    /**
     * A TextView, not an ImageButton; listeners attach to it as to any view.
     */
    @NonNull
    public final TextView btnExitSimple;

    @NonNull
    public final ImageButton btnToggleFull;

    @NonNull
    public final ImageButton btnPrev;

    /**
     * Typed as LinearLayout; the icon is a separate field, ivPlayPause.
     */
    @NonNull
    public final LinearLayout btnPlayPause;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final TextView tvStopPlay;

    @NonNull
    public final ImageButton btnNext;

    @NonNull
    public final ImageButton btnVolumeDown;

    @NonNull
    public final ImageButton btnVolumeUp;

    @NonNull
    public final LinearLayout btnBora;

    @NonNull
    public final ImageView ivSaveIc;

    @NonNull
    public final TextView tvSave;

    /**
     * Private, so the only way to get an instance is bind, which has already checked that every
     * argument is non-null.
     */
    private ActivitySimpleModeBinding(@NonNull ConstraintLayout rootView, @NonNull SurfaceView videoSurface, @NonNull ImageView ivProgramImg, @NonNull ImageView ivChannel, @NonNull TextView tvTitle, @NonNull TextView tvTimeRange, @NonNull ProgressBar seekBar, @NonNull LinearLayout overlayControls, @NonNull TextView btnExitSimple, @NonNull ImageButton btnToggleFull, @NonNull ImageButton btnPrev, @NonNull LinearLayout btnPlayPause, @NonNull ImageView ivPlayPause, @NonNull TextView tvStopPlay, @NonNull ImageButton btnNext, @NonNull ImageButton btnVolumeDown, @NonNull ImageButton btnVolumeUp, @NonNull LinearLayout btnBora, @NonNull ImageView ivSaveIc, @NonNull TextView tvSave) {
        this.rootView = rootView;
        this.videoSurface = videoSurface;
        this.ivProgramImg = ivProgramImg;
        this.ivChannel = ivChannel;
        this.tvTitle = tvTitle;
        this.tvTimeRange = tvTimeRange;
        this.seekBar = seekBar;
        this.overlayControls = overlayControls;
        this.btnExitSimple = btnExitSimple;
        this.btnToggleFull = btnToggleFull;
        this.btnPrev = btnPrev;
        this.btnPlayPause = btnPlayPause;
        this.ivPlayPause = ivPlayPause;
        this.tvStopPlay = tvStopPlay;
        this.btnNext = btnNext;
        this.btnVolumeDown = btnVolumeDown;
        this.btnVolumeUp = btnVolumeUp;
        this.btnBora = btnBora;
        this.ivSaveIc = ivSaveIc;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received, which inflate has also attached when asked.
        return rootView;
    }

    @NonNull
    public static ActivitySimpleModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimpleModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. The branch below adds the view by hand, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_simple_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimpleModeBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the view currently being looked up. For example, a tree with the first
        // six views but no overlayControls breaks on the seventh check with id =
        // R.id.overlayControls, and the twelve lookups after it never run.
        missingId: {
            id = R.id.videoSurface;
            // findChildViewById searches only the descendants of rootView and returns null when
            // nothing matches, so the root's own id never satisfies a lookup.
            SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
            if (videoSurface == null) {
                break missingId;
            }

            id = R.id.ivProgramImg;
            ImageView ivProgramImg = ViewBindings.findChildViewById(rootView, id);
            if (ivProgramImg == null) {
                break missingId;
            }

            id = R.id.ivChannel;
            ImageView ivChannel = ViewBindings.findChildViewById(rootView, id);
            if (ivChannel == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTimeRange;
            TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRange == null) {
                break missingId;
            }

            id = R.id.seekBar;
            ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.overlayControls;
            LinearLayout overlayControls = ViewBindings.findChildViewById(rootView, id);
            if (overlayControls == null) {
                break missingId;
            }

            id = R.id.btnExitSimple;
            TextView btnExitSimple = ViewBindings.findChildViewById(rootView, id);
            if (btnExitSimple == null) {
                break missingId;
            }

            id = R.id.btnToggleFull;
            ImageButton btnToggleFull = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleFull == null) {
                break missingId;
            }

            id = R.id.btnPrev;
            ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnPrev == null) {
                break missingId;
            }

            id = R.id.btnPlayPause;
            // The result is cast to LinearLayout on assignment. If the layout gives this id to
            // another view type, bind throws ClassCastException rather than the missing-view
            // exception.
            LinearLayout btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.ivPlayPause;
            ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.tvStopPlay;
            TextView tvStopPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvStopPlay == null) {
                break missingId;
            }

            id = R.id.btnNext;
            ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnVolumeDown;
            ImageButton btnVolumeDown = ViewBindings.findChildViewById(rootView, id);
            if (btnVolumeDown == null) {
                break missingId;
            }

            id = R.id.btnVolumeUp;
            ImageButton btnVolumeUp = ViewBindings.findChildViewById(rootView, id);
            if (btnVolumeUp == null) {
                break missingId;
            }

            id = R.id.btnBora;
            LinearLayout btnBora = ViewBindings.findChildViewById(rootView, id);
            if (btnBora == null) {
                break missingId;
            }

            id = R.id.ivSaveIc;
            ImageView ivSaveIc = ViewBindings.findChildViewById(rootView, id);
            if (ivSaveIc == null) {
                break missingId;
            }

            id = R.id.tvSave;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // Reached only after all nineteen checks pass; the root itself must be a
            // ConstraintLayout for this cast.
            return new ActivitySimpleModeBinding((ConstraintLayout) rootView, videoSurface, ivProgramImg, ivChannel, tvTitle, tvTimeRange, seekBar, overlayControls, btnExitSimple, btnToggleFull, btnPrev, btnPlayPause, ivPlayPause, tvStopPlay, btnNext, btnVolumeDown, btnVolumeUp, btnBora, ivSaveIc, tvSave);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the full resource name of the failing id, so a layout change that
        // drops or renames a view shows up here at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

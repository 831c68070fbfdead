/*
 * Declares the shared shape of the play-list screen binding: typed references to its player card,
 * transport buttons, seek bar, time and program texts and the play-list RecyclerView, plus a
 * PlayerViewModel slot. Concrete subclasses call the long constructor with the views they found
 * and implement setViewModel. Callers get an instance through the inflate overloads, which build
 * R.layout.activity_play_list detached from any parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kong.player.base.PlayerViewModel;
import kr.co.branetor.kong.R;

/**
 * Base binding of the play-list layout (activity_play_list). PlaybackControlsBinding binds the
 * phone layout and PlaybackControlsTabletBinding the landscape one; a view missing from one of
 * them is passed as null, so the nullable fields below exist in one layout only.
 */
public abstract class PlaybackBaseBinding extends ViewDataBinding {

    @NonNull
    public final CardView cardView;
    /**
     * Null whenever the inflated layout lacks this view, as are layoutRoot, ivThumbnail, btnList,
     * tabletRootLayout, tvList and listDivider; check these before use.
     */
    @Nullable
    public final ConstraintLayout layoutBottom;
    @Nullable
    public final ConstraintLayout layoutRoot;
    @NonNull
    public final ImageButton btnPlay;
    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final ImageButton btnChannel;
    @NonNull
    public final ImageButton btnProgram;
    @NonNull
    public final ImageButton btnRewind;
    @NonNull
    public final ImageButton btnForward;
    @Nullable
    public final ImageView ivThumbnail;
    @NonNull
    public final ImageView programImage;
    @NonNull
    public final LinearLayout btnRepeat;
    @Nullable
    public final LinearLayout btnList;
    @NonNull
    public final LinearLayout layoutPlayerControl;
    @NonNull
    public final LinearLayout layoutPlayerButtons;
    @NonNull
    public final ConstraintLayout layoutPlayerInfo;
    @NonNull
    public final ConstraintLayout layoutPlayerTop;
    @NonNull
    public final ConstraintLayout layoutPlayerMiddle;
    @NonNull
    public final LinearLayout layoutPlayerBottom;
    @Nullable
    public final LinearLayout tabletRootLayout;
    /**
     * Declared non-null, so every layout variant passed to the constructor must provide this list.
     */
    @NonNull
    public final RecyclerView rvPlayList;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView listTitleText;
    @NonNull
    public final TextView playedTimeText;
    @NonNull
    public final TextView durationTextView;
    @Nullable
    public final TextView tvList;
    @NonNull
    public final TextView programDateText;
    @NonNull
    public final TextView programSubtitleText;
    @NonNull
    public final TextView programTitleText;
    @Nullable
    public final View listDivider;

    /**
     * Stays null until a subclass's setViewModel stores a model; getViewModel returns it as is.
     */
    @Nullable
    protected PlayerViewModel viewModel;

    /**
     * Subclasses must pass the parameters in exactly this order. Adjacent arguments share types,
     * such as five ImageButtons in a row and runs of TextViews, so a swapped pair still compiles
     * and silently puts the wrong view in a field.
     */
    protected PlaybackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView, ConstraintLayout layoutBottom, ConstraintLayout layoutRoot
        , ImageButton btnPlay, ImageButton btnBack, ImageButton btnChannel, ImageButton btnProgram
        , ImageButton btnRewind, ImageButton btnForward, ImageView ivThumbnail, ImageView programImage
        , LinearLayout btnRepeat, LinearLayout btnList, LinearLayout layoutPlayerControl
        , LinearLayout layoutPlayerButtons, ConstraintLayout layoutPlayerInfo, ConstraintLayout layoutPlayerTop
        , ConstraintLayout layoutPlayerMiddle, LinearLayout layoutPlayerBottom, LinearLayout tabletRootLayout
        , RecyclerView rvPlayList, SeekBar seekBar, TextView listTitleText, TextView playedTimeText
        , TextView durationTextView, TextView tvList, TextView programDateText, TextView programSubtitleText
        , TextView programTitleText, View listDivider) {
        // _localFieldCount tells the base class how many observable local fields the subclass
        // tracks; the views are stored only after super returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        // Assigned as passed, null included, for a view that one layout variant lacks.
        this.layoutBottom = layoutBottom;
        this.layoutRoot = layoutRoot;
        this.btnPlay = btnPlay;
        this.btnBack = btnBack;
        this.btnChannel = btnChannel;
        this.btnProgram = btnProgram;
        this.btnRewind = btnRewind;
        this.btnForward = btnForward;
        this.ivThumbnail = ivThumbnail;
        this.programImage = programImage;
        this.btnRepeat = btnRepeat;
        this.btnList = btnList;
        this.layoutPlayerControl = layoutPlayerControl;
        this.layoutPlayerButtons = layoutPlayerButtons;
        this.layoutPlayerInfo = layoutPlayerInfo;
        this.layoutPlayerTop = layoutPlayerTop;
        this.layoutPlayerMiddle = layoutPlayerMiddle;
        this.layoutPlayerBottom = layoutPlayerBottom;
        this.tabletRootLayout = tabletRootLayout;
        this.rvPlayList = rvPlayList;
        this.seekBar = seekBar;
        this.listTitleText = listTitleText;
        this.playedTimeText = playedTimeText;
        this.durationTextView = durationTextView;
        this.tvList = tvList;
        this.programDateText = programDateText;
        this.programSubtitleText = programSubtitleText;
        this.programTitleText = programTitleText;
        this.listDivider = listDivider;
    }

    /**
     * Each subclass implements this.
     */
    public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

    @Nullable
    public PlayerViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static PlaybackBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes DataBindingUtil's default component on to the two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlaybackBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container or set it as content. The cast holds only if activity_play_list maps to a
        // subclass of this type.
        return (PlaybackBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_play_list, null, false, component);
    }
}
